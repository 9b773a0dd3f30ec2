/*
 * A fragment that only inflates the draft layout and does no further setup; newInstance builds it.
 */
package net.dravator.live.fragments;

import mobile.xinhuamm.uibase.fragment.BaseFragment;

import net.dravator.aizhoukou.activity.R;

public class MyDraftFragment extends BaseFragment {

    @Override
    public int getLayoutView() {
        return R.layout.fragment_my_draft;
    }

    @Override
    public void onCreateViewCallback() {

    }

    public static final MyDraftFragment newInstance() {
        return new MyDraftFragment();
    }

}
