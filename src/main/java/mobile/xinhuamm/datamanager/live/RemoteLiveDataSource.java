/*
 * Implements the live-broadcast data source by handing each call to a new LiveDao. The DAO is
 * built from the API domain currently held in the app-wide global cache. Each call logs its
 * outcome under the "live" tag and returns the DAO's result unchanged.
 */
package mobile.xinhuamm.datamanager.live;

import android.content.Context;
import android.util.Log;

import mobile.xinhuamm.dao.LiveDao;
import mobile.xinhuamm.datamanager.BaseDataManager;
import mobile.xinhuamm.datamanager.DataManager;
import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.live.AddLocalBean;
import mobile.xinhuamm.model.live.UpdateLocaleParam;
import mobile.xinhuamm.model.locale.LiveListResult;
import mobile.xinhuamm.model.locale.LocaleDetailResult;

/**
 * Inherits mContext from BaseDataManager and uses it to reach the DataManager singleton on every
 * call.
 */
public class RemoteLiveDataSource extends BaseDataManager implements ILiveDataSource {
    public RemoteLiveDataSource(Context context) {
        super(context);
    }

    @Override
    public BaseResponse createLive(AddLocalBean param) {
        // The DAO is rebuilt per call from the cached ApiDomain, so a domain change in the global
        // cache applies to the next request without recreating this source.
        LiveDao dao = new LiveDao(DataManager.getInstance(mContext).getGlobalCache().ApiDomain, this);
        BaseResponse result = dao.createLive(param);
        Log.d("live", "createLive: " + result);
        return result;
    }

    @Override
    public LiveListResult getLiveList(int state) {
        LiveDao dao = new LiveDao(DataManager.getInstance(mContext).getGlobalCache().ApiDomain, this);
        LiveListResult result = dao.getLiveList(state);
        // Logs the error code and message rather than the whole object, so the result's error
        // fields show up in logcat after each list request.
        Log.d("live", "getLiveList: " + result.getErrCode() + "   " + result.getErrMsg());
        return result;
    }
    @Override
    public LiveListResult searchLive(int state,String datatime) {
        LiveDao dao = new LiveDao(DataManager.getInstance(mContext).getGlobalCache().ApiDomain, this);
        LiveListResult result = dao.searchLive(state, datatime);
        Log.d("live", "searchLive: " + result.getErrCode() + "   " + result.getErrMsg());
        return result;
    }
    @Override
    public LocaleDetailResult getLiveDetail(String liveid) {
        LiveDao dao = new LiveDao(DataManager.getInstance(mContext).getGlobalCache().ApiDomain, this);
        // This call writes no log line; the DAO's detail result is returned as is.
        return dao.getLiveDetail(liveid);
    }

    @Override
    public BaseResponse updateLive(UpdateLocaleParam param) {
        LiveDao dao = new LiveDao(DataManager.getInstance(mContext).getGlobalCache().ApiDomain, this);
        BaseResponse result = dao.updateLive(param);
        Log.d("live", "updateLive: " + result);
        return result;
    }
}
