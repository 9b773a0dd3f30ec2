/*
 * Response wrapper extending BaseResponse, not PageResponse, whose data is a list of
 * MyReportResult entries exposed through getData.
 */
package mobile.xinhuamm.model.myreport;

import java.util.List;

import mobile.xinhuamm.model.BaseResponse;

public class MyReportListResult<T> extends BaseResponse {
    private List<MyReportResult> data;

    @Override
    public List<MyReportResult> getData() {
        return data;
    }

    public void setData(List<MyReportResult> data) {
        this.data = data;
    }
}
