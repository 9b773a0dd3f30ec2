/*
 * Uploads one local file to an FTP server over a single FTPClient and resumes from the size
 * already on the server when it can. A caller connects first, then calls upload. upload creates
 * the remote directories, compares the remote and local sizes, and hands off to uploadFile, which
 * streams the bytes and posts progress through a Handler. If a resumed transfer fails, upload
 * deletes the remote file and sends it again from the start. The callback and the last percent
 * live in fields that upload and the posted progress runnables share, and stopUpload can be called
 * from another thread to abort the transfer.
 */
package net.dravator.temp.upload;

import android.os.Handler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;

import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;

/**
 * ftp续传
 */
public class ContinueFTP {

	/**
	 * The one client every method here uses; createDirecroty and uploadFile also take it as a
	 * parameter.
	 */
	public FTPClient ftpClient;

	private UploadManager.UploadCallBack callBack;

	/**
	 * Last whole-percent progress value computed by uploadFile, measured against the full local
	 * file length.
	 */
	private int percent = 0;

	public ContinueFTP() {
		ftpClient = new FTPClient();
		// Echoes every protocol command and reply to standard output; the true flag hides the
		// login details in that log.
		ftpClient.addProtocolCommandListener(
				new PrintCommandListener(new PrintWriter(System.out), true));
	}

	/**
	 * 判断是否为链接状态
	 * 
	 * @return
	 */
	public boolean isConnected() {
		return ftpClient.isConnected();
	}

	/**
	 * 登录ftp
	 * 
	 * @param hostname
	 * @param port
	 * @param username
	 * @param password
	 * @return
	 * @throws java.io.IOException
	 */
	public boolean connect(String hostname, int port, String username,
			String password) throws IOException {
		ftpClient.setConnectTimeout(5000);
		ftpClient.connect(hostname, port);
		// GBK is used for commands and file names on the control connection, so remote paths are
		// sent in that encoding.
		ftpClient.setControlEncoding("GBK");
		// Login is only tried when the greeting reply is positive; on any failure the socket is
		// closed so a later connect starts fresh.
		if (FTPReply.isPositiveCompletion(ftpClient.getReplyCode())
				&& ftpClient.login(username, password)) {
			return true;
		}
		disconnect();
		return false;
	}

	public FtpUploadStatus upload(UploadFileEntity uploadFileEntity, UploadManager.UploadCallBack callBack,
			Handler handlerMsg) throws IOException {
		this.callBack = callBack;
		// Passive mode and binary type are set before any listing or transfer on this connection.
		ftpClient.enterLocalPassiveMode();
		ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
		ftpClient.setControlEncoding("GBK");
		String remote = uploadFileEntity.getRemoteFilePath();
		String remoteFileName = remote;
		FtpUploadStatus remoteFileStatus = null;
		int start = 0;
		// Splits at the last slash, e.g. "/data/a.jpg" gives start 6, directory "/data/" and file
		// name "a.jpg"; without a slash start stays 0 and no directory is created.
		if (remote.contains("/")) {
			start = remote.lastIndexOf("/") + 1;
			remote = remote.substring(0, start);
			remoteFileStatus = createDirecroty(remote, ftpClient);
			if (remoteFileStatus == FtpUploadStatus.CREATE_DIRECTORY_FAILED) {
				return FtpUploadStatus.CREATE_DIRECTORY_FAILED;
			}
		}
		// 检查远程是否存在文件
		FTPFile[] files = ftpClient.listFiles(remote.substring(0, start));
		// Stays 0 when no listed entry has the target name, which makes uploadFile start a new
		// file.
		long remoteSize = 0;
		for (FTPFile file : files) {
			if (file.getName().equals(remoteFileName.substring(start))) {
				remoteSize = file.getSize();
				break;
			}
		}
		File f = new File(uploadFileEntity.getLocalFilePath());
		long localSize = f.length();
		// Equal non-zero sizes mean the file is already complete; a larger remote file cannot be
		// resumed; otherwise the upload resumes at remoteSize (e.g. local 5000, remote 2000).
		if (remoteSize == localSize && remoteSize != 0 && localSize!=0) {
			return FtpUploadStatus.FILE_EXITS;
		} else if (remoteSize > localSize) {
			return FtpUploadStatus.REMOTE_BIGGER_LOCAL;
		}

		// 尝试移动文件内读取指针,实现断点续传
		remoteFileStatus = uploadFile(remoteFileName, uploadFileEntity, ftpClient, remoteSize, handlerMsg);

		// 如果断点续传没有成功，则删除服务器上文件，重新上传
		if (remoteSize > 0) {
			if (remoteFileStatus == FtpUploadStatus.UPLOAD_FROM_BREAK_FAILED) {
				ftpClient.deleteFile(remoteFileName);
				// uploadFile leaves the client in ASCII type, so binary must be set again before
				// the retry from offset 0.
				ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
				remoteFileStatus = uploadFile(remoteFileName, uploadFileEntity, ftpClient, 0, handlerMsg);
			}
		}
		return remoteFileStatus;
	}

