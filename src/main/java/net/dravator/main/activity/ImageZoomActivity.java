/*
 * Shows one image file named by the "filePath" extra, with its name as title and its size and
 * pixel dimensions as info. UpdateUI decodes and displays the file; ImageMatrix applies the
 * rotation, scale and flip held in degree, scale and reverseflag, writes the result back over the
 * same file and shows it again. disableView resets rotation and flip and shows a success alert
 * after a delay.
 */
package net.dravator.main.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.help.ImageDispose;
import net.dravator.temp.help.CacheFileUtils;
import net.dravator.temp.view.UIAlertView;

public class ImageZoomActivity extends Activity implements View.OnClickListener {

	private ImageButton IB_LogoImg, IB_Setup;
	TextView TV_Info, TV_Title;
	private ImageView headImg;
	private UIAlertView alertView;
	private long delayMillis;
	float ScaleDefault, scale = 1;
	float degree = 0;
	int reverseflag = 0;
	private int imgWidth, imgHeight;
	File mfile;
	String strFormat_ImageZoom;
	public static final int IMAGESUCCESS = 10001;
	public static final int CANCLE = 10002;

	@Override
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagezoom);
		
		TV_Title = (TextView) findViewById(R.id.TV_Title);
		alertView = (UIAlertView) findViewById(R.id.alertView);
		TV_Info = (TextView) findViewById(R.id.TV_Info);
		headImg = (ImageView) findViewById(R.id.img);

		// 响应类中保存了图片的路径
		Bundle bundle = getIntent().getExtras();
		// Nothing is loaded when the extra is missing or empty, leaving mfile null.
		if (bundle != null && !TextUtils.isEmpty(bundle.getString("filePath"))) {
			mfile = new File(bundle.getString("filePath"));
			TV_Title.setText(mfile.getName());
			UpdateUI(mfile);
		}

	}

	/**
	 * 用矩阵处理当前的图片
	 */
	private void ImageMatrix() {
		// With no rotation, flip or scaling the file is just redisplayed and not rewritten.
		if (degree == 0 && reverseflag == 0 && scale == 1)
			UpdateUI(mfile);
		else {
			Bitmap bm = ImageDispose.getBitmapFromFile(mfile, 720, 1280);
			Bitmap bmp = ImageDispose.toMatrix(bm, degree, scale, reverseflag);
			bm.recycle();
			System.gc();
			byte[] bitmapTypeByteArray = ImageDispose.Bitmap2Bytes(bmp);
			// The file is shown again only when saving the new bytes succeeds.
			if (CacheFileUtils.SaveFile(mfile, bitmapTypeByteArray)) {
				UpdateUI(mfile);
			}
			bmp.recycle();
			System.gc();
		}
	}

	private void UpdateUI(File f) {
		// Only names CacheFileUtils.isImageFile accepts are decoded; a file that fails to decode
		// leaves bitmap null, and the exception thrown after is caught and printed.
		if (f != null && CacheFileUtils.isImageFile(f.getName())) {
			try {
				Bitmap bitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
				imgHeight = bitmap.getWidth();
				imgWidth = bitmap.getHeight();
				headImg.setImageBitmap(bitmap);
				TV_Info.setText(CacheFileUtils.Format_Size(String.valueOf(f
						.length()))
						+ " [" + imgWidth + " x " + imgHeight + "]");

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View view) {
		view.getId();
	}

	private void disableView() {
		reverseflag = 0;
		degree = 0;
		// The success alert appears 1500 ms after the reset, on the thread this Handler was made
		// on.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				alertView.show(R.drawable.request_success,
						"完成する");
			}
		}, 1500);

	}
}
