/*
 * Keeps one ACache per cache directory, keyed by the directory's absolute path, and makes sure
 * that directory exists when the instance is first created.
 */
package net.dravator.temp.help;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存目录管理: 一个目录一个实例, 取得时建好目录 (读写由 CacheJsonAction 按 key 建文件)
 */
public class ACache {

	/**
	 * Keyed by absolute path, so two File objects for the same path share one instance.
	 */
	private static Map<String, ACache> instanceMap = new HashMap<String, ACache>();
	private File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
		// The directory is created only on first use; if it is deleted later, get returns the
		// cached instance without recreating it.
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	/**
	 * Synchronized so that concurrent callers cannot create two instances for one path.
	 */
	public static synchronized ACache get(File cacheDir) {
		ACache cache = instanceMap.get(cacheDir.getAbsolutePath());
		if (cache == null) {
			cache = new ACache(cacheDir);
			instanceMap.put(cacheDir.getAbsolutePath(), cache);
		}
		return cache;
	}
}
