/*
 * Adds up the bytes of the image and JSON cache directories, walking them recursively on the
 * background thread, and delivers the total in megabytes as a string.
 */
package net.dravator.temp.action;

import android.content.Context;

import java.io.File;
import java.util.Locale;

import net.dravator.temp.help.FilePathUtil;

/**
 * 计算缓存大小, 结果是以M为单位、两位小数的字符串, 如 "1.25"
 */
public class CacheSizeAction extends BaseAction
{
	public CacheSizeAction(Context context)
	{
		super(context);
	}

	@Override
	protected void doInbackground()
	{
		long size = getSize(new File(FilePathUtil.getInstance().getCacheImgDir()))
				+ getSize(new File(FilePathUtil.getInstance().getCacheJsonDir()));
		// e.g. 1310720 bytes / 1024 / 1024 = 1.25; Locale.US keeps a dot as the decimal mark.
		update(String.format(Locale.US, "%.2f", size / 1024f / 1024f));
	}

	private long getSize(File file)
	{
		// A missing path is not a file and lists null, so it counts as 0.
		if (file.isFile())
		{
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null)
		{
			for (File child : files)
			{
				size += getSize(child);
			}
		}
		return size;
	}
}
