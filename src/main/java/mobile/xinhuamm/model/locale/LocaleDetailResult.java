/*
 * Response wrapper whose data is a single Locale, which LiveDetailPresenter passes to
 * handleGetLiveDetail.
 */
package mobile.xinhuamm.model.locale;

import mobile.xinhuamm.model.BaseResponse;

public class LocaleDetailResult extends BaseResponse {
    private Locale data;

    @Override
    public Locale getData() {
        return data;
    }

    public void setData(Locale data) {
        this.data = data;
    }
}
