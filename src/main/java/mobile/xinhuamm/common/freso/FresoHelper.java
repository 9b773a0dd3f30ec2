/*
 * Builds the disk cache configuration for the Fresco image pipeline: a named folder in the app's
 * cache directory, with a size cap that shrinks as free disk space falls.
 */
package mobile.xinhuamm.common.freso;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;

/**
 * Fresco settings shared by the applications.
 */
public class FresoHelper {

	private static final String IMAGE_PIPELINE_CACHE_DIR = "imagepipeline_cache";
	/**
	 * 60 MiB (62,914,560 bytes); the 30 and 10 MiB caps below take over when the device reports
	 * low and very low free space.
	 */
	private static final long MAX_DISK_CACHE_SIZE = 60 * 1024 * 1024;
	private static final long MAX_DISK_CACHE_LOW_SIZE = 30 * 1024 * 1024;
	private static final long MAX_DISK_CACHE_VERY_LOW_SIZE = 10 * 1024 * 1024;

	/**
	 * The main disk cache for images, in the app's cache directory.
	 */
	public static DiskCacheConfig getDisCacheConfig(Context context) {
		return DiskCacheConfig.newBuilder(context)
				.setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
				.setBaseDirectoryName(IMAGE_PIPELINE_CACHE_DIR)
				.setMaxCacheSize(MAX_DISK_CACHE_SIZE)
				.setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE)
				.setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_VERY_LOW_SIZE)
				.build();
	}
}
