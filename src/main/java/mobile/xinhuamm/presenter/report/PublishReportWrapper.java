/*
 * Pairs the publishing view and presenter contracts: the presenter uploads media files of a given
 * live type and adds or updates reports, and the view receives the joined upload path (null on
 * failure) plus the add and update responses.
 */
package mobile.xinhuamm.presenter.report;

import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.LiveType;
import mobile.xinhuamm.model.report.AddReportParam;
import mobile.xinhuamm.model.report.UpdateReportParam;
import mobile.xinhuamm.presenter.IBasePresenter;
import mobile.xinhuamm.presenter.IBaseView;

public interface PublishReportWrapper {

    interface ViewModel extends IBaseView<Presenter> {
        void handleOssUploadResult(String ossFilePath);
        void handleSubmitResult(BaseResponse response);
        void handleUpdateReportResult(BaseResponse response);
    }

    interface Presenter extends IBasePresenter {
        void ossUpload(final LiveType type, final String... filePath);
        void addReport(AddReportParam param);
        void updateReport(UpdateReportParam param);
    }
}
