/*
 * Outcome codes for an FTP upload, covering connection, remote directory creation, existing or
 * larger remote files, resumed and new uploads, and progress.
 */
package net.dravator.temp.upload;

/**
 * FTP 上传状态
 */
public enum FtpUploadStatus {
	CREATE_DIRECTORY_SUCCESS, // 远程目录创建成功
	CREATE_DIRECTORY_FAILED, // 远程目录创建失败
	FILE_EXITS, // 文件已存在
	REMOTE_BIGGER_LOCAL, // 远程文件大于本地文件
	UPLOAD_FROM_BREAK_SUCCESS, // 断点续传成功
	UPLOAD_FROM_BREAK_FAILED, // 断点续传失败
	UPLOAD_NEW_FILE_SUCCESS, // 全新上传成功
	UPLOAD_NEW_FILE_FAILED, // 全新上传失败
	UPLOADING_FILE, // 上传中
	CONNECT_FTP_ERROR // 连接 FTP 失败
}
