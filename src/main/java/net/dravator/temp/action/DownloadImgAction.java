/*
 * Saves an image from a URL into the download picture cache, naming the file after the URL's file
 * name. The boolean outcome of the write is passed to update.
 */
package net.dravator.temp.action;

import android.content.Context;

import net.dravator.temp.file.FileRwUtil;
import net.dravator.temp.help.FilePathUtil;

/**
 * @ClassName: DownloadImgAction
 * @Description: 下载图片
 * 
 */
public class DownloadImgAction extends BaseAction
{
	private String imgUrl;

	public DownloadImgAction(Context context)
	{
		super(context);
	}

	public void download(String imgUrl)
	{
		this.imgUrl = imgUrl;
		execute(true);
	}

	@Override
	protected void doInbackground()
	{
		boolean download = FileRwUtil.writeNetWorkFileToDir(imgUrl, FilePathUtil.getInstance().getDownloadPicCache() + FileRwUtil.getFileName(imgUrl));
		update(download);
	}
}
