/*
 * Empties the image loader's memory cache, then the image and JSON cache directories, all on the
 * background thread.
 */
package net.dravator.temp.action;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.dravator.temp.help.CacheFileUtils;
import net.dravator.temp.help.FilePathUtil;

/**
 * 清除缓存: 图片缓存和接口json缓存
 */
public class CacheAction extends BaseAction
{
	public CacheAction(Context context)
	{
		super(context);
	}

	@Override
	protected void doInbackground()
	{
		ImageLoader.getInstance().clearMemoryCache();
		CacheFileUtils.ClearCache(FilePathUtil.getInstance().getCacheImgDir());
		CacheFileUtils.ClearCache(FilePathUtil.getInstance().getCacheJsonDir());
		// The result is always true; the outcome of each clear is not checked.
		update(true);
	}
}
