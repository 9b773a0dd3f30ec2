/*
 * Home screen with a tabbed pager whose tabs are fragments built by TemplateLogic.skipToTemplate
 * from ShowLinkedModel columns. initData fetches the column list (General/GetShowByKey, key
 * IndexList), keeps it in allItem, hands it to the NMColumnsView editor and builds tabs through
 * initItemData. The column button toggles the editor; closing it rebuilds the tabs from the
 * editor's selection. A user-change broadcast rebuilds the tabs, because VIP columns depend on the
 * user's level. The receiver is unregistered in onDestroy.
 */
package net.dravator.main.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.help.ColumnsHelp;
import net.dravator.main.view.NMColumnsView;
import net.dravator.main.view.tab.PagerSlidingTabView;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.help.UserChangeReceiver;
import net.dravator.temp.view.UITabViewPager;

public class NMHomeFragment extends BasePageFragment {

    /**
     * Tracks whether the column editor is open. It flips at the end of every button click.
     */
    private boolean isOpen = false;
    private ImageButton ibtnCloumns;

    private ShowLinkedModelAction horizontalAction;

    /**
     * Full column list from the server. It stays null until the first response, so a user change
     * before then passes null to the editor and builds no tabs.
     */
    private ArrayList<Object> allItem = null;
    private NMColumnsView flColumns;

