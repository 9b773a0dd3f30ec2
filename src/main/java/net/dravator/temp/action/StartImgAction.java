/*
 * Handles the splash image in one of three modes chosen by doType, which startImageLoad,
 * startImageDownload and saveLocal set before calling execute(true). Loading scales the cached
 * start image to the screen. Downloading asks the server for a StartImgModel sized by the
 * screen-size index. Saving copies the cached image into the download folder, and each mode hands
 * its result to update.
 */
package net.dravator.temp.action;

import android.content.Context;
import android.graphics.Bitmap;

import net.dravator.temp.bean.StartImgModel;
import net.dravator.temp.common.SimpleDate;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.file.FileRwUtil;
import net.dravator.temp.help.FilePathUtil;
import net.dravator.temp.help.ScreenSize;
import net.dravator.temp.media.BitmapScaleUtil;

public class StartImgAction extends BaseAction
{
	public static final int DO_LOAD = 1;
	public static final int DO_DOWNLOAD = 2;
	public static final int DO_SAVE_LOCAL = 3;
	private int doType = 0;
	private int returnType=0;

	public int getReturnType()
	{
		return returnType;
	}

	public void setReturnType(int returnType)
	{
		this.returnType = returnType;
	}

	public StartImgAction(Context context)
	{
		super(context);
	}

	public void startImageLoad()
	{
		doType = DO_LOAD;
		execute(true);
	}

	public void startImageDownload()
	{
		doType = DO_DOWNLOAD;
		execute(true);
	}
	
	public void saveLocal()
	{
		doType = DO_SAVE_LOCAL;
		execute(true);
	}

	@Override
	public void doInbackground()
	{
		switch (doType)
		{
		case DO_LOAD:
			Bitmap bitmap = null;
			// Without a cached file the bitmap stays null, and update still receives it.
			if (hasStartImage())
			{
				bitmap = BitmapScaleUtil.scaleBitmapToScreenSize(context, FilePathUtil.getInstance().getStratimgPicCache());
			}
			update(bitmap);
			break;
		case DO_DOWNLOAD:
			StartImgModel startImgModel = HttpRequestHelper.getStartImage(ScreenSize.getScreenSizeIndex(context));
			if (startImgModel != null)
			{
				update(startImgModel);
			}
			else
			{
				update(null);
			}
			break;
		case DO_SAVE_LOCAL:
			// The copy is named by the current date plus ".jpg", and the boolean write result is
			// passed to update.
			update(FileRwUtil.writeFileToDir(FilePathUtil.getInstance().getStratimgPicCache(), FilePathUtil.getInstance().getDownloadPicCache()+SimpleDate.getCurrentDate()+".jpg"));
		default:
			break;
		}

	}

	public int getDoType()
	{
		return doType;
	}

	public boolean hasStartImage()
	{
		return FileRwUtil.hasFile(FilePathUtil.getInstance().getStratimgPicCache());
	}

}
