/*
 * Screen for posting one video with a title and content: the user adds a video from the camera,
 * the media picker or a selection broadcast, and presses the right title button to send it. On
 * creation it fetches FTP server details through ftpAction. Sending validates the title, login and
 * network, then asks for confirmation. submitUploadinfo decrypts the FTP details and queues the
 * file on an UploadThreadManager; when the upload count matches, it posts the metadata through
 * podCastAction, whose result is shown in alertView. The flags isSubmiting, isFtpAfterSubmit and
 * uploadSuccess are shared by these callbacks and decide which step runs next.
 */
package net.dravator.temp.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.learnncode.mediachooser.MediaChooser;
import com.dravator.des.DESUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction.TaskListener;
import net.dravator.temp.action.FtpAction;
import net.dravator.temp.action.PodCastAction;
import net.dravator.temp.adapter.UploadVideoAdapter;
import net.dravator.temp.adapter.UploadVideoAdapter.IClickvideoListener;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.FtpUploadInfo;
import net.dravator.temp.bean.ImageList;
import net.dravator.temp.bean.PodCastUploadInfo;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.common.FileSizeUtil;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.dialog.SimpleDialogShow;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.help.LoginHelper;
import net.dravator.temp.media.GetSysMedia;
import net.dravator.temp.media.GetVideoBitmap;
import net.dravator.temp.media.MediaEntity;
import net.dravator.temp.upload.FtpEntity;
import net.dravator.temp.upload.UploadFileEntity;
import net.dravator.temp.upload.UploadManager;
import net.dravator.temp.upload.pool.UploadThreadManager;
import net.dravator.temp.upload.pool.UploadThreadManager.UploadCountListener;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UIAlertView.IAnimListener;
import net.dravator.temp.view.UIMediaChoiceView;
import net.dravator.temp.view.UIMediaChoiceView.IMediaChoiceListener;

import org.xinhua.analytics.analytics.AnalyticsAgent;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

public class PodCastUploadActivity extends BaseActivity implements OnClickListener {

