/*
 * Response wrapper whose data is a list of Locale entries, used for both paged live lists and live
 * search results.
 */
package mobile.xinhuamm.model.locale;

import java.util.List;

import mobile.xinhuamm.model.BaseResponse;

public class LiveListResult extends BaseResponse {
    private List<Locale> data;

    @Override
    public List<Locale> getData() {
        return data;
    }

    public void setData(List<Locale> data) {
        this.data = data;
    }
}
