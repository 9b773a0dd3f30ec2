/*
 * Uploads report media files to object storage and then adds or updates the report on the server.
 * ossUpload resets the shared counters, builds one callback for the whole batch and starts the
 * upload on a new thread. That callback joins the returned URLs with commas and hands the joined
 * string to the view once the success count equals the number of paths passed in. An optional
 * listener receives progress percentages. addReport and updateReport each queue one request on the
 * inherited concurrence queue and route the response to the view unless the token check is true.
 */
package mobile.xinhuamm.presenter.report;

import android.content.Context;
import android.util.Log;

import mobile.xinhuamm.common.util.OssFileUpload;
import mobile.xinhuamm.common.util.ToastUtils;
import mobile.xinhuamm.datamanager.DataManager;
import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.LiveType;
import mobile.xinhuamm.model.report.AddReportParam;
import mobile.xinhuamm.model.report.UpdateReportParam;
import mobile.xinhuamm.presenter.BasePresenter;
import mobile.xinhuamm.presenter.action.concqueue.ConcurrenceActionQueue;
import mobile.xinhuamm.presenter.action.concqueue.RequestAction;

public class PublishReportPresenter extends BasePresenter implements PublishReportWrapper.Presenter {

    private OssFileUpload oss;
    private OssFileUpload.SendCallback sendCallback;
    /**
     * Number of successful file uploads in the current batch; compared against the path count to
     * detect completion.
     */
    private int completeSize = 0;
    /**
     * Comma-separated URLs gathered so far; null until the first success.
     */
    private String mOssFilePath;
    private Context mContext;
    private PublishReportWrapper.ViewModel mVM;
    /**
     * Optional; when it is null, progress is only logged.
     */
    private OnOssUploadProgressListener mOnOssUploadProgressListener;

    public PublishReportPresenter(Context context, PublishReportWrapper.ViewModel VM) {
        this.mContext = context;
        this.mVM = VM;
    }

    @Override
    public void start() {

    }

    public void setOnOssUploadProgressListener(OnOssUploadProgressListener onOssUploadProgressListener) {
        this.mOnOssUploadProgressListener = onOssUploadProgressListener;
    }

    @Override
    public void ossUpload(final LiveType type, final String... filePath) {

        // With no paths nothing is uploaded and the view gets no callback at all.
        if (filePath == null || filePath.length == 0) {
            return;
        }
        // each upload starts counting and joining paths afresh
        completeSize = 0;
        mOssFilePath = null;
        oss = OssFileUpload.getInstance(mContext);
        sendCallback = new OssFileUpload.SendCallback() {

            @Override
            public void onPre() {
                Log.d("PublishPicsReport", "开始上传文件");
            }

            @Override
            public void onSuccess(String testUrl, String url) {
                completeSize++;
                // The first URL starts the string and later ones are appended, so three files give
                // "u1", then "u1,u2", then "u1,u2,u3".
                if (completeSize == 1) {
                    mOssFilePath = url;
                } else {
                    mOssFilePath += "," + url;
                }

                // Only the final success reports to the view; earlier ones just extend the string.
                if (completeSize == filePath.length) {
                    mVM.handleOssUploadResult(mOssFilePath);
                }
                Log.d("PublishPicsReport", "ossPath=" + mOssFilePath);
            }

            @Override
            public void onProgress(long currentSize, long totalSize) {
                // Example: 512 of 2048 bytes gives 25.0; a total of zero gives a non-finite value
                // under Java double division.
                double percent = currentSize * 100.0 / totalSize;
                Log.d("PublishPicsReport", "onProgress: " + "当前进度:" + currentSize + "总进度:" + totalSize + "进度百分比" + percent);
                if (mOnOssUploadProgressListener != null) {
                    mOnOssUploadProgressListener.onUploadProgress(percent);
                }
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(mContext, "文件上传失败");
                // A null path tells the view the upload failed; the toast adds a short message for
                // the user.
                mVM.handleOssUploadResult(null);
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Types are matched by their numeric value; pictures send every path, video and
                // audio send only filePath[0], and any other type sends nothing, so no callback
                // ever fires.
                if (type.getValue() == LiveType.TextImg.getValue()) {
                    // All three branches pass the same first storage argument and differ only in
                    // the folder prefix for the media type.
                    oss.sendPictureFile(sendCallback, "xinhua-zbcb", "report-img/", filePath);
                } else if (type.getValue() == LiveType.Video.getValue()) {
                    oss.sendVideoFile(filePath[0], "xinhua-zbcb", "report-video/", sendCallback);
                } else if (type.getValue() == LiveType.Audio.getValue()) {
                    oss.sendVoiceFile(filePath[0], "xinhua-zbcb", "report-audio/", sendCallback);
                }

            }
        }).start();

    }

    @Override
    public void addReport(final AddReportParam param) {
        // The callback checks the token flag first and forwards the response to handleSubmitResult
        // only when it is false; updateReport does the same with handleUpdateReportResult.
        ConcurrenceActionQueue.Task<BaseResponse> reportTask = new ConcurrenceActionQueue.Task<>();
        reportTask.addAction(new RequestAction<BaseResponse>(new DefaultCallBack<BaseResponse>() {
            @Override
            public void onNextCallback(BaseResponse ret) {
                if (ret.isTokenValidate()) {
                    mVM.handleTokenInvalidate();
                } else {
                    mVM.handleSubmitResult(ret);
                }
            }
        }) {
            @Override
            public BaseResponse call() {
                return DataManager.getInstance(mContext).getReportDataSource().addReport(param);
            }
        });
        mConcurrenceQueue.fireEvents(reportTask);
    }

    @Override
    public void updateReport(final UpdateReportParam param) {
        ConcurrenceActionQueue.Task<BaseResponse> reportTask = new ConcurrenceActionQueue.Task<>();
        reportTask.addAction(new RequestAction<BaseResponse>(new DefaultCallBack<BaseResponse>() {
            @Override
            public void onNextCallback(BaseResponse ret) {
                if (ret.isTokenValidate()) {
                    mVM.handleTokenInvalidate();
                } else {
                    mVM.handleUpdateReportResult(ret);
                }
            }
        }) {
            @Override
            public BaseResponse call() {
                return DataManager.getInstance(mContext).getReportDataSource().updateReport(param);
            }
        });
        mConcurrenceQueue.fireEvents(reportTask);
    }

    public interface OnOssUploadProgressListener {
        void onUploadProgress(double percent);
    }
}
