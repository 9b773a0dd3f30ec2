/*
 * Holds the fixed server addresses and builds the local folder and file paths the module writes
 * to, all under one root folder on primary external storage; getOssDomain joins a bucket name onto
 * the storage host.
 */
package mobile.xinhuamm.common.config;

import android.os.Environment;

/**
 * Servers and local folders of the reporter module.
 */
public class Constants {

	/**
	 * The start-up server: its init reply names ApiDomain, the server of every later call.
	 */
	public static final String INIT_DOMAIN = "http://apilive.example/";

	/**
	 * The object storage host; each bucket is a folder under it.
	 */
	public static final String OSS_HOST = "http://oss.example/";

	/**
	 * Read once when the class loads, and the path fields below are plain strings built from it at
	 * that moment, so reassigning sdCardRoot or APP_PATH later does not change the paths already
	 * derived.
	 */
	public static String sdCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

	public static String APP_PATH = sdCardRoot + "/zssm";
	/** Recorded videos. */
	public static String VCR_FILE_PATH_IN = APP_PATH + "/vcr";
	public static String HEAD_PATH = APP_PATH + "/head";
	public static String HEAD_PATH_NAME = HEAD_PATH + "/head.jpg";
	public static String AUDIO_PATH = APP_PATH + "/audio";
	public static String COVER_PATH = APP_PATH + "/cover";
	public static String PICS_COVER_PATH_NAME = COVER_PATH + "/pics_cover.jpg";
	public static String VIDEOS_COVER_PATH_NAME = COVER_PATH + "/videos_cover.jpg";
	public static String VOICE_COVER_PATH_NAME = COVER_PATH + "/voice_cover.jpg";

	/**
	 * The address prefix of a bucket, ending in "/", to which stored object paths are appended.
	 */
	public static String getOssDomain(String bucket) {
		// Example: bucket "pics" gives OSS_HOST + "pics/".
		return OSS_HOST + bucket + "/";
	}
}
