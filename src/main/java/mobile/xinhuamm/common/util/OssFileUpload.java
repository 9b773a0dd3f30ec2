/*
 * Every public method calls onPre once and then send for each file, which names the object,
 * streams the bytes with progress reports and ends with exactly one onSuccess or onFailure.
 * getInstance hands out one shared instance; its only state is the random source for object names,
 * and the Context passed in is not kept.
 */
package mobile.xinhuamm.common.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Random;

import mobile.xinhuamm.common.config.Constants;

/**
 * Stores local files in the object storage: each file is sent by HTTP PUT to
 * Constants.getOssDomain(bucket) + objectKey, where objectKey = prefix + time + random + extension.
 * The calls block, so they are made from worker threads; the callback is told on that thread.
 */
public class OssFileUpload {

	private static final String TAG = "OssFileUpload";
	private static final int TIMEOUT = 30000;
	private static final int CHUNK = 8192;

	private static OssFileUpload sInstance;
	private Random mRandom = new Random();

	public interface SendCallback {
		void onPre();

		/**
		 * url is the file's full address, objectPath the stored path within the bucket.
		 */
		void onSuccess(String url, String objectPath);

		void onProgress(long currentSize, long totalSize);

		void onFailure(String message);
	}

	private OssFileUpload(Context context) {
	}

	public static synchronized OssFileUpload getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new OssFileUpload(context.getApplicationContext());
		}
		return sInstance;
	}

	/**
	 * Sends the pictures one after another, with one onSuccess per picture; stops at the first
	 * failure.
	 */
	public void sendPictureFile(SendCallback callback, String bucket, String prefix, String... localPaths) {
		callback.onPre();
		// An empty list yields onPre and nothing else; a failed picture ends the loop, so later
		// pictures are not sent and earlier ones stay stored.
		for (String path : localPaths) {
			if (!send(path, bucket, prefix, callback)) {
				return;
			}
		}
	}

	public void sendVideoFile(String localPath, String bucket, String prefix, SendCallback callback) {
		callback.onPre();
		send(localPath, bucket, prefix, callback);
	}

	public void sendVoiceFile(String localPath, String bucket, String prefix, SendCallback callback) {
		callback.onPre();
		send(localPath, bucket, prefix, callback);
	}

	private String objectKey(String prefix, String localPath) {
		String ext = "";
		int dot = localPath.lastIndexOf('.');
		// The extension counts only when the last dot lies after the last slash: "/a.b/photo.jpg"
		// gives ".jpg", but "/a.b/photo" gives none.
		if (dot > localPath.lastIndexOf('/')) {
			ext = localPath.substring(dot);
		}
		// nextInt(9000) plus 1000 always gives four digits, 1000 to 9999, so two uploads in the
		// same millisecond rarely get the same name.
		return prefix + System.currentTimeMillis() + "_" + (1000 + mRandom.nextInt(9000)) + ext;
	}

	private boolean send(String localPath, String bucket, String prefix, SendCallback callback) {
		File file = new File(localPath);
		if (!file.isFile()) {
			callback.onFailure("文件不存在: " + localPath);
			return false;
		}
		String key = objectKey(prefix, localPath);
		String url = Constants.getOssDomain(bucket) + key;
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			long total = file.length();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("PUT");
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			// Fixed-length mode sends Content-Length and streams the body instead of buffering it,
			// so exactly total bytes must be written.
			conn.setFixedLengthStreamingMode((int) total);
			String type = URLConnection.guessContentTypeFromName(file.getName());
			conn.setRequestProperty("Content-Type", type != null ? type : "application/octet-stream");
			OutputStream out = conn.getOutputStream();
			in = new FileInputStream(file);
			byte[] buf = new byte[CHUNK];
			long sent = 0;
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				sent += n;
				// Called after every chunk of up to 8192 bytes, on the uploading thread.
				callback.onProgress(sent, total);
			}
			out.close();
			int code = conn.getResponseCode();
			// Only 200 and 201 count as stored; any other code, redirects included, is reported
			// with its number.
			if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_CREATED) {
				callback.onSuccess(url, key);
				return true;
			}
			callback.onFailure("上传失败: HTTP " + code);
		} catch (Exception e) {
			Log.w(TAG, "upload " + localPath + ": " + e);
			callback.onFailure("上传失败: " + e.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return false;
	}
}
