/*
 * Paged response wrapper, extending PageResponse, whose data is a list of MyLocaleResult entries
 * exposed through getData and setData.
 */
package mobile.xinhuamm.model.mylocale;

import java.util.List;

import mobile.xinhuamm.model.PageResponse;

public class MyLocaleListResult<T> extends PageResponse {
    private List<MyLocaleResult> data;

    @Override
    public List<MyLocaleResult> getData() {
        return data;
    }

    public void setData(List<MyLocaleResult> data) {
        this.data = data;
    }
}
