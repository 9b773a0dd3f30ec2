/*
 * Queues uploads on the shared UploadThreadPool and keeps a running count of files that finished
 * successfully. addUploadTask attaches a listener to the entity. The pool later calls that
 * listener on a worker thread, where it creates an UploadManager, runs the upload synchronously
 * and reports the count through UploadCountListener. Every UploadManager it creates is kept in
 * linkedList so stopUpload can abort them all and reset the count.
 */
package net.dravator.temp.upload.pool;

import android.content.Context;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicInteger;

import net.dravator.temp.upload.FtpEntity;
import net.dravator.temp.upload.FtpUploadStatus;
import net.dravator.temp.upload.UploadFileEntity;
import net.dravator.temp.upload.UploadManager;

/**
 * 上传管理类
 */
public class UploadThreadManager {

    private LinkedList<UploadManager> linkedList;
    private UploadCountListener uploadCountListener;
    /**
     * Number of successful or already-present uploads, created on the first addUploadTask call.
     */
    private AtomicInteger current;

    public void setUploadCountListener(UploadCountListener uploadCountListener) {
        this.uploadCountListener = uploadCountListener;
    }

    public interface UploadCountListener {
        void count(int count);
    }

    public void addUploadTask(UploadFileEntity uploadFileEntity, final Context context, final FtpEntity ftpEntity) {
        if (current == null) {
            current = new AtomicInteger();
        }
        uploadFileEntity.setUploadListener(new UploadThreadPool.IUploadListener() {
             @Override
             public void upload(final UploadFileEntity uploadFileEntity) {
                 if (linkedList == null) {
                     linkedList = new LinkedList<UploadManager>();
                 }

                 UploadManager uploadManager = new UploadManager();
                 linkedList.add(uploadManager);

                 // Runs the upload synchronously on the pool thread; the callback does nothing, so
                 // the outcome comes only from the returned status.
                 final FtpUploadStatus status = uploadManager.uploadFile(uploadFileEntity, new UploadManager.UploadCallBack() {
                     @Override
                     public void callBack(UploadFileEntity uploadEntity, FtpUploadStatus uploadStatus, int percent) {
                     }
                 },ftpEntity);

                 // On failure the unchanged count is reported; on success, including a file that
                 // already exists, the count is raised first. Any other status reports nothing.
                 if (FtpUploadStatus.CONNECT_FTP_ERROR ==  status||
                         FtpUploadStatus.UPLOAD_FROM_BREAK_FAILED == status ||
                         FtpUploadStatus.CREATE_DIRECTORY_FAILED == status ||
                         FtpUploadStatus.UPLOAD_NEW_FILE_FAILED == status || FtpUploadStatus.REMOTE_BIGGER_LOCAL == status) {
                     // The listener is called with no null check, so setUploadCountListener must
                     // be called before tasks run.
                     uploadCountListener.count(current.get());
                 } else if(FtpUploadStatus.UPLOAD_NEW_FILE_SUCCESS == status ||
                         FtpUploadStatus.UPLOAD_FROM_BREAK_SUCCESS == status ||
                         FtpUploadStatus.FILE_EXITS == status) {
                     current.addAndGet(1);
                     uploadCountListener.count(current.get());
                 }
             }
         });

        UploadThreadPool uploadThreadPool = UploadThreadPool.getInstance();
        // The listener must already be attached at this point, because the pool's worker calls it
        // straight from the entity.
        uploadThreadPool.execute(uploadFileEntity);
    }

    public void stopUpload() {
        if (linkedList != null) {
            int size = linkedList.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    UploadManager uploadManager = linkedList.get(i);
                    uploadManager.stopUpload();
                }
                // The count goes back to zero only when at least one manager was recorded.
                current.set(0);
            }
        }
    }
}
