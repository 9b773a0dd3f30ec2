/*
 * Sends invite-code requests as a POST. Each public method fills the shared requestParams map and
 * calls execute(true). doInbackground then builds the URL and name-value pairs from that map, and
 * parses a non-empty reply into a StatusModel for update.
 */
package net.dravator.temp.action;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.data.TempHttpParams;

import org.apache.http.message.BasicNameValuePair;

public class InviteCodeAction extends BaseAction
{
	private HashMap< String, Object> requestParams = new HashMap< String, Object>();
	public InviteCodeAction(Context context)
	{
		super(context);
	}

	@Override
	protected void doInbackground()
	{
		// The base URL gets the action value appended, so saveInviteCode posts to appConfing[0] +
		// "User/UserInviteCode". The action pair is still sent as a parameter as well.
		String url = TempHttpParams.appConfing[0];
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		for (String key : requestParams.keySet())
		{
			if (key.equals("action")) {
				url += requestParams.get(key);
			}
			params.add(new BasicNameValuePair(key, requestParams.get(key)+""));
		}
		String result = HttpPostHeader.getInstance().doPost(params, url);
		// A null or empty reply skips update entirely.
		if (!TextUtils.isEmpty(result)) {
			StatusModel model = GsonTools.getObject(result, StatusModel.class);
			update(model);
		}
	}

	public void setParams(HashMap<String, Object> requestParams){
		this.requestParams.clear();
		this.requestParams=requestParams;
	}
	/**
	 * 保存邀请码
	 * **/
	public void saveInviteCode(String inviteCode,String code,String phone){
		requestParams.clear();
		requestParams.put("action", "User/UserInviteCode");
		requestParams.put("code", code);
		requestParams.put("phone", phone);
		requestParams.put("inviteCode", inviteCode);
		execute(true);
	}
	/**
	 * 获取邀请码
	 * **/
	public void getInviteCode(){
		requestParams.clear();
		requestParams.put("action", "User/GetUserInviteCode");
		execute(true);
	}
}