	/**
	 * 
	 * 断开ftp连接
	 * 
	 * @throws IOException
	 */
	public void disconnect() throws IOException {
		if (ftpClient.isConnected()) {
			ftpClient.disconnect();
		}
	}

	
	/**
	 * 创建路径
	 * 
	 * @param remote
	 * @param ftpClient
	 * @throws IOException
	 */
	public FtpUploadStatus createDirecroty(String remote, FTPClient ftpClient) throws IOException {
		FtpUploadStatus ftpUploadStatus = null;
		try {
			// A leading slash is kept so every prefix below is absolute; "/a/b/" creates "/a/" and
			// then "/a/b/".
			StringBuilder path = new StringBuilder(remote.startsWith("/") ? "/" : "");
			for (String part : remote.split("/")) {
				if (part.length() == 0) {
					continue;
				}
				path.append(part).append("/");
				// The result is ignored because directories that already exist just fail to be
				// created; success is checked afterwards by changing into the path.
				ftpClient.makeDirectory(path.toString());
			}
			// The working directory is saved and restored so the later relative listing and store
			// are not affected by this check.
			String cwd = ftpClient.printWorkingDirectory();
			if (ftpClient.changeWorkingDirectory(remote)) {
				if (cwd != null) {
					ftpClient.changeWorkingDirectory(cwd);
				}
				ftpUploadStatus = FtpUploadStatus.CREATE_DIRECTORY_SUCCESS;
			} else {
				ftpUploadStatus = FtpUploadStatus.CREATE_DIRECTORY_FAILED;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ftpUploadStatus = FtpUploadStatus.CREATE_DIRECTORY_FAILED;
		}
		return ftpUploadStatus;
	}
	
	/**
	 * 中断上传
	 * 
	 */
	public void stopUpload() {
		if(ftpClient!=null) {
			try {
				// Sends ABOR from the caller's thread to interrupt a running transfer; an
				// IOException here is ignored.
				ftpClient.abor();
			}catch (IOException e) {
			}
		}
	}
	
	/**
	 * 上传文件
	 * 
	 * @param ftpClient
	 * @param remoteSize
	 * @return
	 * @throws IOException
	 */
	public FtpUploadStatus uploadFile(String remoteFileName, UploadFileEntity uploadFileEntity,
			FTPClient ftpClient, long remoteSize, final Handler handlerMsg) throws IOException {
		String local = uploadFileEntity.getLocalFilePath();
		File localFile = new File(local);
		// One percent of the local length; files under 100 bytes give 0, which turns off progress
		// reports.
		final long step = localFile.length() / 100;
		long process = 0;
		long localreadbytes = 0L;
		RandomAccessFile raf = new RandomAccessFile(localFile, "r");
		OutputStream out;
		// Resume: REST is set to the remote size, the file pointer skips that many bytes, and
		// progress starts there, e.g. 2000 of 5000 bytes gives step 50 and process 40.
		if (remoteSize > 0) {
			// 尝试移动文件读取指针到指定位置
			ftpClient.setRestartOffset(remoteSize);
			if (step > 0) {
				process = remoteSize / step;
			}
			raf.seek(remoteSize);
			localreadbytes = remoteSize;
		}
		out = ftpClient.storeFileStream(remoteFileName);

		byte[] bytes = new byte[1024];
		int c;
		while ((c = raf.read(bytes)) != -1) {
			out.write(bytes, 0, c);
			localreadbytes += c;
			// 文件小于100字节时不报告进度
			if (step > 0 && localreadbytes / step != process) {
				process = localreadbytes / step;
				percent = (int) process;
				percentChanged(uploadFileEntity, percent, handlerMsg);
			}
		}
		out.flush();
		raf.close();
		out.close();
		// Must follow closing the stream: it reads the server's final reply for the store, and
		// that reply decides success.
		boolean result = ftpClient.completePendingCommand();
		FtpUploadStatus status;
		if (remoteSize > 0) {
			status = result ? FtpUploadStatus.UPLOAD_FROM_BREAK_SUCCESS : FtpUploadStatus.UPLOAD_FROM_BREAK_FAILED;
		} else {
			status = result ? FtpUploadStatus.UPLOAD_NEW_FILE_SUCCESS : FtpUploadStatus.UPLOAD_NEW_FILE_FAILED;
		}
		// Switches back to ASCII after every transfer, which is why upload resets binary before a
		// retry.
		ftpClient.setFileType(FTPClient.ASCII_FILE_TYPE);
		return status;
	}
	
	/**
	 * Runs the callback on the Handler's thread and reads the callBack field when the runnable
	 * executes, not when it is posted.
	 */
	private void percentChanged(final UploadFileEntity uploadFileEntity, final int percent, Handler handlerMsg) {
		handlerMsg.post(new Runnable() {
			@Override
			public void run() {
				if (callBack != null) {
					callBack.callBack(uploadFileEntity, FtpUploadStatus.UPLOADING_FILE, percent);
				}
			}
		});
	}

}
