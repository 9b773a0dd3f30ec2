/*
 * Fetches the user's locale list by delegating to a MyLocaleDao. The DAO is built from the global
 * cache's current API domain. The result is logged, then returned unchanged.
 */
package mobile.xinhuamm.datamanager.mylocale;

import android.content.Context;
import android.util.Log;

import mobile.xinhuamm.dao.MyLocaleDao;
import mobile.xinhuamm.datamanager.BaseDataManager;
import mobile.xinhuamm.datamanager.DataManager;
import mobile.xinhuamm.model.mylocale.MyLocaleListResult;
import mobile.xinhuamm.model.mylocale.MyLocaleParam;

public class RemoteMyLocaleDataSource extends BaseDataManager implements IMyLocaleDataSource {

    public RemoteMyLocaleDataSource(Context context) {
        super(context);
    }

    @Override
    public MyLocaleListResult getMyLocale(MyLocaleParam param) {
        // A fresh DAO per call picks up whatever ApiDomain the global cache holds at that moment.
        MyLocaleDao dao = new MyLocaleDao(DataManager.getInstance(mContext).getGlobalCache().ApiDomain, this);
        MyLocaleListResult result = dao.getMyLocale(param);
        Log.d("RemoteMyLocaleDS", "getMyLocale: " + result);
        return result;
    }
}
