/*
 * Declares the live-broadcast operations that a data source must provide: listing and searching by
 * state, reading one broadcast's detail, and creating or updating one.
 */
package mobile.xinhuamm.datamanager.live;

import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.live.AddLocalBean;
import mobile.xinhuamm.model.live.UpdateLocaleParam;
import mobile.xinhuamm.model.locale.LiveListResult;
import mobile.xinhuamm.model.locale.LocaleDetailResult;

public interface ILiveDataSource {
    LiveListResult getLiveList(int state);
    LiveListResult searchLive(int state, String datetime);
    LocaleDetailResult getLiveDetail(String id);
    BaseResponse createLive(AddLocalBean param);
    BaseResponse updateLive(UpdateLocaleParam param);
}