    private GetSysMedia getSysMedia;
    private UploadVideoAdapter uploadVideoAdapter;
    private GridView mediaGridView; // 媒体集合
    private UIMediaChoiceView mediaChoiceView; // 媒体选择集合
    private EditText etContent, etTitle; // 投稿的内容
    private ImageButton ibtnCamera, ibtnKeyBoard; // 媒体选择，软键盘
    private FtpAction ftpAction;
    private FtpUploadInfo ftpInfo;
    private PodCastAction podCastAction;
    private SimpleDialogShow simpleDialogShow;
    /**
     * Grid position of the item chosen for deletion; the grid click listener sets it before
     * dialogDelMedia opens, and the delete button reads it.
     */
    private int delPositon;
    private UIAlertView alertView;
    private UploadFileEntity uploadFileEntity;
    private UploadThreadManager uploadThreadManager;
    /**
     * True while a submit is waiting for the FTP details, so ftpAction's callback continues
     * straight to submitUploadinfo or reports the failure.
     */
    private boolean isFtpAfterSubmit = false;
    /**
     * Set while an upload or submit is in flight; grid clicks are ignored while it is true.
     */
    private boolean isSubmiting = false;
    /**
     * Set only after a successful submit, so that the alert's stopAnim callback closes this
     * screen.
     */
    private boolean uploadSuccess = false;
    /**
     * Read from the launching intent's extras and passed unchanged to podCastAction.submitUpload.
     */
    private String mid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.shoot_upload_layout);
        super.onCreate(savedInstanceState);
        super.initView();
        showAllButton("" + (getIntent() == null ? "" : getIntent().getStringExtra("title")), R.xml.detail_back_click,
                R.xml.shoot_upload_click);
        setTitleTextColor(Color.parseColor("#121212"));
        setTitleBackgroundRes(R.drawable.list_default);
        // getExtras() is called without a null check, so this screen needs a "mid" extra when it
        // is started.
        mid = getIntent().getExtras().getString("mid");
        initWidget();
        MediaChooser.setImageSize(50); // 弹出窗图片大小
        // Only one video can be picked at a time; onDestroy puts this chooser-wide limit back to
        // 100 and clears the selected count.
        MediaChooser.setSelectionLimit(1);
        IntentFilter videoIntentFilter = new IntentFilter("lNc_videoSelectedAction");
        // Paired with unregisterReceiver in onDestroy; the receiver adds the videos reported by
        // the media chooser.
        registerReceiver(videoBroadcastReceiver, videoIntentFilter);
    }

    public void initWidget() {
        getSysMedia = new GetSysMedia(this);
        alertView = (UIAlertView) findViewById(R.id.alertView);
        // The alert calls stopAnim when its animation ends; the screen finishes only if the last
        // submit succeeded, so error alerts leave the user on the form.
        alertView.setAnimListener(new IAnimListener() {

            @Override
            public void stopAnim() {
                if (uploadSuccess) {
                    finishactivity(PodCastUploadActivity.this);
                }
            }

        });
        mediaGridView = (GridView) findViewById(R.id.mediaGridView);
        uploadVideoAdapter = new UploadVideoAdapter(this);
        mediaGridView.setAdapter(uploadVideoAdapter);

        uploadVideoAdapter.setClickvideoListener(new IClickvideoListener() {

            @Override
            public void click(int position, ImageList imageListEntity) {
                if (!isSubmiting) {
                    // 类型3为“添加”按钮，其余为已选的视频
                    if (imageListEntity.getMediaType() == 3) {
                        // Choice type 3 is the video menu, whose entries arrive back in choice()
                        // as 3 (camera) or 4 (album).
                        mediaChoiceView.setChoiceType(3);
                        mediaChoiceView.show();
                    } else {
                        delPositon = position;
                        dialogDelMedia(imageListEntity);
                    }
                }
            }

        });

        // Seeds the grid with the type-3 "add" tile before any video exists; the delete path adds
        // a new one after each removal.
        addMedia(null, 3, "");
        mediaChoiceView = (UIMediaChoiceView) findViewById(R.id.mediaChoiceView);
        mediaChoiceView.setMediaChoiceListener(new IMediaChoiceListener() {

            @Override
            public void choice(int type) {

                // 3：拍摄视频，4：从相册选择视频
                if (type == 3) {
                    getSysMedia.getVideoFromCamera();
                } else if (type == 4) {
                    MediaOptions.Builder builder = new MediaOptions.Builder();
                    MediaOptions options = builder.selectVideo().canSelectMultiVideo(true).build();
                    MediaChooser.showOnlyVideoTab();
                    // Results come back through onActivityResult with REQUEST_MEDIA and are loaded
                    // one by one by addImages.
                    MediaPickerActivity.open(PodCastUploadActivity.this, REQUEST_MEDIA, options);
                }
            }

        });

        etContent = (EditText) findViewById(R.id.etContent);
        etTitle = (EditText) findViewById(R.id.etTitle);

        ibtnCamera = (ImageButton) findViewById(R.id.ibtnCamera);
        ibtnCamera.setBackgroundResource(R.drawable.video_default);
        ibtnCamera.setOnClickListener(this);
        ibtnCamera.setVisibility(View.VISIBLE);

        ibtnKeyBoard = (ImageButton) findViewById(R.id.ibtnKeyBoard);
        ibtnKeyBoard.setOnClickListener(this);
        ibtnKeyBoard.setVisibility(View.GONE);


        ftpAction = new FtpAction(this);
        ftpAction.setTaskListener(new TaskListener() {

            @Override
            public void onPreExecute() {

            }

            // Runs when the FTP-server request completes. Success caches ftpInfo, and if a submit
            // was waiting it goes straight to submitUploadinfo, without the network and size
            // confirmation dialog. Failure clears isSubmiting and shows an error only when the
            // user was waiting on it.
            @Override
            public void onPostExecute() {
                Object object = ftpAction.getData();
                if (object != null) {
                    ftpInfo = (FtpUploadInfo) object;
                    if (isFtpAfterSubmit) {
                        isFtpAfterSubmit = false;
                        submitUploadinfo();
                    }
                } else {
                    isSubmiting = false;
                    if (isFtpAfterSubmit) {
                        isFtpAfterSubmit = false;
                        alertView.show(R.drawable.network_error, R.string.submit_shoot_error);
                    }

                }
            }
        });
        // Both the initial fetch here and the retry in onClickRight use this endpoint, so ftpInfo
        // is normally ready before the user sends.
        ftpAction.getPODCAST_FTP("general/GetVodServer");
        ftpAction.execute(true);
        podCastAction = new PodCastAction(this);
        podCastAction.setTaskListener(new TaskListener() {

            @Override
            public void onPreExecute() {

            }

            // Clears isSubmiting and re-enables the form whatever the outcome. A status of 2002
            // takes the success branch: the form and grid are cleared and uploadSuccess is set so
            // the alert closes the screen. Any other status shows the server's data text, and no
            // data at all shows the service error.
            @Override
            public void onPostExecute() {
                isSubmiting = false;
                Object object = podCastAction.getData();
                if (object != null) {
                    StatusModel result = (StatusModel) object;
                    if (2002 == result.getStatus()) {
                        alertView.show(R.drawable.request_success, result.getData());
                        etTitle.setText("");
                        etContent.setText("");
                        uploadVideoAdapter.clear();
                        uploadSuccess = true;
                    } else {
                        alertView.show(R.drawable.network_error, result.getData());
                    }
                } else {
                    alertView.show(R.drawable.network_error, R.string.service_error);
                }
                enableView();
            }
        });
    }

    /**
     * Wraps a thumbnail, a media type and a path into an ImageList and appends it to the grid
     * adapter. Type 1 is used for a selected video and type 3 for the "add" tile; a null bitmap
     * leaves the entry without one. Adapter exceptions are printed and swallowed, so a failed add
     * only leaves the grid unchanged.
     */
    public void addMedia(Bitmap bitmap, int mediaType, String videoPath) {
        ImageList imageListEntity = new ImageList();
        imageListEntity.setMediaType(mediaType);
        if (bitmap != null) {
            imageListEntity.setBitmap(bitmap);
        }
        imageListEntity.setMediaPath(videoPath);
		try {
			uploadVideoAdapter.addBitmap(imageListEntity);
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

    private static final int REQUEST_MEDIA = 100;

    /**
     * Loads a picked item at its original size with Glide, preferring the cropped URI over the
     * original one. It then adds it as a type-1 entry whose path is the item's original file path,
     * not the loaded URI. The add is posted to the UI thread because it changes the adapter.
     */
    private void addImages(final MediaItem imgItem) {
        Uri imageUri = imgItem.getUriCropped() == null ? imgItem.getUriOrigin() : imgItem.getUriCropped();
        Glide.with(this).load(imageUri).asBitmap().into(new SimpleTarget<Bitmap>(SimpleTarget.SIZE_ORIGINAL, SimpleTarget.SIZE_ORIGINAL) {

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                String mediaPath = imgItem.getPathOrigin(PodCastUploadActivity.this);
                final MediaEntity mediaEntity = new MediaEntity();
                mediaEntity.setBitmap(resource);
                mediaEntity.setMediaPath(mediaPath);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        addMedia(mediaEntity.getBitmap(), 1, mediaEntity.getMediaPath());
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The choice panel is closed for every result, including cancelled ones.
        mediaChoiceView.hiden();
        // Request code 30000 is the camera capture that getSysMedia started. Its result must carry
        // both a path and a thumbnail; otherwise a retry toast is shown, and a null entity is
        // ignored silently.
        if (resultCode == RESULT_OK && requestCode == 30000) {
            final MediaEntity mediaEntity = getSysMedia.onActivityResult(requestCode, resultCode, data);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (mediaEntity != null) {
                        if (TextUtils.isEmpty(mediaEntity.getMediaPath()) || mediaEntity.getBitmap() == null) {
                            ToastView.showToast("获取视频失败，请重试");
                        } else {
                            addMedia(mediaEntity.getBitmap(), 1, mediaEntity.getMediaPath());
                        }
                    }
                }
            });
        } else if (requestCode == REQUEST_MEDIA && resultCode == RESULT_OK) {
            // Every item returned by the picker is loaded asynchronously, so entries can reach the
            // grid in completion order rather than selection order.
            List<MediaItem> mMediaSelectedList = MediaPickerActivity.getMediaItemSelected(data);
            if (mMediaSelectedList != null) {
                for (MediaItem imgItem : mMediaSelectedList) {
                    addImages(imgItem);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtnCamera) {
            hidenKeyBoard();
            mediaChoiceView.setChoiceType(3);
            mediaChoiceView.show();
        } else if (v.getId() == R.id.ibtnKeyBoard) {
            showKeyBoard();
        }
    }

    private void hidenKeyBoard() {
        KeyboardManager.getStance().hidenSoftKeyboard(PodCastUploadActivity.this, etContent.getWindowToken());
    }

    private void showKeyBoard() {
        KeyboardManager.getStance().showSoftKeyboard(PodCastUploadActivity.this, etContent.getWindowToken());
    }


    /**
     * Send button. The checks run in order (title length, login, at least one grid item), and any
     * failure stops here. After that, item 0's path becomes the upload source. If ftpInfo has not
     * arrived yet, the FTP request is re-run with isFtpAfterSubmit set, and its callback continues
     * the submit.
     */
    @Override
    public void onClickRight() {
        super.onClickRight();
        hidenKeyBoard();
        // 发送
        if (!checkSubmit()) {
            return;
        }
        if (!LoginHelper.login(PodCastUploadActivity.this, true, false)) {
            return;
        }

        if (uploadVideoAdapter.getCount() < 1) {
            return;
        }
        ImageList videoItem = uploadVideoAdapter.getImageEntity(0);
        if (videoItem == null) {
            ToastView.showToast("请选择视频");
        } else {
            uploadFileEntity = new UploadFileEntity();
            uploadFileEntity.setLocalFilePath(videoItem.getMediaPath());
            if (ftpInfo != null) {
                File file = new File(videoItem.getMediaPath());
                // 网络类型：1 为 WiFi，0 为无网络
                if (UIApplication.getInstance().getNetWorkType() == 1) {
                    showDialog("当前您所在的网络为WiFi环境,上传视频大小:" + FileSizeUtil.formatFileSize(file.length()) + "!确定上传吗？");
                } else if (UIApplication.getInstance().getNetWorkType() == 0) {
                    alertView.show(R.drawable.network_error, R.string.network_error);
                } else {
                    // Integer division in megabytes, so only files under 10 MiB pass: 10,485,759
                    // bytes gives 9 and is allowed, 10,485,760 gives 10 and is refused.
                    if (file.length() / 1024 / 1024 < 10.0) {
                        showDialog("当前您所在的网络为非WiFi环境,上传视频大小:" + FileSizeUtil.formatFileSize(file.length()) + "!确定上传吗？");
                    } else {
                        ToastView.showToast("亲!非WiFi环境下请上传10M以内的视频文件");
                    }

                }
            } else {
                isFtpAfterSubmit = true;
                ftpAction.execute(true);
            }
        }
    }

    /**
     * Builds the FTP target by decrypting each ftpInfo field with the same fixed key. It registers
     * a count listener that submits the metadata once the upload count equals the grid's item
     * count. Then it queues uploadFileEntity and locks the form behind a progress alert. A
     * decryption exception is only logged, so later fields keep their defaults.
     */
    public void submitUploadinfo() {
        isSubmiting = true;

        FtpEntity ftpEntity = new FtpEntity();

        try {
            ftpEntity.setFtpCreateNewDir(DESUtils.decryptDES(ftpInfo.getPath(), "dravator"));
            ftpEntity.setFtpUploadIp(DESUtils.decryptDES(ftpInfo.getIp(), "dravator"));
            String strPort = DESUtils.decryptDES(ftpInfo.getPort(), "dravator");
            // An empty decrypted port becomes "0" so that parseInt does not throw on an empty
            // string.
            if (TextUtils.isEmpty(strPort)) {
                strPort = "0";
            }
            ftpEntity.setPort(Integer.parseInt(strPort));
            ftpEntity.setFtpLoginUid(DESUtils.decryptDES(ftpInfo.getUserName(), "dravator"));
            ftpEntity.setFtpLoginPwd(DESUtils.decryptDES(ftpInfo.getUserPwd(), "dravator"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("DEG", e.getMessage());

        }
        if (uploadThreadManager == null) {
            uploadThreadManager = new UploadThreadManager();
        }
        // The listener is replaced on every submit, so only the latest submit's callback runs on a
        // reused manager.
        uploadThreadManager.setUploadCountListener(new UploadCountListener() {

            @Override
            public void count(int currentCount) {
                // The success branch builds the metadata from the current title and content, the
                // logged-in user's id, the server id and the remote path computed below, then
                // hands it to podCastAction, whose callback unlocks the form. The failure branch
                // posts to the UI thread because it touches views.
                if (currentCount == uploadVideoAdapter.getCount()) {
                    UserModel userEntity = UIApplication.application.getUserModel();
                    PodCastUploadInfo podCastUploadInfo = new PodCastUploadInfo();
                    podCastUploadInfo.setServerId(ftpInfo.getId());
                    int userId = userEntity.getUserId();
                    podCastUploadInfo.setUserId(userId);
                    podCastUploadInfo.setTitle(etTitle.getText().toString().trim());
                    podCastUploadInfo.setContent(etContent.getText().toString().trim());
                    podCastUploadInfo.setVodUrl(uploadFileEntity.getRemoteFilePath());
                    podCastAction.submitUpload(podCastUploadInfo,mid);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isSubmiting = false;
                            alertView.show(R.drawable.network_error, "视频文件上传失败");
                            enableView();
                        }
                    });
                }
            }
        });
        if (uploadFileEntity != null) {
            String remotePath = UploadManager.getFtpRemotePath(uploadFileEntity.getLocalFilePath(),
                    ftpEntity.getFtpCreateNewDir());
            // Drops as many leading characters as the FTP directory name has, so the stored VOD
            // path is the part after that prefix. For example, with a 6-character directory and a
            // 20-character remote path, the last 14 characters are kept.
            String filePath = remotePath.substring(ftpEntity.getFtpCreateNewDir().length(), remotePath.length());
            uploadFileEntity.setRemoteFilePath(filePath);
            uploadThreadManager.addUploadTask(uploadFileEntity, this, ftpEntity);
            alertView.showProgress(R.string.status_uploading);
            // Paired with enableView in podCastAction's callback and in the upload-failure branch,
            // which are the only places the form is unlocked again.
            disableView();


        }


    }

    /**
     * Confirmation dialog shown before an upload: confirming closes it and starts
     * submitUploadinfo, and cancelling only closes it. It cannot be dismissed with back or outside
     * taps.
     */
    public void showDialog(String msg) {
        // 自定义dialog
        final Dialog dialog = new Dialog(this, R.style.update_dialog_style);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        /* 使用inflate函数导入外部xml布局作为浮动对话框的视图 */

        View layout = inflater.inflate(R.layout.update_ver_dialog, null);
        TextView tvUpdateTitle = (TextView) layout.findViewById(R.id.tvUpdateTitle);
        tvUpdateTitle.setText("播客上传");
        TextView tvUpdateContent = (TextView) layout.findViewById(R.id.tvUpdateContent);
        tvUpdateContent.setText(msg);

        final Button btnUpdate = (Button) layout.findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                submitUploadinfo();
			}
		});
		btnUpdate.setText("确定");
		Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);
		btnCancel.setText("取  消");
		btnCancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();

			}
		});
		dialog.setContentView(layout);
		dialog.setCancelable(false);
		dialog.show();

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The dialog's width is 87% of the display width, for example 1080 px gives 939 after
		// truncation. These attributes are applied after show(), so they override the size that
		// the layout gave the window.
		lp.width = (int) (display.getWidth() * 0.87); // 设置宽度
		lp.alpha = 0.9f;// 设置透明度
		dialog.getWindow().setAttributes(lp);
	}
	/**
	 * 弹出确认框，确认后删除所选视频
	 * @param imageListEntity
	 */
	public void dialogDelMedia(ImageList imageListEntity) {
		if(simpleDialogShow == null){
			simpleDialogShow = new SimpleDialogShow();
		}
		View view = getLayoutInflater().inflate(R.layout.del_media_layout, null);
		((TextView) view.findViewById(R.id.tvDelContent)).setText("确定要删除视频吗？");
		Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				simpleDialogShow.dimissDialog();
			}
		});
		Button btnDel = (Button) view.findViewById(R.id.btnDel);
		btnDel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				simpleDialogShow.dimissDialog();
				// The position recorded by the grid click is removed, the chooser's selection
				// count is reset so a new video can be picked under the limit of one, and a fresh
				// "add" tile is appended.
				uploadVideoAdapter.remove(delPositon);
				MediaChooser.setSelectedMediaCount(0);
				addMedia(null, 3, "");
			}
		});
		simpleDialogShow.showDialog(this, view);
	}
	
	@Override
	protected void onDestroy() {
		// Undoes the registration from onCreate. The chooser limits are static, so leaving them at
		// 1 would carry over to other screens that use the chooser.
		unregisterReceiver(videoBroadcastReceiver);
		MediaChooser.setSelectedMediaCount(0);
		MediaChooser.setSelectionLimit(100);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		// The back key is handed to the choice panel, and its return value tells the base activity
		// whether the key was consumed.
		return mediaChoiceView.back();
	}
	/**
	 * 检测当前的投稿标题长度，防止用户随意发送
	 */
	public boolean checkSubmit() {
		boolean flag = true;
		String title = etTitle.getText().toString().trim();
		// The trimmed title must be 5 to 30 characters inclusive: "  abcd " trims to 4 and is
		// refused, while a 30-character title passes.
		if (!(title.length() >= 5 && title.length() <= 30)) {
			ToastView.showToast("标题长度为5到30字之间");
			flag = false;
		} 
		return flag;
	}
	
	/**
	 * 选择视频返回时刷新控件
	 */
	BroadcastReceiver videoBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			mediaChoiceView.hiden();
			// The "list" extra holds the chosen file paths; empty paths are skipped, and every
			// other path gets a frame thumbnail from GetVideoBitmap before it is added as a type-1
			// entry.
			ArrayList<String> videos = intent.getStringArrayListExtra("list");

			for (int i = 0; i < videos.size(); i++) {
				String videopath = videos.get(i);
				if (!TextUtils.isEmpty(videopath)) {
					Bitmap bitmap = GetVideoBitmap.getVideoBitmap(videopath);
					addMedia(bitmap, 1, videopath);
				}
			}
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are reported on resume and pause, so analytics time covers only the
		// periods when this screen is in the foreground.
		AnalyticsAgent.onPageStart(this,getClass().getName());
		AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(this,getClass().getName());
		AnalyticsAgent.onPause(this); 
	} 
	
	/**
	 * Unlocks the fields, the grid and both title buttons after a submit ends, whether it
	 * succeeded or failed.
	 */
	public void enableView(){
		etContent.setEnabled(true);
		etTitle.setEnabled(true);
		mediaGridView.setEnabled(true);
		btnBack.setClickable(true);
		btnRight.setClickable(true);
	}
	
	/**
	 * Locks input and both title buttons while an upload runs, so the form cannot be edited, sent
	 * twice or left mid-upload with the back button.
	 */
	public void disableView(){
		etContent.setEnabled(false);
		etTitle.setEnabled(false);
		mediaGridView.setEnabled(false);
		btnBack.setClickable(false);
		btnRight.setClickable(false);
	}
}
