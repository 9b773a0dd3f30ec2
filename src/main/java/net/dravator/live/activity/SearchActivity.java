/*
 * Searches lives by keyword and lists the results. Pressing the keyboard's search action or the
 * small search icon checks the text and asks the presenter for the first page. Pull-down also
 * fetches the first page, while load-more fetches the next one. handleSearchLive fills the list or
 * shows the empty notice, then ends the refresh animation, and tapping a result opens
 * LocaleDetailActivity by id.
 */
package net.dravator.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import mobile.xinhuamm.common.util.ToastUtils;
import mobile.xinhuamm.model.locale.LiveListResult;
import mobile.xinhuamm.model.locale.Locale;
import mobile.xinhuamm.presenter.live.SearchLivePresenter;
import mobile.xinhuamm.presenter.live.SearchLiveWrapper;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.DividerItemDecoration;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.RecyclerMode;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.RecyclerViewManager;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.RefreshRecyclerView;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.adapter.BaseRecyclerAdapter;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.listener.OnBothRefreshListener;
import mobile.xinhuamm.uibase.ioc.ViewInject;

import net.dravator.aizhoukou.activity.R;
import net.dravator.live.adapter.LocaleListAdapter;
import net.dravator.live.utils.InputMethodManagerUtil;

import org.feezu.liuli.timeselector.Utils.TextUtil;

public class SearchActivity extends BaseActivity implements View.OnClickListener, SearchLiveWrapper.ViewModel {

    @ViewInject(id = R.id.et_search_content)
    private EditText mEditText_search_content;
    @ViewInject(id = R.id.tv_cancel_search,click = "onClick")
    private TextView tv_cancel_search;
    @ViewInject(id = R.id.img_search_small,click = "onClick")
    private ImageView img_search_small;
    @ViewInject(id = R.id.ibtn_clean_search,click = "onClick")
    private ImageButton ibtnCleanSearch;
    @ViewInject(id = R.id.recyclerview_search_ret_List)
    private RefreshRecyclerView recyclerviewSearchRetList;
    @ViewInject(id = R.id.tv_noData)
    private TextView tvNoData;

    private SearchLivePresenter searchLivePresenter;
    private LocaleListAdapter localeListAdapter;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_search;
    }

    @Override
    public void onActivityCreatedCallBack() {
        // Opens the keyboard straight away, so the user can type without tapping the field first.
        InputMethodManagerUtil.showInputMethod(this,mEditText_search_content);
        searchLivePresenter = new SearchLivePresenter(this,this);
        localeListAdapter = new LocaleListAdapter(this);
        recyclerviewSearchRetList.setAdapter(localeListAdapter);
        // BOTH mode turns on pull-down refresh and load-more. true asks for a fresh first page and
        // false for the next page.
        RecyclerViewManager.with(localeListAdapter, new LinearLayoutManager(this)).
                setOnBothRefreshListener(new OnBothRefreshListener() {
                    @Override
                    public void onPullDown() {
                        // Pull-down searches only when the trimmed text is not empty, and shows a
                        // toast otherwise.
                        if (checkInput())
                        searchLivePresenter.searchLive(true,mEditText_search_content.getText().toString().trim());
                    }

                    @Override
                    public void onLoadMore() {
                        // Load-more skips the input check and sends the current trimmed text as it
                        // is.
                        searchLivePresenter.searchLive(false,mEditText_search_content.getText().toString().trim());
                    }
                }).addItemDecoration(new DividerItemDecoration(this, 1, getResources().getColor(net.dravator.dangzeng.R.color.all_transparent), 5)).setMode(RecyclerMode.BOTH).into(
                recyclerviewSearchRetList, this);
        localeListAdapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<Locale>() {
            @Override
            public void itemClick(int position, Locale item) {
                Bundle args = new Bundle();
                args.putString("id", item.getId());
                // Request code 1 is what onActivityResult checks to hide the keyboard when the
                // user comes back from the detail screen.
                LocaleDetailActivity.launcherActivityForResult(SearchActivity.this,LocaleDetailActivity.class,args,1);
            }
        });

        mEditText_search_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the field holds text.
                if(TextUtil.isEmpty(mEditText_search_content.getText().toString())){
                    ibtnCleanSearch.setVisibility(View.GONE);
                }else{
                    ibtnCleanSearch.setVisibility(View.VISIBLE);
                }
            }
        });

        mEditText_search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
               if(actionId==EditorInfo.IME_ACTION_SEARCH){
                   String searchContent = mEditText_search_content.getText().toString().trim();
                   if (checkInput()){
                       ToastUtils.showShort(SearchActivity.this,"正在努力搜索...");
                       searchLivePresenter.searchLive(true,searchContent);
                   }
               }
                // Returning false leaves the editor action unconsumed, so the keyboard's default
                // handling still runs.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_clean_search:
                clearSearch();
                break;
            case R.id.tv_cancel_search:
                finishactivity(this);
                break;
            case R.id.img_search_small:
                // The icon sends the same search action to the field, so it goes through the
                // listener above.
                mEditText_search_content.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode==1){
            InputMethodManagerUtil.hideInputMethod(this,mEditText_search_content);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Emptying the text also hides the clear button through the text watcher. The list is cleared
     * and the empty notice hidden.
     */
    public void clearSearch() {
        mEditText_search_content.setText("");
        //Clear the search results
        localeListAdapter.clear();
        tvNoData.setVisibility(View.GONE);
    }

    /**
     * Checks the trimmed text, so "   " counts as empty and gives a toast.
     */
    public boolean checkInput() {
        String content = mEditText_search_content.getText().toString().trim();
        if (TextUtil.isEmpty(content)) {
            ToastUtils.showShort(this,"请输入关键词");
            return false;
        }
        return true;
    }

    @Override
    public void handleSearchLive(LiveListResult liveListResult,boolean isRefresh) {
        // A null or failed response leaves the list untouched, but the keyboard is still hidden
        // and the refresh still ends.
        if (liveListResult != null && liveListResult.isSucc()) {
            // An empty refresh shows the empty notice in place of the list. An empty load-more
            // keeps the rows already shown.
            if (liveListResult.getData()!=null && liveListResult.getData().size() != 0){
                localeListAdapter.addList(liveListResult.getData(),isRefresh);
                tvNoData.setVisibility(View.GONE);
                recyclerviewSearchRetList.setVisibility(View.VISIBLE);
            } else {
                if (isRefresh){
                    tvNoData.setVisibility(View.VISIBLE);
                    recyclerviewSearchRetList.setVisibility(View.GONE);
                } else {
                    tvNoData.setVisibility(View.GONE);
                    recyclerviewSearchRetList.setVisibility(View.VISIBLE);
                }
            }

        }
        InputMethodManagerUtil.hideInputMethod(this,tv_cancel_search);
        // Called on every result so the pull-down or load-more indicator stops.
        recyclerviewSearchRetList.onRefreshCompleted();
    }

    @Override
    public void setPresenter(mobile.xinhuamm.presenter.live.SearchLiveWrapper.Presenter presenter) {

    }

    @Override
    public void showErrorTips(String errorMessage) {

    }

    @Override
    public void handleTokenInvalidate() {
        toLoginActivity();
    }


}
