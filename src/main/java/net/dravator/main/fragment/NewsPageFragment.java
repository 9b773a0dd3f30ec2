/*
 * Loads the linked show models for one id and turns each into a child page fragment for the base
 * page fragment. After the activity is created, initData builds a RequestAction, fills its
 * parameters according to isHomeTemp, enables caching and runs it. The listener switches the
 * loading indicator and then looks at the result type: a String is read as an error message for
 * alertView, while a HomeItemList or ShowLinkedModelList supplies the model list. That list goes
 * to BindData, which builds one template fragment per model and hands models and fragments to
 * addData.
 */
package net.dravator.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.bean.HomeItem;
import net.dravator.temp.bean.HomeItemList;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.ShowLinkedModelList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The two-argument constructor keeps id and isHomeTemp only in fields, not in arguments, so an
 * instance built through the empty constructor has a null id and isHomeTemp false.
 */
@SuppressLint("ValidFragment")
public class NewsPageFragment extends BasePageFragment {
    /**
     * When true, the request uses GetShowByKey with key IndexList; otherwise it uses GetShowById.
     */
    public boolean isHomeTemp = false;
    private RequestAction horizontalAction;
    private String id;

    public NewsPageFragment() {

    }

    public NewsPageFragment(String id, boolean isHomeTemp) {
        this.id = id;
        this.isHomeTemp = isHomeTemp;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * Runs from onActivityCreated, so getActivity is available for the action and for the template
     * fragments.
     */
    public void initData() {
        horizontalAction = new RequestAction(getActivity());
        horizontalAction.setTaskListener(new BaseAction.TaskListener() {

            @Override
            public void onPreExecute() {
                proloading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPostExecute() {
                proloading.setVisibility(View.GONE);

                Object object = horizontalAction.getData();
                if (object != null) {
                    // A String result is parsed as JSON, and its "data" text is shown with the
                    // network_error image; a missing "data" key throws JSONException, which is
                    // only logged.
                    if (object instanceof String) {
                        try {
                            JSONObject jo = new JSONObject(object.toString());
                            if (!TextUtils.isEmpty(jo.getString("data"))) {
                                alertView.show(R.drawable.network_error,
                                        jo.getString("data"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (object instanceof HomeItemList) {
                        // Only the first HomeItem is used; its model list is bound and any later
                        // items are ignored.
                        HomeItemList homeItemList = (HomeItemList) object;
                        if (homeItemList.getData() != null
                                && homeItemList.getData().size() > 0) {
                            HomeItem homeItem = homeItemList.getData().get(0);
                            if (homeItem.getData() != null
                                    && homeItem.getData().size() > 0) {
                                BindData(homeItem.getData());
                            }
                        }
                    } else {
                        // Any other non-null result is cast to ShowLinkedModelList.
                        ShowLinkedModelList remobj = (ShowLinkedModelList) object;

                        if (remobj.getData() != null
                                && remobj.getData().size() > 0) {
                            BindData(remobj.getData());
                        }
                    }
                }
            }
        });
        RequestpPara para = new RequestpPara();
        para.getPara().put("id", id);
        if (isHomeTemp) {
            para.getPara().put("action", "General/GetShowByKey");
            para.getPara().put("key", "IndexList");
            // Both branches set the same target class and differ only in action and key.
            para.setTargetClass(ShowLinkedModelList.class);
        } else {
            para.getPara().put("action", "General/GetShowById");
            para.setTargetClass(ShowLinkedModelList.class);
        }
        para.isCache = true;
        // The cache key is the action followed by the id, so action "General/GetShowById" with id
        // "12" gives "General/GetShowById12".
        para.setCacheKey(para.getPara().get("action") + id);
        horizontalAction.setRequestpPara(para);
        horizontalAction.execute(true);
    }

    /**
     * Keeps two lists in step, each model and its fragment at the same index, using template mode
     * 2; a null or empty input returns before addData is called.
     */
    public void BindData(List<ShowLinkedModel> datas) {
        ArrayList<Object> objects = new ArrayList<Object>();
        if (datas == null || datas.size() == 0) {
            return;
        }
        ArrayList<Fragment> alArrayList = new ArrayList<Fragment>();
        for (int i = 0; i < datas.size(); i++) {
            ShowLinkedModel news = datas.get(i);
            objects.add(news);
            alArrayList.add(TemplateLogic.skipToTemplate(getActivity(), news, 2));
        }
        addData(alArrayList, objects);

    }
}
