/*
 * Base class that the Remote data sources extend. It keeps the Context they were built with and
 * forwards token reads and writes to the DataManager singleton, so every source shares one token.
 */
package mobile.xinhuamm.datamanager;

import android.content.Context;

/**
 * Base of the data sources: gives the daos the context and the log-in token.
 */
public class BaseDataManager {

	protected Context mContext;

	public BaseDataManager(Context context) {
		this.mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public String getToken() {
		return DataManager.getInstance(mContext).getToken();
	}

	public void setToken(String token) {
		DataManager.getInstance(mContext).setToken(token);
	}
}
