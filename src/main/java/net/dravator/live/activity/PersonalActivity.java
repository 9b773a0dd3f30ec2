/*
 * Profile page. It loads the user's info through UserInfoPresenter, binds the avatar, nickname and
 * ID, and starts two screen-wide wave animations. Row taps lead to ShowMineActivity,
 * PersonInfoActivity and SettingActivity. Tapping the avatar starts a change chain that runs
 * through onActivityResult: a camera shot (request 1) or gallery pick (request 2), then a system
 * crop (request 3). The cropped bitmap is saved as a JPEG at Constants.HEAD_PATH_NAME, uploaded on
 * a background thread, and the returned path goes to the presenter and the cached avatar URL.
 * handleLoginResult binds and caches the loaded info, and onResume reads the nickname back from
 * that cache.
 */
package net.dravator.live.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mobile.xinhuamm.common.config.Constants;
import mobile.xinhuamm.common.util.BitmapUtils;
import mobile.xinhuamm.common.util.OssFileUpload;
import mobile.xinhuamm.common.util.SharedPreferencesUtils;
import mobile.xinhuamm.common.util.UiUtils;
import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.user.OrgAndRoleResult;
import mobile.xinhuamm.model.user.UserHeadParam;
import mobile.xinhuamm.model.user.UserInfo;
import mobile.xinhuamm.model.user.UserInfoResult;
import mobile.xinhuamm.presenter.user.info.UserInfoPresenter;
import mobile.xinhuamm.presenter.user.info.UserInfoWrapper;
import mobile.xinhuamm.uibase.ioc.ViewInject;

import net.dravator.aizhoukou.activity.R;
import net.dravator.live.utils.SaveUserInfoUtil;
import net.dravator.live.view.PhotoPopupWindows;

public class PersonalActivity extends BaseActivity implements UserInfoWrapper.ViewModel {
    @ViewInject(id = R.id.rl_my_locale)
    private RelativeLayout rl_my_locale;
    @ViewInject(id = R.id.rl_my_report)
    private RelativeLayout rl_my_report;

    @ViewInject(id = R.id.iv_back_arrow)
    private ImageView iv_back_arrow;
    @ViewInject(id = R.id.rl_personal_info)
    private RelativeLayout rl_personal_info;
    @ViewInject(id = R.id.rl_personal)
    private RelativeLayout rl_personal;
    @ViewInject(id = R.id.tv_setting)
    private TextView tvsetting;
    @ViewInject(id = R.id.civ_user_head)
    private SimpleDraweeView civ_user_head;
    @ViewInject(id = R.id.tv_user_name)
    private TextView tv_user_name;
    @ViewInject(id = R.id.tv_user_id)
    private TextView tv_user_id;

    /**
     * Rebuilt each time showPopupWindow runs; myOnClick dismisses whichever instance is current.
     */
    private PhotoPopupWindows photoPopupWindows;
    private UserInfoPresenter mUserInfoPresenter = null;
    /**
     * Holds the last user-info result bound by handleLoginResult.
     */
    private UserInfoResult mUserInfoResult = null;
    private SharedPreferencesUtils sharedPreferencesUtils;
    /**
     * The cropped avatar bitmap taken from the crop result's "data" extra.
     */
    private Bitmap head;
    private OssFileUpload oss;
    private SaveUserInfoUtil saveUserInfoUtil;


    private static final int UPDATE_NICK_NAME = 23;

    @Override
    protected void onResume() {
        super.onResume();
        //设置昵称
        UserInfo userInfoFromSp = saveUserInfoUtil.getUserInfoFromSp();
        // Reads the nickname from the cache, not from the presenter, so a change made on
        // PersonInfoActivity shows on return; if getUserInfoFromSp returned null this line would
        // throw a NullPointerException.
        tv_user_name.setText(userInfoFromSp.getNick());
    }

    @Override
    public void handleTokenInvalidate() {
        toLoginActivity();
    }

