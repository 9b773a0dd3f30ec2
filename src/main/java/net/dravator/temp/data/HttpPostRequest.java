/*
 * Sends form-encoded POST requests over HttpURLConnection and returns the reply body as text. The
 * name-value pairs are URL-encoded into one UTF-8 body and sent with a fixed length, and the reply
 * is read fully into memory. A non-200 status and an exception both become an empty string after
 * being logged. The call blocks, so it has to run off the main thread.
 */
package net.dravator.temp.data;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 以表单(UTF-8)方式 POST 请求, 返回服务器应答文本; 失败时返回 ""
 */
public class HttpPostRequest {

	/**
	 * Milliseconds: 10 s to connect and 20 s of waiting between reads.
	 */
	private static final int CONNECT_TIMEOUT = 10 * 1000;
	private static final int READ_TIMEOUT = 20 * 1000;

	private static HttpPostRequest httpPostRequest = new HttpPostRequest();

	public static HttpPostRequest getInstance() {
		return httpPostRequest;
	}

	public String doPost(String url, List<BasicNameValuePair> nameValuePairs) {
		HttpURLConnection connection = null;
		try {
			StringBuilder body = new StringBuilder();
			for (BasicNameValuePair pair : nameValuePairs) {
				// Example: the pairs (a,1) and (b,null) give a=1&b=, so a null value is still sent
				// as an empty value.
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
				if (pair.getValue() != null) {
					body.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
				}
			}
			// The length is taken in bytes, not characters, because it becomes the fixed streaming
			// length and multi-byte characters would make the two differ.
			byte[] bytes = body.toString().getBytes("UTF-8");
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			// Fixed-length mode streams the body without buffering it and needs exactly
			// bytes.length bytes to be written.
			connection.setFixedLengthStreamingMode(bytes.length);
			OutputStream out = connection.getOutputStream();
			out.write(bytes);
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.v("DEG", "请求失败 " + connection.getResponseCode() + " " + url);
				return "";
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				reply.write(buffer, 0, n);
			}
			in.close();
			return reply.toString("UTF-8");
		} catch (Exception e) {
			Log.v("DEG", "请求失败 " + url + " " + e);
			return "";
		} finally {
			if (connection != null) {
				// Runs on every path, including both early returns.
				connection.disconnect();
			}
		}
	}
}