    private UserChangeReceiver userChangeReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_nm_fragment, null);
        // The inherited pager, progress bar and tab strip are assigned before init() is called.
        viewPager = (UITabViewPager) view.findViewById(R.id.viewPager);
        proloading = (ProgressBar) view.findViewById(R.id.proloading);
        tabTVNavigation = (PagerSlidingTabView) view.findViewById(net.dravator.dangzeng.R.id.tabTVNavigation);
        init();
        ibtnCloumns = (ImageButton) view.findViewById(R.id.ibtnCloumns);
        flColumns = (NMColumnsView) view.findViewById(R.id.flColumns);
        // The editor starts hidden with the "show" icon, matching isOpen being false.
        flColumns.setVisibility(View.GONE);
        ibtnCloumns.setBackgroundResource(R.drawable.btn_column_edit_show_click);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userChangeReceiver = new UserChangeReceiver();
        // The broadcast action ends with the last segment of the package name. For example,
        // package "a.b.app" gives "userChangeapp".
        String packs = UIApplication.getInstance().getPackageName();
        String appSign = packs.substring(packs.lastIndexOf(".") + 1, packs.length());
        IntentFilter mfilter = new IntentFilter("userChange" + appSign);
        getActivity().registerReceiver(userChangeReceiver, mfilter);
        userChangeReceiver.setUserChangeListener(new UserChangeReceiver.UserChangeListener() {
            @Override
            public void change() {
                // Refills the editor and rebuilds the tabs, so VIP columns appear or disappear to
                // match the new user's level.
                flColumns.setAllData(allItem);
                initItemData();
            }
        });
        initData();

        ibtnCloumns.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The panel is made visible first. The closing branch then hides it again.
                flColumns.setVisibility(View.VISIBLE);
                if (isOpen) {
                    ibtnCloumns.setBackgroundResource(R.drawable.btn_column_edit_show_click);
                    flColumns.setVisibility(View.GONE);
                    // On close, tabs are rebuilt in the order of the editor's selection. An empty
                    // or null selection keeps the current tabs. An exception from addData is only
                    // printed.
                    ArrayList<Object> items = flColumns.getTabColumns();
                    if (items != null && items.size() != 0) {
                        ArrayList<Fragment> alArrayList = new ArrayList<Fragment>();
                        for (int i = 0; i < items.size(); i++) {
                            ShowLinkedModel navigation = (ShowLinkedModel) items.get(i);
                            alArrayList.add(TemplateLogic.skipToTemplate(getActivity(), navigation, 2));
                        }
                        try {
                            addData(alArrayList, items);
                        } catch (Exception ex) {
                            System.out.println(ex.toString());
                        }


                    }
                    // Returns the pager to the page given by currentPage() after the tabs are
                    // rebuilt.
                    viewPager.setCurrentItem(currentPage());
                    flColumns.close(true);
                } else {
                    flColumns.open(currentPage());
                    flColumns.setVisibility(View.VISIBLE);
                    ibtnCloumns.setBackgroundResource(R.drawable.btn_column_edit_close_click);
                }
                isOpen = isOpen ? false : true;

            }
        });
    }

    public void initData() {

        horizontalAction = new ShowLinkedModelAction(getActivity());
        horizontalAction.setTaskListener(new BaseAction.TaskListener() {
            @Override
            public void onPreExecute() {
                // The progress bar shows during the request and is hidden on every result, even an
                // empty one.
                proloading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPostExecute() {
                proloading.setVisibility(View.GONE);
                Object object = horizontalAction.getData();
                if (object != null) {
                    // Unchecked cast. Later code casts every element to ShowLinkedModel.
                    allItem = (ArrayList) object;
                    flColumns.setAllData(allItem);
                    initItemData();
                }
            }
        });
        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("action", "General/GetShowByKey");
        requestParams.put("key", "IndexList");
        horizontalAction.setRequestParams(requestParams);
        horizontalAction.execute(true);


    }

    /**
     * A column is kept if it is a default column (isDefault 1) or if ColumnsHelp holds its id. A
     * kept VIP column (vip 1) also needs a signed-in user at level 2. For example, isDefault 0
     * with an id not in ColumnsHelp is skipped, and vip 1 with no user is skipped. colums and the
     * fragment list stay index-aligned for addData.
     */
    private void initItemData() {
        if (allItem != null && allItem.size() != 0) {
            ArrayList<Fragment> alArrayList = new ArrayList<Fragment>();
            ArrayList<Object> colums = new ArrayList<Object>();
            for (int i = 0; i < allItem.size(); i++) {

                ShowLinkedModel navigation = (ShowLinkedModel) allItem.get(i);
                if (navigation.getIsDefault() == 1 || ColumnsHelp.getInstance().contains(navigation.getId() + "")) {
                    if (navigation.getVip() == 1) {
                        if (UIApplication.getInstance().getUserModel() != null) {
                            UserModel user = UIApplication.getInstance().getUserModel();
                            if (user.getLevel() == 2) {
                                colums.add(allItem.get(i));
                                alArrayList.add(TemplateLogic.skipToTemplate(getActivity(), navigation, 2));
                            }
                        }
                    } else {
                        colums.add(allItem.get(i));
                        alArrayList.add(TemplateLogic.skipToTemplate(getActivity(), navigation, 2));
                    }

                }
            }
            try {
                addData(alArrayList, colums);
            } catch (Exception ex) {
                System.out.println(ex.toString());
            }
        }
    }

    /**
     * Turns every given model into a tab with no default, chosen or VIP filtering. A null or empty
     * list changes nothing. Unlike the other callers, addData here is not wrapped in a try.
     */
    public void BindData(List<ShowLinkedModel> datas) {
        ArrayList<Object> items = new ArrayList<Object>();
        if (datas != null && datas.size() != 0) {
            ArrayList<Fragment> alArrayList = new ArrayList<Fragment>();
            for (int i = 0; i < datas.size(); i++) {
                ShowLinkedModel navigation = datas.get(i);
                items.add(navigation);
                alArrayList.add(TemplateLogic.skipToTemplate(getActivity(), navigation, 2));
            }
            addData(alArrayList, items);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onActivityCreated registered the
        // receiver.
        if (userChangeReceiver != null) {
            getActivity().unregisterReceiver(userChangeReceiver);
        }
        // Clears ImageLoader's shared memory cache for the whole app, not just this screen's
        // images, then requests garbage collection.
        ImageLoader.getInstance().clearMemoryCache();
        System.gc();

    }
}
