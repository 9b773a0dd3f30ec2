/*
 * Shows the signed-in user's name and round avatar, sends taps on its rows to other activities,
 * and lets the user replace the avatar. To change the avatar, a tap on the head opens
 * SelectPicActivity. onActivityResult then saves the picked file, shows a circular copy, keeps it
 * in imageListEntity and runs ftpAction. ftpAction's listener stores ftpInfo and calls
 * submitFtpUploadinfo, which decrypts the server fields, queues the FTP upload and, from the
 * upload count listener, sends User/EditAvatar through headAtion. headAtion's listener writes the
 * returned image URL into the user model and preferences, and clears headCircle so the next
 * onResume reloads the avatar from the network.
 */
package net.dravator.main.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dravator.temp.fragment.BaseFragment;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dravator.des.DESUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.activity.InviteCodeActivity;
import net.dravator.main.activity.MyCommentActivity;
import net.dravator.main.activity.MyWZActivity;
import net.dravator.main.activity.SelectPicActivity;
import net.dravator.main.activity.SettingActivity;
import net.dravator.main.activity.WapDetailActivity;
import net.dravator.main.application.UIMainApplication;
import net.dravator.temp.help.BitMapCirUnits;
import net.dravator.main.help.ImageDispose;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.FtpAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.activity.CollectionNewsActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.FtpUploadInfo;
import net.dravator.temp.bean.ImageList;
import net.dravator.temp.bean.Img;
import net.dravator.temp.bean.InitEntity;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.bean.UserModelList;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.help.LoginHelper;
import net.dravator.temp.help.PermissionUtil;
import net.dravator.temp.upload.FtpEntity;
import net.dravator.temp.upload.UploadFileEntity;
import net.dravator.temp.upload.UploadManager;
import net.dravator.temp.upload.pool.UploadThreadManager;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    // Key used to decrypt the FTP server info
    private static final String FTP_DES_KEY = "changeme";

    /**
     * Set to true when submitFtpUploadinfo starts a run, and back to false only when decrypting
     * the server fields fails.
     */
    private boolean isSubmiting = false;    // 发表中
    /**
     * Picture-server record delivered by ftpAction. Its encrypted fields are decrypted again on
     * every submit, and its id is sent as serverId in the avatar request.
     */
    private FtpUploadInfo ftpInfo;
    /**
     * Sends the User/EditAvatar request. Its listener is wired in onActivityCreated; its
     * parameters are set only inside the upload count listener.
     */
    private RequestAction headAtion;
    private TextView tvUserName;
    private RelativeLayout rllCollection;
    private RelativeLayout rllInvite;
    private RelativeLayout rllJiFen;
    private RelativeLayout rlMyComment;
    private RelativeLayout rlQuestion;
    private RelativeLayout rlSetting;
    private ImageView ivUserHeadImg;
    /**
     * Base address of the points page, refreshed from init info in each onResume. The rllJiFen tap
     * appends the query string to it.
     */
    private String urlUserScore = "";
    /**
     * Circular copy of the last picked avatar. While it is non-null, onResume skips setUserName so
     * the local preview is not replaced by the older network image. headAtion clears it once the
     * server returns a user model.
     */
    private Bitmap headCircle = null;


    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // tvUserName and ivUserHead are found through the net.dravator.dangzeng R class, the other
        // views through the app's own R class, so both sets of ids must resolve inside
        // fragment_mine.
        View view = inflater.inflate(R.layout.fragment_mine, null);
        tvUserName = (TextView) view.findViewById(net.dravator.dangzeng.R.id.tvUserName);
        rllCollection = (RelativeLayout) view.findViewById(R.id.rllCollection);
        rllInvite = (RelativeLayout) view.findViewById(R.id.rllInvite);
        rllJiFen = (RelativeLayout) view.findViewById(R.id.rllJiFen);
        rlMyComment = (RelativeLayout) view.findViewById(R.id.rlMyComment);
        rlMyComment.setOnClickListener(this);
        rlQuestion = (RelativeLayout) view.findViewById(R.id.rlQuestion);
        rlQuestion.setOnClickListener(this);
        rlSetting = (RelativeLayout) view.findViewById(R.id.rlSetting);
        rlSetting.setOnClickListener(this);
        ivUserHeadImg = (ImageView) view.findViewById(net.dravator.dangzeng.R.id.ivUserHead);
        rllCollection.setOnClickListener(this);
        rllInvite.setOnClickListener(this);
        rllJiFen.setOnClickListener(this);
        ivUserHeadImg.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUserName();
        // This instance is replaced by a fresh one each time submitFtpUploadinfo runs.
        uploadThreadManager = new UploadThreadManager();
        ftpAction = new FtpAction(getActivity());
        ftpAction.setTaskListener(new BaseAction.TaskListener() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute() {
                // A null result means nothing is uploaded. Any non-null result triggers a submit,
                // even when no picture has been chosen yet.
                Object object = ftpAction.getData();
                if (object != null) {
                    ftpInfo = (FtpUploadInfo) object;
                    submitFtpUploadinfo();

                }
            }
        });
        // Requests picture-server info once at creation. onActivityResult runs ftpAction again
        // after every pick, so the server fields are fetched fresh for each upload.
        ftpAction.getPODCAST_FTP("general/GetPicServer");

        headAtion = new RequestAction(getActivity());
        headAtion.setTaskListener(new BaseAction.TaskListener() {

            @Override
            public void onPreExecute() {
                System.out.println();
            }

            @Override
            public void onPostExecute() {

                // The toast shows the server message whenever any response arrives. The stored
                // avatar URL changes only when the response carries a user model.
                if (headAtion.getData() != null) {
                    UserModelList userList = (UserModelList) headAtion.getData();
                    UserModel model = userList.getData();
                    if (model != null) {
                        UIApplication.application.getUserModel().setImgUrl(model.getImgUrl());
                        SharedPreferencesDao.saveUserHead(getActivity(), model.getImgUrl());
                        // Dropping the local preview lets onResume call setUserName, which loads
                        // the avatar from the URL just saved.
                        headCircle = null;
                    }
                    ToastView.showToast(userList.getMsg());


                }
            }
        });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * imageListEntity is set by onActivityResult. img is built in submitFtpUploadinfo and carries
     * the relative URL and size for the avatar request.
     */
    ImageList imageListEntity;
    Img img;
    private FtpAction ftpAction;
    private UploadThreadManager uploadThreadManager;

    public void submitFtpUploadinfo() {
        isSubmiting = true;
        uploadThreadManager = new UploadThreadManager();

        FtpEntity ftpEntity = new FtpEntity();
        // Every server field is decrypted with FTP_DES_KEY. Any exception, including a bad port
        // number, ends the run before a task is queued, so a partly filled ftpEntity is never
        // used.
        try {
            ftpEntity.setFtpCreateNewDir(DESUtils.decryptDES(
                    ftpInfo.getPath(), FTP_DES_KEY));
            ftpEntity.setFtpUploadIp(DESUtils.decryptDES(ftpInfo.getIp(),
                    FTP_DES_KEY));
            String stPort = DESUtils.decryptDES(ftpInfo.getPort(),
                    FTP_DES_KEY);
            // An empty decrypted port becomes 0. A non-numeric one makes parseInt throw, which the
            // catch below handles.
            if (TextUtils.isEmpty(stPort)) {
                stPort = "0";
            }
            ftpEntity.setPort(Integer.parseInt(stPort));
            ftpEntity.setFtpLoginUid(DESUtils.decryptDES(
                    ftpInfo.getUserName(), FTP_DES_KEY));
            ftpEntity.setFtpLoginPwd(DESUtils.decryptDES(ftpInfo.getUserPwd(),
                    FTP_DES_KEY));
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("DEG", String.valueOf(e.getMessage()));
            isSubmiting = false;
            return;
        }


        // With no picked image (for example, when the first server-info response arrives), no task
        // is queued and img keeps its earlier value.
        if (imageListEntity != null) {

            String mediaPath = imageListEntity.getMediaPath();
            if (!TextUtils.isEmpty(mediaPath)) {
                final String fileRemotePath = UploadManager.getFtpRemotePath(
                        mediaPath, ftpEntity.getFtpCreateNewDir());
                // Drops the first directory-length characters of the remote path. For example,
                // directory "/head" (5 characters) and remote path "/head/a.jpg" give imgUrl
                // "/a.jpg".
                String imgUrl = fileRemotePath.substring(ftpEntity.getFtpCreateNewDir()
                        .length(), fileRemotePath.length());
                img = new Img();
                img.setUrl(imgUrl);
                // The size comes from the bitmap stored in imageListEntity, which onActivityResult
                // sets to the circular copy, not to the original file.
                img.setWidth(imageListEntity.getBitmap().getWidth());
                img.setHeight(imageListEntity.getBitmap().getHeight());

                UploadFileEntity uploadFileEntity = new UploadFileEntity();
                uploadFileEntity.setLocalFilePath(mediaPath);
                uploadFileEntity.setRemoteFilePath(fileRemotePath);
                uploadThreadManager.addUploadTask(uploadFileEntity,getActivity(), ftpEntity);
            }


        }
        // The listener is attached after the task is queued. Every callback that reports a
        // positive queueSize while img is set sends the avatar request again.
        uploadThreadManager.setUploadCountListener(new UploadThreadManager.UploadCountListener() {
            @Override
            public void count(int queueSize) {
                if (img != null && queueSize > 0) {
                    RequestpPara requestpPara = new RequestpPara();
                    requestpPara.getPara().put("action", "User/EditAvatar");
                    requestpPara.getPara().put("serverId", ftpInfo.getId());
                    requestpPara.getPara().put("imgUrl", img.getUrl());
                    requestpPara.setTargetClass(UserModelList.class);
                    // The response is parsed into UserModelList and is never served from cache.
                    requestpPara.isIndepenAnalysis = false;
                    requestpPara.isCache = false;
                    headAtion.setRequestpPara(requestpPara);
                    headAtion.execute(true);
                }
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // A null headCircle means no local pick is pending, so the header is refreshed from the
        // user model.
        if (headCircle == null) {
            setUserName();
        }

        // If init info is missing, the points row stays visible. If init info is present with an
        // empty URL, the row is hidden.
        InitEntity initEntity = UIMainApplication.getInstance().getInitInfo();
        if (initEntity != null) {
            urlUserScore = initEntity.getUrlUserScore();
            if (TextUtils.isEmpty(urlUserScore)) {
                rllJiFen.setVisibility(View.GONE);
            } else {
                rllJiFen.setVisibility(View.VISIBLE);
            }
        } else {
            rllJiFen.setVisibility(View.VISIBLE);
        }


    }


    @Override
    public void onClickRight() {
        super.onClickRight();
        // The right-hand title button opens the same settings screen as the rlSetting row.
        SettingActivity.launcher(getActivity(), SettingActivity.class, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlMyComment:
                // The comments and MyWZ screens open only when LoginHelper.login returns true.
                // Collection, invite and settings open without that check.
                if (LoginHelper.login(getActivity(), true, false)) {
                    MyCommentActivity.launcher(getActivity());
                }
                break;
            case R.id.rllCollection:
                CollectionNewsActivity.launcher(getActivity(), CollectionNewsActivity.class, null);
                break;
            case R.id.rllInvite:
                InviteCodeActivity.launcher(getActivity(), InviteCodeActivity.class, null);
                break;
            case R.id.rlSetting:
                SettingActivity.launcher(getActivity(), SettingActivity.class, null);
                break;
            case R.id.rlQuestion:
                if (LoginHelper.login(getActivity(), true, false)) {
                    MyWZActivity.launcher(getActivity(), MyWZActivity.class, null);
                }
                break;
            case R.id.rllJiFen:
                Bundle exBundle = new Bundle();
                exBundle.putString("title", "积分");
                String userId;
                // With no user model, the id is sent as 0. For example, base "score" and user id
                // 42 give "score?xyaid=291&xyuid=42"; with no user, the last part is "xyuid=0".
                if (UIApplication.application.getUserModel() != null) {
                    userId = UIApplication.application.getUserModel().getUserId() + "";
                } else {
                    userId = "0";
                }
                String jiFenUrl = urlUserScore + "?xyaid=291&xyuid=" + userId;
                exBundle.putInt("code", 1);
                exBundle.putString("linkUrl", jiFenUrl);
                exBundle.putBoolean("isHide", false);
                exBundle.putBoolean("isShare", false);
                WapDetailActivity.launcher(getActivity(), WapDetailActivity.class, exBundle);
                break;
            case net.dravator.dangzeng.R.id.ivUserHead:
                if (LoginHelper.login(getActivity(), true, false)) {
                    // Without camera permission, the tap only asks for it with request code 0.
                    // onRequestPermissionsResult just forwards to super, so the picker opens on
                    // the next tap after the grant.
                    PermissionUtil permissionUtil = new PermissionUtil(getActivity());
                    if (!permissionUtil.hasPermission(Manifest.permission.CAMERA)) {
                        permissionUtil.requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                    } else {
                        Intent intent = new Intent(getActivity(), SelectPicActivity.class);
                        startActivityForResult(intent, SelectPicActivity.REQULT_CODE);
                    }
                    break;
                }
        }
    }

    /**
     * For a signed-in user, shows the name and loads the avatar through ImageLoader, turned
     * circular on success and replaced by the default drawable on failure. An empty URL also shows
     * the default. When no one is signed in, shows the login prompt and the add-head icon.
     */
    public void setUserName() {
        UserModel userEntity = UIApplication.application.getUserModel();
        if (userEntity != null) {
            tvUserName.setText(userEntity.getUserName());
            if (!TextUtils.isEmpty(userEntity.getImgUrl())) {
                ImageLoader.getInstance().displayImage(userEntity.getImgUrl(), ivUserHeadImg, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        ivUserHeadImg.setImageResource(R.drawable.mine_head_default);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        Bitmap bitmap = BitMapCirUnits.getIns().doHandle(loadedImage);
                        ivUserHeadImg.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

            } else {
                ivUserHeadImg.setImageResource(R.drawable.mine_head_default);

            }


        } else {
            tvUserName.setText(net.dravator.dangzeng.R.string.user_login);
            ivUserHeadImg.setImageResource(R.mipmap.user_head_add);
        }

    }

    /**
     * requestCode and resultCode are not checked. Any result with a non-null Intent and extras is
     * treated as a picked image whose path is in "filePath".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Picker closed without a result
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            String filePath = data.getStringExtra("filePath");
            Uri uri;
            Bitmap bitmap;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                uri = Uri.fromFile(new File(filePath));
                // Loads the picked file as a full bitmap from its file Uri. The bitmap is passed
                // to ImageDispose.saveBitmap for the same path before that path is queued for
                // upload.
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                ImageDispose.saveBitmap(bitmap, filePath);
                baos.flush();
                baos.close();
                // The circular copy is both shown in the header and kept as the bitmap whose size
                // is sent to the server.
                headCircle = BitMapCirUnits
                        .getIns().doHandle(bitmap);
                ivUserHeadImg.setImageBitmap(headCircle);
                imageListEntity = new ImageList();
                imageListEntity.setBitmap(headCircle);
                imageListEntity.setMediaPath(filePath);
                imageListEntity.setMediaType(2);
            } catch (Exception ex) {
                System.out.println(ex.toString());
            }

            // Runs even when loading failed. imageListEntity then still holds the previous pick,
            // or null, in which case nothing is queued.
            ftpAction.execute(true);

        }

    }

}
