/*
 * Submits feedback text together with a contact value taken from the logged-in user, and passes
 * the server result to update.
 */
package net.dravator.temp.action;

import android.content.Context;
import android.text.TextUtils;

import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.data.HttpRequestHelper;

/**
 * 意见反馈
 */
public class SuggestionAction extends BaseAction
{
	private String content;

	public SuggestionAction(Context context)
	{
		super(context);
	}

	public void submitSugesstion(String content)
	{
		this.content = content;
		execute(true);
	}

	@Override
	protected void doInbackground()
	{
		// 联系方式: 登录用户的手机号, 没有时用邮箱
		String linkMethod = "";
		UserModel userModel = UIApplication.getInstance().getUserModel();
		if (userModel != null)
		{
			// Mobile is preferred; when it is empty the email is sent instead, and with no
			// logged-in user the contact stays empty.
			linkMethod = TextUtils.isEmpty(userModel.getMobile()) ? userModel.getEmail() : userModel.getMobile();
		}
		update(HttpRequestHelper.subimitSuggess(content, linkMethod));
	}
}
