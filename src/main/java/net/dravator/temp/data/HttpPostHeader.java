/*
 * Builds the parameter sets this client sends with its requests, covering device, app, user and
 * location details. doPost appends these pairs to the caller's list and then hands the list to the
 * shared HttpPostRequest. getUrlWithParams instead appends a shorter "xy"-prefixed set to a URL as
 * a query string. The class is used through one static instance that holds the HttpPostRequest.
 */
package net.dravator.temp.data;

import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;

import net.dravator.temp.application.UIApplication;
import net.dravator.temp.common.MyLocationUtil;
import net.dravator.temp.common.PackageUtil;
import net.dravator.temp.common.PhoneUtil;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.file.SharedPreferencesDao;

import org.apache.http.message.BasicNameValuePair;

public class HttpPostHeader {

	/**
	 * Fetched once when the single instance is built and reused by every doPost call.
	 */
	private HttpPostRequest httpPostRequest = HttpPostRequest.getInstance();

	private static HttpPostHeader httpPostHelper = new HttpPostHeader();

	public static HttpPostHeader getInstance() {
		return httpPostHelper;
	}

	/**
	 * The caller's list is changed in place, so posting the same list twice sends each added
	 * parameter twice; the fixed pairs come after the caller's own pairs.
	 */
	public String doPost(ArrayList<BasicNameValuePair> nameValuePairs, String url) {
		nameValuePairs.add(new BasicNameValuePair("clientBundleID",
				PackageUtil.getPackageInfo().packageName));
		nameValuePairs.add(new BasicNameValuePair("clientWidth",
				"" + UIApplication.getInstance().getWidth()));
		nameValuePairs.add(new BasicNameValuePair("clientHeight",
				"" + UIApplication.getInstance().getHeight()));
		nameValuePairs.add(new BasicNameValuePair("clientMarket",
				TempHttpParams.appConfing[17]));
		nameValuePairs.add(new BasicNameValuePair("deviceIMSI",
				PhoneUtil.getPhoneIMSI(UIApplication.application)));
		nameValuePairs.add(new BasicNameValuePair("deviceIMEI",
				PhoneUtil.getIMEI(UIApplication.application)));
		nameValuePairs.add(new BasicNameValuePair("deviceBrand",
				PhoneUtil.getPhoneBrand()));
		nameValuePairs.add(new BasicNameValuePair("province", ""
				+ MyLocationUtil.getClientPosition().getProvince()));
		nameValuePairs.add(new BasicNameValuePair("address", ""
				+ MyLocationUtil.getClientPosition().getAddress()));

		nameValuePairs.add(new BasicNameValuePair("clientApp", ""));
		nameValuePairs.add(new BasicNameValuePair("appId",
				TempHttpParams.appConfing[1]));
		nameValuePairs.add(new BasicNameValuePair("isDev", "1"));
		nameValuePairs.add(new BasicNameValuePair("clientKeys", ""));
		nameValuePairs.add(new BasicNameValuePair("clientModel",
				PhoneUtil.getPhoneModel()));
		nameValuePairs.add(new BasicNameValuePair("clientOs",
				PhoneUtil.getPhoneOs()));
		nameValuePairs.add(new BasicNameValuePair("clientToken", ""));
		nameValuePairs.add(new BasicNameValuePair("clientType", "2"));
		nameValuePairs.add(new BasicNameValuePair("clientVer",
				PackageUtil.getPackageInfo().versionName));

		nameValuePairs.add(new BasicNameValuePair("clientId",
				SharedPreferencesDao.getClientId(UIApplication.application)));
		nameValuePairs.add(new BasicNameValuePair("clientLongitude",
				"" + MyLocationUtil.getClientPosition().getClientLongitude()));
		nameValuePairs.add(new BasicNameValuePair("clientLatitude", ""
				+ MyLocationUtil.getClientPosition().getClientLatitude()));

		// The project id is read by reflection from a class named only as a string, and
		// concatenation turns whatever comes back into text.
		nameValuePairs.add(new BasicNameValuePair("ProjectId", ""
				+ Reflection.getStaticProperty("net.dravator.main.common.HttpParams",
						"PROJECT_ID")));

		// userID and clientNet are added last, right before the request is sent.
		addParams(nameValuePairs);
		return httpPostRequest.doPost(url, nameValuePairs);

	}

	public void addParams(ArrayList<BasicNameValuePair> nameValuePairs) {
		// "0" is sent when no user model is set.
		String userId = "0";
		if (UIApplication.getInstance().getUserModel() != null) {
			userId = "" + UIApplication.getInstance().getUserModel().getUserId();
		}
		nameValuePairs.add(new BasicNameValuePair("userID", userId));
		nameValuePairs.add(new BasicNameValuePair("clientNet", ""
				+ UIApplication.application.getNetWorkType()));
	}

	/**
	 * Appends the tracking parameters as a query string, URL encoding each value.
	 */
	public String getUrlWithParams(String url) {
		ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();

		addOutUrlParam(nameValuePairs);

		for (int i = 0; i < nameValuePairs.size(); i++) {
			BasicNameValuePair param = nameValuePairs.get(i);
			// Only the first added pair may open the query with "?", and only if the URL has none
			// yet; for example "/p" becomes "/p?xyaid=…&xycid=…", while "/p?a=1" gets "&xyaid=…".
			// Names are added without encoding, and only values pass through Uri.encode.
			if (i == 0 && !url.contains("?")) {
				url += "?" + param.getName() + "=" + Uri.encode(param.getValue());
			} else {
				url += "&" + param.getName() + "=" + Uri.encode(param.getValue());
			}
		}

		Log.v("DEG", "链接地址" + url);
		return url;
	}

	private void addOutUrlParam(ArrayList<BasicNameValuePair> nameValuePairs) {
		nameValuePairs.add(new BasicNameValuePair("xyaid",
				TempHttpParams.appConfing[1]));

		nameValuePairs.add(new BasicNameValuePair("xycid",
				SharedPreferencesDao.getClientId(UIApplication.application)));

		nameValuePairs.add(new BasicNameValuePair("xyctype", "2"));

		nameValuePairs.add(new BasicNameValuePair("xycver",
				PackageUtil.getPackageInfo().versionName));

		nameValuePairs.add(new BasicNameValuePair("xycmodel",
				PhoneUtil.getPhoneModel()));

		nameValuePairs.add(new BasicNameValuePair("xycnet", ""
				+ UIApplication.application.getNetWorkType()));

		String userId = "0";
		if (UIApplication.getInstance().getUserModel() != null) {
			userId = "" + UIApplication.getInstance().getUserModel().getUserId();
		}
		nameValuePairs.add(new BasicNameValuePair("xyuid", userId));

		// Integer division turns milliseconds into whole seconds, for example 12,345 ms gives 12.
		nameValuePairs.add(new BasicNameValuePair("xyctime", (""
				+ System.currentTimeMillis() / 1000)));

		// the last segment of the package name serves as the app sign
		String packs = UIApplication.getInstance().getPackageName();
		// For a package "a.b.c" this yields "c"; with no dot, lastIndexOf gives -1 and the whole
		// name is used.
		String xyasign = packs.substring(packs.lastIndexOf(".") + 1, packs.length());
		nameValuePairs.add(new BasicNameValuePair("xyasign", xyasign));

	}

}
