/*
 * Gives fragments the same setup order as the activities: inflate the layout, inject the annotated
 * fields from the new root, then hand over to the subclass.
 */
package mobile.xinhuamm.uibase.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mobile.xinhuamm.uibase.ioc.ViewInjectUtils;

/**
 * Base of the screens' fragments: inflates getLayoutView(), fills the @ViewInject fields, then
 * calls onCreateViewCallback().
 */
public abstract class BaseFragment extends Fragment {

    protected View mRootView;

    public abstract int getLayoutView();

    public abstract void onCreateViewCallback();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutView(), container, false);
        // The search runs within this fragment's own root, because the inflated view is not
        // attached to the container yet.
        final View root = mRootView;
        // Stopping at BaseFragment means only the fields of subclasses are scanned.
        ViewInjectUtils.inject(this, BaseFragment.class, new ViewInjectUtils.ViewFinder() {
            @Override
            public View findViewById(int id) {
                return root.findViewById(id);
            }
        });
        onCreateViewCallback();
        return mRootView;
    }
}
