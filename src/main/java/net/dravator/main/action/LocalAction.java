/*
 * Fetches a list of local-area items over an HTTP POST and hands the result to update, possibly
 * null. doInbackground builds form fields, derives the request URL from the first configured base
 * address plus the action value, posts, parses the JSON reply into LocalEntity with GsonTools, and
 * keeps its data only when the status counts as success.
 */
package net.dravator.main.action;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.main.common.HttpParams;
import net.dravator.main.entitiy.LocalEntity;
import net.dravator.main.entitiy.LocalItemEntity;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.data.TempHttpParams;

import org.apache.http.message.BasicNameValuePair;

public class LocalAction extends BaseAction {
    public LocalAction(Context context) {
        super(context);
    }
    @Override
    protected void doInbackground() {

        ArrayList<LocalItemEntity> listData=null;

        String url = "";
        url = TempHttpParams.appConfing[0];

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("action", HttpParams.ACTION_LOCAL_APP);
        params.put("parentArea", "150000");
        params.put("needimg", "0");

        ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        // The action value is both appended to the base URL and sent as a form field; HashMap
        // order leaves field order unspecified, but the URL depends only on the action key.
        for (String key : params.keySet()) {
            if (key.equals("action")) {
                url = url + params.get(key);
            }
            BasicNameValuePair pair = new BasicNameValuePair(key, params
                    .get(key) + "");
            list.add(pair);
        }

        String jsonStr = HttpPostHeader.getInstance().doPost(list, url);
        if (!TextUtils.isEmpty(jsonStr)) {

            LocalEntity entity= GsonTools.getObject(jsonStr,LocalEntity.class);

            if (entity != null) {
                if (HttpRequestHelper.success(entity.getStatus())) {
                    listData = entity.getData();
                }
            }
        }

        // listData is still null after an empty reply, a failed parse or a non-success status, and
        // update is called anyway, so receivers must handle null.
        update(listData);

    }
}
