/*
 * Runs one FTP upload per call and reports the result to a callback on the main thread. uploadFile
 * connects a new ContinueFTP, uploads, disconnects and always ends by posting a final callback
 * with percent 100, whatever the status. runnableUploadFile does the same work on a single
 * background thread, so its calls queue and run one after another. The latest ContinueFTP is kept
 * in myFtp so stopUpload can abort the transfer in progress, and static helpers build the remote
 * target path.
 */
package net.dravator.temp.upload;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 上传文件管理器
 */
public class UploadManager {
    
    private Handler handlerMsg = null;
    private ContinueFTP myFtp;

    /**
     * A single worker thread, so uploads queued through runnableUploadFile run strictly in order.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Aborts only the ContinueFTP held in myFtp, which is the one from the most recent uploadFile
     * call.
     */
    public void stopUpload() {
        clearUploadData();
    }

    public void clearUploadData() {
        if (myFtp != null) {
            myFtp.stopUpload();
        }
    }

	public void runnableUploadFile(final UploadFileEntity uploadFileEntity, final UploadCallBack callBack, final FtpEntity ftpEntity) {
		executorService.execute(new UploadRunnable(uploadFileEntity, callBack, ftpEntity));
	}
	
    public class UploadRunnable implements Runnable {

		UploadCallBack onFinish;
		FtpEntity ftpEntity;
		UploadFileEntity uploadFileEntity;

		public UploadRunnable(UploadFileEntity uploadFileEntity, UploadCallBack uploadCallBack, FtpEntity ftpEntity) {
			this.onFinish = uploadCallBack;
			this.ftpEntity = ftpEntity;
			this.uploadFileEntity = uploadFileEntity;
		}
		
        @Override
        public void run() {
			uploadFile(uploadFileEntity, onFinish, ftpEntity);
        }
    }
	

    /**
     * Runs synchronously on the calling thread; the main-looper Handler is made on first use and
     * then reused for all callbacks.
     */
    public FtpUploadStatus uploadFile(final UploadFileEntity uploadEntity, final UploadCallBack uploadCallBack, final FtpEntity ftpEntity) {
		if(handlerMsg == null) {
			handlerMsg = new Handler(Looper.getMainLooper());
		}
		FtpUploadStatus ftpUploadStatus = null;
		try {
			// A new client is made on every call and replaces myFtp, so stopUpload always targets
			// the newest upload.
			myFtp = new ContinueFTP();
			if (myFtp.connect(ftpEntity.getFtpUploadIp(), ftpEntity.getPort(), ftpEntity.getFtpLoginUid(), ftpEntity.getFtpLoginPwd())) {
				ftpUploadStatus = myFtp.upload(uploadEntity, uploadCallBack, handlerMsg);
				myFtp.disconnect();
			} else {
				ftpUploadStatus = FtpUploadStatus.CONNECT_FTP_ERROR;
			}
			// The final callback reports percent 100 for every status, failures included.
			onUploadFinished(uploadEntity, ftpUploadStatus, uploadCallBack, 100);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				myFtp.disconnect();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			ftpUploadStatus = FtpUploadStatus.CONNECT_FTP_ERROR;
			onUploadFinished(uploadEntity, ftpUploadStatus, uploadCallBack, 100);
		}
		return ftpUploadStatus;
	}

    /**
     * 获取上传的服务器路径
     *
     * @param localPath 材料本地路径
     * @param ftpRemoteDir FTP服务器根目录
     */
    public static String getFtpRemotePath(String localPath, String ftpRemoteDir) {
        String path = "";
        if (TextUtils.isEmpty(localPath)) {
            return path;
        }

        // Appends the platform separator so the root joins cleanly with the "Android/" segment.
        if (!TextUtils.isEmpty(ftpRemoteDir) && !ftpRemoteDir.endsWith(File.separator)) {
            ftpRemoteDir += File.separator;
        }

        // The result is root, then "Android/", then a year-month-day folder, then a timestamped
        // file name with the local file's extension.
        return ftpRemoteDir + "Android/" + getDirDate() + "/" + createName(localPath);
    }

	private void onUploadFinished(final UploadFileEntity uploadEntity, final FtpUploadStatus uploadStatus, final UploadCallBack uploadCallBack, final int percent) {
		handlerMsg.post(new Runnable() {
			@Override
			public void run() {
				if (uploadCallBack != null)
					uploadCallBack.callBack(uploadEntity, uploadStatus, percent);
			}
		});
	}

    /**
     * Builds the name from a timestamp, an underscore, four random digits each from 0 to 8, and
     * the lowercased text after the last dot; it returns null if any step throws.
     */
    private static String createName(String path) {
        String name = null;
        try {
            Random random = new Random();
            String str_4 = path.substring(path.lastIndexOf(".") + 1, path.length()).toLowerCase();
            name = getCurrentDate() + "_";
            for (int i = 0; i < 4; i++) {
                name += random.nextInt(9);
            }
            name += "." + str_4;
        } catch (Exception e) {
        }
        return name;
    }

    /**
     * 获取时间戳
     * @return
     */
    public static String getCurrentDate() {
        String date = "";
        Calendar c = Calendar.getInstance();
        date += c.get(Calendar.YEAR);
        date += c.get(Calendar.MONTH) + 1;
        date += c.get(Calendar.DAY_OF_MONTH);
        date += c.get(Calendar.HOUR_OF_DAY);
        date += c.get(Calendar.MINUTE);
        date += c.get(Calendar.SECOND);
        return date;
    }

    public static String getDirDate() {
        String date = "";
        Calendar c = Calendar.getInstance();
        date += c.get(Calendar.YEAR);
        date += c.get(Calendar.MONTH) + 1;
        date += c.get(Calendar.DAY_OF_MONTH);
        return date;
    }

    public interface UploadCallBack {
        void callBack(UploadFileEntity uploadEntity, FtpUploadStatus uploadStatus, int percent);
    }
}
