/*
 * Keeps one lazily created instance and a static Context that every getInstance call replaces. It
 * stores the last sent tag under the "gexinTag" preference key. setTag picks a tag value, then
 * saves it and passes it to the push SDK, but only once the application holds a client id.
 */
package net.dravator.temp.push;

import android.content.Context;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

import net.dravator.temp.application.UIApplication;
import net.dravator.temp.file.SharedPreferencesBase;

public class GexinTag {
	static GexinTag tag;
	private final String KRY = "gexinTag";
	public static Context context;

	public static GexinTag getInstance(Context mcontext) {
		context = mcontext;
		if (tag == null) {
			tag = new GexinTag();
		}
		return tag;
	}

	/**
	 * Both branches send tagName when a value is stored, so stored "a" with tagName "b" sends "b".
	 * When not logged in and nothing is stored, the stored empty value is used instead of tagName.
	 */
	public void setTag(String tagName, boolean isUserLogin) {

		Tag tag = new Tag();
		String value;
		if (isUserLogin) {
			value = tagName;
		} else {
			value = SharedPreferencesBase.getInstance(context).getStrParams(KRY, "");

			if (!TextUtils.isEmpty(value)) {
				if (!tagName.equals(value)) {//如果要设置的标签跟以前设置的标签不一样，删除以前设置的，重新设置，如果一样不做处理
					value = tagName;
				}
			}
		}
		tag.setName(value);
		// 判断clientId有没有传到推送服务器端
		if (!TextUtils.isEmpty(UIApplication.getInstance().getClientGeTuiId())) {
			SharedPreferencesBase.getInstance(context).saveParams(KRY, value);
			PushManager.getInstance().setTag(context,
					new Tag[] { tag });

		}

	}

	public String getTag() {
		return SharedPreferencesBase.getInstance(context).getStrParams(KRY, "");
	}
}
