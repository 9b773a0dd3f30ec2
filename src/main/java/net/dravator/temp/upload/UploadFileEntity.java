/*
 * One upload job: the local source path, the remote target path, and the UploadThreadPool listener
 * to notify. It is a mutable holder with no checks, and all three fields start null, so the
 * listener may be null unless the creator sets it.
 */
package net.dravator.temp.upload;

import net.dravator.temp.upload.pool.UploadThreadPool;

/**
 * 一个上传任务: 本地文件、远程路径及完成监听
 */
public class UploadFileEntity {

	private String localFilePath;
	private String remoteFilePath;
	private UploadThreadPool.IUploadListener uploadListener;

	public String getLocalFilePath() {
		return localFilePath;
	}

	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
	}

	public String getRemoteFilePath() {
		return remoteFilePath;
	}

	public void setRemoteFilePath(String remoteFilePath) {
		this.remoteFilePath = remoteFilePath;
	}

	public UploadThreadPool.IUploadListener getUploadListener() {
		return uploadListener;
	}

	public void setUploadListener(UploadThreadPool.IUploadListener uploadListener) {
		this.uploadListener = uploadListener;
	}
}
