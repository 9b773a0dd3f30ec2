/*
 * Shows a popup for getting a picture from the camera or the gallery, prepares that picture, and
 * returns a cropped file's path to the caller. A button click starts the camera or the picker with
 * startActivityForResult. onActivityResult then scales, rotates and re-saves the picture, picks a
 * cache path for the crop output and passes both to GetSysMedia.findCutPic. When a result comes
 * back for RESULT_REQUEST_CODE or 50000, the saved cropFilePath is put into the returned Intent
 * under "filePath", and the activity finishes with result code REQULT_CODE. The imgPath and
 * cropFilePath fields carry state from each launch to its later result callback.
 */
package net.dravator.main.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.help.DemoUtils;
import net.dravator.main.help.FileAccessor;
import net.dravator.temp.media.BitmapRotateUtil;
import net.dravator.temp.media.BitmapScaleUtil;
import net.dravator.temp.media.FileCache;
import net.dravator.temp.media.GetSysMedia;
import net.dravator.temp.media.MediaEntity;

public class SelectPicActivity extends Activity implements View.OnClickListener {
    public final int IMAGE_PROCESS = 10001;

    /**
     * 去上传文件
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    /**
     * 去拍照
     */
    private static final int CAMERA_REQUEST_CODE = 20000;
    /**
     * 取调剪切图
     */
    private static final int RESULT_REQUEST_CODE = 2;

    private static final String IMAGE_FILE_NAME = "faceImage.jpg";

	/**
	 * 拍照
	 */
	public final static int REQUEST_CODE_TAKE_PICTURE = 0x00000003;
	/**
	 * 选择本地相册
	 */
	public final static int REQUEST_CODE_LOAD_IMAGE = 0x00000004;

	/**
	 * Declared next to the other request codes, but no call shown here starts an activity with it.
	 */
	public final static int REQUEST_CODE_IMAGE_CROP = 0x00000005;

    private Button btn_take_photo, btn_pick_photo, btn_cancel;
    /**
     * Absolute path of the picture being processed; set before the camera launches, because with
     * EXTRA_OUTPUT the result Intent does not carry the path back.
     */
    private String imgPath;
    private GetSysMedia getSysMedia;
    private LinearLayout layout;
    /**
     * Target path for the crop output, chosen before the crop is started; it is read again when
     * the crop result returns, so it must survive between the two callbacks.
     */
    private String cropFilePath;
	/**
	 * Result code passed to setResult when the cropped file path is returned to the caller.
	 */
	public static int REQULT_CODE = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_picpopup_activity);
        btn_take_photo = (Button) this.findViewById(R.id.btn_take_photo);
        btn_pick_photo = (Button) this.findViewById(R.id.btn_pick_photo);
        btn_cancel = (Button) this.findViewById(R.id.btn_cancel);
        getSysMedia = new GetSysMedia(this);
        layout = (LinearLayout) findViewById(R.id.pop_layout);
        // The empty listener makes the popup layout clickable, so touches inside it are consumed
        // there and never reach onTouchEvent, which would close the popup.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        btn_cancel.setOnClickListener(this);
        btn_pick_photo.setOnClickListener(this);
        btn_take_photo.setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches outside the clickable popup layout get here, so tapping the dimmed area
        // dismisses the popup.
        finish();
        return true;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_take_photo:
            handleTackPicture();
            break;
        case R.id.btn_pick_photo: {
            handleSelectImageIntent();
        }
            break;
        case R.id.btn_cancel:
            finish();
            break;
        }
    }

    /**
     * 相机
     */
    @SuppressWarnings("deprecation")
	private void handleTackPicture() {
		// Without external storage nothing is launched and the click has no effect.
		if (FileAccessor.isExistExternalStore()) {
			final Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			final File file = FileAccessor.getTackPicFilePath();

			if (file != null) {
				final Uri imgUri = Uri.fromFile(file);

				if (imgUri != null) {
					i.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
				}

				// Stored because onActivityResult reads this field for REQUEST_CODE_TAKE_PICTURE;
				// if file is null, the camera starts with no output URI and imgPath keeps its old
				// value.
				imgPath = file.getAbsolutePath();
			}

			startActivityForResult(i, REQUEST_CODE_TAKE_PICTURE);
		}
	}

    private void handleSelectImageIntent() {
        final Intent i = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(i, REQUEST_CODE_LOAD_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 0 is Activity.RESULT_CANCELED, so cancelled or backed-out results skip
        // all handling and go straight to super.
        if (resultCode != 0) {
            switch (requestCode) {
            case 10000:
            case CAMERA_REQUEST_CODE:

                MediaEntity media = getSysMedia.onActivityResult(requestCode, resultCode, data);
                if (media != null) {
                    // The name "crop.jpg" is appended directly to the cache path, with no
                    // separator added.
                    cropFilePath = FileCache.getIns().createCacheFilePath()+"crop.jpg";
                    try {
                        String url = "file://" + media.getMediaPath();
                        getSysMedia.findCutPic(this, url, Uri.fromFile(new File(cropFilePath)));
                    } catch (Exception e) {
                    }
                }

                break;
            case RESULT_REQUEST_CODE:
                if (null != data) {
                    data.putExtra("filePath", cropFilePath);
                    setResult(REQULT_CODE, data);
                    finish();
                }
                break;
                
            case REQUEST_CODE_TAKE_PICTURE:
			case REQUEST_CODE_LOAD_IMAGE:
				if (requestCode == REQUEST_CODE_LOAD_IMAGE) {
					// For a gallery pick, the path is resolved from the returned Intent; for the
					// camera, the imgPath saved at launch is used.
					imgPath = DemoUtils.resolvePhotoFromIntent(this, data, FileAccessor.getInstance().IMESSAGE_IMAGE);
				}

				if (!TextUtils.isEmpty(imgPath)) {
					final File file = new File(imgPath);

					// 判断图片是否存在
					if (file.exists() && file != null) {
						// 对图片进行缩放
						Bitmap bitmap = null;
						try {
							// Scale first, then correct the rotation from the file's orientation,
							// then write it back at reset quality, so the crop step reads a
							// corrected file at imgPath.
							bitmap = getSysMedia.scaleBitmap(imgPath);
							if(bitmap != null) {
								bitmap = BitmapRotateUtil.checkBitmapAngleToAdjust(imgPath, bitmap);
            					BitmapScaleUtil.resetBitmapQuality(bitmap, imgPath);
							}
						        cropFilePath = FileCache.getIns().createCacheFilePath()+"crop.jpg";
						} catch (Exception e) {
						    e.printStackTrace();
						    // If preparing the image throws, the crop is not started, but the
						    // switch is left with break, so super.onActivityResult still runs.
						    break;
						}
						try {
						    String url = "file://" + imgPath;
                                getSysMedia.findCutPic(this, url, Uri.fromFile(new File(cropFilePath)));
						}catch (Exception e) {
						}
						break;
					}
				}
				// 没有可用的图片时直接返回
				return;
			case 50000:
				if (null != data) {
					data.putExtra("filePath", cropFilePath);

					setResult(REQULT_CODE, data);
					finish();
				}
				break;
			default:
			    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a square crop request: aspect 1:1 and a 320x320 output, with the bitmap returned
     * inline in the result extras ("return-data"), answered under RESULT_REQUEST_CODE.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * 
     * 读取裁剪之后的图片数据
     * 
     * @param data
     * 
     */

    private void getImageToView(Intent data) {
        Bundle extras = data.getExtras();

        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(photo);
        }
    }
}
