/*
 * Holds the state that the whole data layer shares. getInstance builds one DataManager per
 * application context, and it owns the start-up settings, the token and one Remote data source of
 * each kind. The constructor restores ApiDomain and the token from the preferences file, so a new
 * process starts with the last server and session. Data sources ask getGlobalCache for their
 * server on each request. When no ApiDomain is known yet, getGlobalCache runs the start-up call
 * itself. setGlobalCache and setToken write through to the preferences.
 */
package mobile.xinhuamm.datamanager;

import android.content.Context;

import mobile.xinhuamm.common.util.SharedPreferencesUtils;
import mobile.xinhuamm.datamanager.init.IInitDataSource;
import mobile.xinhuamm.datamanager.init.RemoteInitDataSource;
import mobile.xinhuamm.datamanager.live.ILiveDataSource;
import mobile.xinhuamm.datamanager.live.RemoteLiveDataSource;
import mobile.xinhuamm.datamanager.mylocale.IMyLocaleDataSource;
import mobile.xinhuamm.datamanager.mylocale.RemoteMyLocaleDataSource;
import mobile.xinhuamm.datamanager.myreport.IMyReportDataSource;
import mobile.xinhuamm.datamanager.myreport.RemoteMyReportDataSource;
import mobile.xinhuamm.datamanager.report.IReportDataSource;
import mobile.xinhuamm.datamanager.report.RemoteReportDataSource;
import mobile.xinhuamm.datamanager.user.IUserDataSource;
import mobile.xinhuamm.datamanager.user.RemoteUserDataSource;
import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.ui.InitData;

/**
 * One per application: the data sources, the start-up settings (global cache) and the log-in token.
 * ApiDomain and the token are also kept in "UserInfo.config", so they outlive the process.
 */
public class DataManager {

	private static final String SP_FILE = "UserInfo.config";
	private static final String KEY_API_DOMAIN = "apiDomain";
	private static final String KEY_TOKEN = "userToken";

	private static DataManager sInstance;

	private Context mAppContext;
	private SharedPreferencesUtils mPreferences;
	private InitData mGlobalCache;
	private String mToken;

	private IInitDataSource mInitDs;
	private ILiveDataSource mLiveDs;
	private IReportDataSource mReportDs;
	private IMyLocaleDataSource mMyLocaleDs;
	private IMyReportDataSource mMyReportDs;
	private IUserDataSource mUserDs;

	private DataManager(Context context) {
		mAppContext = context;
		mPreferences = new SharedPreferencesUtils(context, SP_FILE);
		mGlobalCache = new InitData();
		String apiDomain = mPreferences.get(KEY_API_DOMAIN);
		// An empty stored string counts as never saved. Keeping null here is what makes
		// getGlobalCache run the start-up call.
		mGlobalCache.ApiDomain = apiDomain.length() > 0 ? apiDomain : null;
		String token = mPreferences.get(KEY_TOKEN);
		// The token follows the same rule: empty means logged out, so getToken returns null rather
		// than an empty string.
		mToken = token.length() > 0 ? token : null;
		mInitDs = new RemoteInitDataSource(context);
		mLiveDs = new RemoteLiveDataSource(context);
		mReportDs = new RemoteReportDataSource(context);
		mMyLocaleDs = new RemoteMyLocaleDataSource(context);
		mMyReportDs = new RemoteMyReportDataSource(context);
		mUserDs = new RemoteUserDataSource(context);
	}

	public static synchronized DataManager getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		// Only the application Context is kept, never the caller's. A different application
		// context rebuilds the manager, which re-reads both saved values and creates new data
		// sources.
		if (sInstance == null || sInstance.mAppContext != appContext) {
			sInstance = new DataManager(appContext);
		}
		return sInstance;
	}

	/**
	 * Called on the data sources' worker threads. Started from the news app, the reporter's splash has
	 * not loaded the settings yet: then they are loaded here first.
	 */
	public synchronized InitData getGlobalCache() {
		// The start-up call runs while this lock is held. Other threads asking for the cache, the
		// token or the settings wait for it instead of starting their own call. If the call fails,
		// ApiDomain stays null and the next call tries again.
		if (mGlobalCache.ApiDomain == null) {
			BaseResponse<InitData> ret = mInitDs.initApp();
			if (ret.isSucc() && ret.getData() != null && ret.getData().ApiDomain != null) {
				setGlobalCache(ret.getData());
			}
		}
		return mGlobalCache;
	}

	/**
	 * Takes the start-up settings; later requests go to their ApiDomain.
	 */
	public synchronized void setGlobalCache(InitData initData) {
		mGlobalCache = initData;
		// A null ApiDomain is not written, so the server saved in the file stays there even though
		// the cache now holds null.
		if (initData.ApiDomain != null) {
			mPreferences.add(KEY_API_DOMAIN, initData.ApiDomain);
		}
	}

	public synchronized String getToken() {
		return mToken;
	}

	public synchronized void setToken(String token) {
		mToken = token;
		// Deleting, rather than saving null, keeps the constructor's empty-means-none rule, so the
		// next process starts without a token.
		if (token == null) {
			mPreferences.delete(KEY_TOKEN);
		} else {
			mPreferences.add(KEY_TOKEN, token);
		}
	}

	public IInitDataSource getInitDs() {
		return mInitDs;
	}

	public ILiveDataSource getLiveDs() {
		return mLiveDs;
	}

	public IReportDataSource getReportDataSource() {
		return mReportDs;
	}

	public IMyLocaleDataSource getmMyLocaleDs() {
		return mMyLocaleDs;
	}

	public IMyReportDataSource getMyReportDs() {
		return mMyReportDs;
	}

	public IUserDataSource getUserDataSource() {
		return mUserDs;
	}
}