    /**
     * Shared by two rows: the locale row sends mineType 12 and the report row sends 13; any other
     * view would start ShowMineActivity without the extra.
     */
    private View.OnClickListener mJumpToShowMineActListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(PersonalActivity.this, ShowMineActivity.class);
            switch (v.getId()) {
                case R.id.rl_my_locale:
                    intent.putExtra("mineType", 12);
                    break;
                case R.id.rl_my_report:
                    intent.putExtra("mineType", 13);
                    break;
            }
            startActivity(intent);
        }
    };

    @Override
    public int getLayoutResID() {
        return R.layout.activity_personal;
    }

    /**
     * Created while the activity is constructed, so it posts to the main looper: message 0 runs
     * the left wave and message 1 the right wave.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                waveLeftAnim();
            } else if (1 == msg.what) {
                waveRightAnim();
            }
        }
    };

    @Override
    public void onActivityCreatedCallBack() {
        sharedPreferencesUtils = new SharedPreferencesUtils(this, "UserInfo.config", Context.MODE_PRIVATE);
        saveUserInfoUtil = new SaveUserInfoUtil(this);

        oss = OssFileUpload.getInstance(this);
        mUserInfoPresenter = new UserInfoPresenter(this, this);
        // The result arrives later through handleLoginResult, which binds the views and refreshes
        // the cache.
        mUserInfoPresenter.getUserInfo();
        initView();
        //波纹动画
        handler.sendEmptyMessage(0);
        // Both messages are queued with no delay, so the left wave starts first and the right wave
        // on the next message.
        handler.sendEmptyMessageDelayed(1, 0);

    }

    private View leftOne;
    private View leftTwo;
    private View rightOne;
    private View rightTwo;

    //波纹（左）
    private void waveLeftAnim() {
        leftOne = findViewById(R.id.vMoveLeftOne);
        leftTwo = findViewById(R.id.vMoveLeftTwo);

        // Each moving view is set to the screen width from UiUtils.getWidth, and requestLayout
        // applies the new size before animating.
        leftOne.getLayoutParams().width = UiUtils.getWidth(this);
        leftOne.requestLayout();

        leftTwo.getLayoutParams().width = UiUtils.getWidth(this);
        leftTwo.requestLayout();

        Animation animLeftOne = AnimationUtils.loadAnimation(this, R.anim.anim_wave_left);
        // A separate Animation is loaded for each view, so the two views run independent instances
        // of the same resource.
        Animation animLeftTwo = AnimationUtils.loadAnimation(this, R.anim.anim_wave_left);

        leftOne.startAnimation(animLeftOne);
        leftTwo.startAnimation(animLeftTwo);

    }

    //波纹（右）
    private void waveRightAnim() {
        rightOne = findViewById(R.id.vMoveRightOne);
        rightTwo = findViewById(R.id.vMoveRightTwo);

        rightOne.getLayoutParams().width = UiUtils.getWidth(this);
        rightOne.requestLayout();

        rightTwo.getLayoutParams().width = UiUtils.getWidth(this);
        rightTwo.requestLayout();

        Animation animRithtOne = AnimationUtils.loadAnimation(this, R.anim.anim_wave_right);
        Animation animRightTwo = AnimationUtils.loadAnimation(this, R.anim.anim_wave_right);

        rightOne.startAnimation(animRithtOne);
        rightTwo.startAnimation(animRightTwo);

    }


    /**
     * rl_personal gets no listener here; it only anchors the avatar popup.
     */
    private void initView() {
        rl_my_locale.setOnClickListener(mJumpToShowMineActListener);
        rl_my_report.setOnClickListener(mJumpToShowMineActListener);
        iv_back_arrow.setOnClickListener(mOnClickListener);
        rl_personal_info.setOnClickListener(mOnClickListener);
        tvsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PersonalActivity.this,SettingActivity.class));
            }
        });


        civ_user_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();

            }
        });
    }


    /**
     * 接口点击回调，点击不同控件跳转
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back_arrow:
                    finish();
                    break;
                case R.id.rl_personal_info:
                    Intent intent = new Intent(PersonalActivity.this, PersonInfoActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * 弹出头像popwindow
     */
    private void showPopupWindow() {
        photoPopupWindows = new PhotoPopupWindows(PersonalActivity.this, myOnClick);
        // Four slots are set up: 1 takes a photo, 3 picks from the album, 4 cancels, and slot 2
        // gets empty text with the false flag.
        photoPopupWindows.setButton(1, "拍摄", R.color.less_red, true, 0);
        photoPopupWindows.setButton(2, "", R.color.less_red, false, 0);
        photoPopupWindows.setButton(3, "从相册选取", R.color.less_red, true, 0);
        photoPopupWindows.setButton(4, "取消", org.feezu.liuli.timeselector.R.color.less_blue, true, 0);
        photoPopupWindows.showAtLocation(rl_personal, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    //为弹出窗口实现监听类
    private View.OnClickListener myOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_camera_pics:
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera is told through EXTRA_OUTPUT to write to
                    // Constants.HEAD_PATH_NAME, so case 1 of onActivityResult reads that file
                    // rather than the returned intent.
                    File headFileDir = new File(Constants.HEAD_PATH);
                    if (!headFileDir.exists()) {
                        headFileDir.mkdirs();
                    }


                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Constants.HEAD_PATH_NAME)));
                    startActivityForResult(cameraIntent, 1);
                    break;
                case R.id.btn_photo_video:
                    Intent photoIntent = new Intent(Intent.ACTION_PICK, null);
                    photoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(photoIntent, 2);

                    break;
                default:
                    break;
            }
            // Runs for every button, including cancel, so any tap closes the popup.
            photoPopupWindows.dismiss();
        }

    };

    /**
     * 返回处理回调方法
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 1 and 2 both lead into cropPhoto, whose request 3 delivers the final bitmap.
        switch (requestCode) {
            case 1:     // 拍照修改头像
                if (resultCode == RESULT_OK) {
                    File temp = new File(Constants.HEAD_PATH_NAME);
                    // The crop is started on that path only when the camera wrote the file.
                    if (temp.exists()) {
                        cropPhoto(Uri.fromFile(temp));// 裁剪图片
                    }

                }
                break;
            case 2:    // 直接从相册获取
                if (resultCode == RESULT_OK) {
                    // Uses the Uri of the chosen image from the returned intent; the crop request
                    // then works from that Uri.
                    cropPhoto(data.getData());// 裁剪图片
                }
                break;
            case 3:// 取得裁剪后的图片
                // The crop case checks for returned data rather than RESULT_OK; with "return-data"
                // set in cropPhoto, the bitmap comes back under the "data" extra.
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        head = extras.getParcelable("data");
                        File Img = setPicToView(head);// 保存在SD卡中
                        if (Img != null) {
                            // The upload reads the file setPicToView just wrote and runs on its
                            // own thread, while the avatar view is refreshed here at once.
                            sendPic2Oss(Constants.HEAD_PATH_NAME);
                            Log.d("PersonalAct", "onActivityResult: " + Img);
                            try {
                                String bitmapToPath = BitmapUtils.bitmapToPath(Img.getAbsolutePath());
                                // 刷新界面头像
                                civ_user_head.setImageURI(Uri.fromFile(new File(bitmapToPath)));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                break;
            default:
                break;
        }
        // Checked after the switch, for any request code: result code 90 reloads the user info
        // from the presenter.
        if (resultCode == 90) {
            mUserInfoPresenter.getUserInfo();

        }
    }

    /**
     * 上传头像
     *
     * @param localSdImgPath 本地sd卡路径
     */
    private String sendPic2Oss(String localSdImgPath) {
        // Each upload runs on a new thread, and its result comes back only through the callback.
        new Thread() {

            public void run() {

                // The arguments after the callback are the bucket name, the "portrait" folder and
                // the local file path. onSuccess calls the presenter and writes preferences from
                // whatever thread the helper uses for callbacks.
                oss.sendPictureFile(new OssFileUpload.SendCallback() {

                    @Override
                    public void onSuccess(String result, String ossFilePath) {
                        //头像上传成功保存并更新。
                        Log.i("PersonalAct", "PersonalAct=" + ossFilePath);
                        mUserInfoPresenter.uploadUserHead(new UserHeadParam(ossFilePath));
                        // The cached avatar URL is the avatar bucket's address followed by the OSS
                        // path that the upload returned.
                        sharedPreferencesUtils.add("userHeadUri", Constants.getOssDomain("xinhua-usercenter") + ossFilePath);
                    }

                    @Override
                    public void onPre() {
                        Log.i("PersonalAct", "开始上传文件");
                    }

                    @Override
                    public void onProgress(long currentSize, long totalSize) {

                    }

                    @Override
                    public void onFailure(String err) {

                    }

                }, "xinhua-usercenter", "portrait", localSdImgPath);
            }
        }.start();

        // Always returns null; the uploaded path is only available inside onSuccess.
        return null;
    }

    /**
     * 裁剪图片方法
     */
    public void cropPhoto(Uri uri) {
        // Asks the system crop action for a 1:1 crop scaled to 200 by 200. Because "return-data"
        // is true, the bitmap comes back in the result extras that case 3 reads.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectXaspectY是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }


    /**
     * 保存剪裁之后的图片
     */
    private File setPicToView(Bitmap mBitmap) {
        // Returns null when external storage is not mounted, and onActivityResult then skips both
        // the upload and the view refresh.
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
            return null;
        }
        FileOutputStream b = null;
        File ImgFilePath = new File(Constants.HEAD_PATH);
        if (!ImgFilePath.exists()) {
            ImgFilePath.mkdirs();
        }
        File imgFile = null;
        try {
            imgFile = new File(Constants.HEAD_PATH_NAME);
            b = new FileOutputStream(imgFile);
            // Writes a full-quality JPEG to Constants.HEAD_PATH_NAME, the same path the camera
            // writes to, replacing any earlier photo.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the method returns null; the finally block still flushes and closes
            // the stream if it was opened.
            imgFile = null;
        } finally {
            try {
                if (b != null) {
                    b.flush();
                    b.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return imgFile;
    }

    /**
     * 重写父类返回
     */
    @Override
    public void handleLoginResult(BaseResponse ret) {
        // The cast expects the presenter to pass a UserInfoResult to this callback.
        mUserInfoResult = (UserInfoResult) ret;
        initData(mUserInfoResult);
        // Writes the loaded info to the cache that onResume and PersonInfoActivity read from.
        saveUserInfoUtil.saveUserInfoToSp(mUserInfoResult.getData()) ;
        Log.d("PersnalActivity", "handleLoginResult: " + mUserInfoResult.toString());
    }

    @Override
    public void handleOrgAndRolResult(OrgAndRoleResult ret) {


    }

    /**
     * 把获取到的用户信息绑定到view上
     */
    private void initData(UserInfoResult userInfoResult) {
        // The avatar URL is built the same way as the cached "userHeadUri": the bucket's domain
        // followed by the stored portrait path.
        Uri imgUri = Uri.parse(Constants.getOssDomain("xinhua-usercenter") + userInfoResult.getData().getPortrait());
        Log.d("abcest", "initView: " + userInfoResult.getData().getPortrait());

        civ_user_head.setImageURI(imgUri);
        tv_user_name.setText(userInfoResult.getData().getNick());
        tv_user_id.setText("ID:" + userInfoResult.getData().getId());
    }

    @Override
    public void showErrorTips(String errorMessage) {

    }

    @Override
    public void setPresenter(UserInfoWrapper.Presenter presenter) {

    }


}
