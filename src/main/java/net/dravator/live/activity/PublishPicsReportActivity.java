/*
 * Collects a report's text and up to nine pictures, then publishes them in two steps. First the
 * presenter uploads the picture files. handleOssUploadResult then turns the upload result into an
 * add or an update request, and handleSubmitResult or handleUpdateReportResult ends the flow.
 * picPaths is the one list behind the grid, the preview screen and both buttons. Entries starting
 * with "/" are local files still to upload; the others are addresses of pictures already stored.
 * isUpdateReport, set by the button that started the upload, decides which request the result
 * feeds, and upload progress reaches the dialog through a Handler.
 */
package net.dravator.live.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;

import mobile.xinhuamm.common.config.Constants;
import mobile.xinhuamm.common.util.ToastUtils;
import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.LiveType;
import mobile.xinhuamm.model.myreport.MyReportResult;
import mobile.xinhuamm.model.report.AddReportParam;
import mobile.xinhuamm.model.report.UpdateReportParam;
import mobile.xinhuamm.presenter.report.PublishReportPresenter;
import mobile.xinhuamm.presenter.report.PublishReportWrapper;
import mobile.xinhuamm.uibase.ioc.ViewInject;

import net.dravator.aizhoukou.activity.R;
import net.dravator.live.utils.IPUtil;
import net.dravator.live.utils.InputMethodManagerUtil;
import net.dravator.live.view.PhotoPopupWindows;
import net.dravator.temp.file.SharedPreferencesDao;

import org.feezu.liuli.timeselector.Utils.TextUtil;

/**
 * 图文报道: text plus pictures taken or picked here, previewed in LookPicsActivity, uploaded
 * together and sent as one report of the live "liveId"; with a "publishPics" bundle it edits that
 * report instead, its own pictures shown as OSS addresses beside the new files.
 */
public class PublishPicsReportActivity extends BaseActivity implements PublishReportWrapper.ViewModel {
    /**
     * Request codes for onActivityResult: a camera shot, a gallery pick, and the preview screen,
     * which may return a changed list.
     */
    private static final int REQUEST_CODE_CAMERA = 1;
    private static final int REQUEST_CODE_ALBUM = 2;
    private static final int REQUEST_CODE_LOOK_PICS = 3;
    /**
     * Checked when the add cell is tapped. With 8 pictures the picker opens and may add a ninth;
     * with 9 a toast is shown instead.
     */
    private static final int MAX_PICS = 9;

    @ViewInject(id = R.id.ll_publish_pics_report)
    private LinearLayout llPublishPicsReport;
    @ViewInject(id = R.id.ll_touch_input_pics)
    private LinearLayout llTouchInputPics;
    @ViewInject(id = R.id.et_content)
    private EditText etContent;
    @ViewInject(id = R.id.tv_length)
    private TextView tvLength;
    @ViewInject(id = R.id.gv_report_pics)
    private GridView gvReportPics;

    private PublishReportPresenter presenter;
    private ProgressDialog progressDialog;
    private PhotoPopupWindows photoPopupWindows;
    /**
     * The grid shows these in order. The list holds local file paths and, in edit mode, full
     * stored addresses.
     */
    private final ArrayList<String> picPaths = new ArrayList<String>();
    /** In edit mode, the stored paths of the report's pictures still in picPaths, then the new uploads. */
    private final ArrayList<String> keptPics = new ArrayList<String>();
    private PicsAdapter picsAdapter;
    /**
     * Target file of the last camera request, read back when the camera returns.
     */
    private File cameraFile;

    private long liveId;
    private String CompanyId;
    private MyReportResult myReportResult;
    /**
     * Set by the button that was pressed, so handleOssUploadResult knows whether to add or to
     * update.
     */
    private boolean isUpdateReport;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_publish_pics_report;
    }

    @Override
    public void onActivityCreatedCallBack() {
        presenter = new PublishReportPresenter(this, this);
        // Progress is posted to handler instead of being set directly. handler was created with
        // this screen on the main thread and updates the dialog there.
        presenter.setOnOssUploadProgressListener(new PublishReportPresenter.OnOssUploadProgressListener() {
            @Override
            public void onUploadProgress(double currentProgress) {
                Message message = handler.obtainMessage();
                message.obj = currentProgress;
                message.what = 1;
                handler.sendMessage(message);
            }
        });
        initView();
        // Must run after initView, because it notifies picsAdapter and sets the title bar texts
        // again for edit mode.
        editMyReport();
    }

    private void initView() {
        getTitleActionBar().setImgLeft(mobile.xinhuamm.ui.R.mipmap.arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSecondRemind();
            }
        }).setTvRight("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing needs both text and at least one picture. The update button in edit
                // mode does not check for pictures.
                if (TextUtil.isEmpty(etContent.getText().toString())) {
                    ToastUtils.showShort(PublishPicsReportActivity.this, "请输入报道内容");
                    return;
                }
                if (picPaths.isEmpty()) {
                    ToastUtils.showShort(PublishPicsReportActivity.this, "请选择图片");
                    return;
                }
                // Marks the coming upload result as feeding an add request.
                isUpdateReport = false;
                // All chosen paths go up in one call, and the result arrives in
                // handleOssUploadResult.
                presenter.ossUpload(LiveType.TextImg, picPaths.toArray(new String[picPaths.size()]));
                showLoadProgressDialog();
            }
        }).setTitleBar("发布报道");

        llTouchInputPics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManagerUtil.showKeybordOntouchOutside(PublishPicsReportActivity.this, etContent);
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 300; for example, 12 characters give "12/300".
                // The text is not cut here.
                tvLength.setText(etContent.getText().toString().length() + "/300");
            }
        });

        picsAdapter = new PicsAdapter();
        gvReportPics.setAdapter(picsAdapter);
        gvReportPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below the list size are pictures and open the preview at that index
                // with a copy of the list. The last position is the add cell.
                if (position < picPaths.size()) {
                    Intent intent = new Intent(PublishPicsReportActivity.this, LookPicsActivity.class);
                    intent.putStringArrayListExtra("ImgsUrlList", new ArrayList<String>(picPaths));
                    intent.putExtra("position", position);
                    startActivityForResult(intent, REQUEST_CODE_LOOK_PICS);
                } else {
                    InputMethodManagerUtil.hideInputMethod(PublishPicsReportActivity.this, etContent);
                    showPhotoPopupWindow();
                }
            }
        });
    }

    /**
     * Reads liveId and CompanyId; a "publishPics" bundle turns the screen into editing that report:
     * its pictures are shown and kept unless deleted, new ones are uploaded and added after them.
     */
    private void editMyReport() {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing; DialogActivity sends it as a long.
        liveId = intent.getLongExtra("liveId", 0);
        CompanyId = intent.getStringExtra("CompanyId");
        Bundle bundle = intent.getBundleExtra("publishPics");
        if (bundle == null) {
            return;
        }
        // The serialized report the caller passed in. When it is missing, the screen still
        // switches to update mode but loads nothing.
        myReportResult = (MyReportResult) bundle.getSerializable("MyReportResult");
        getTitleActionBar().setTitleBar("编辑图文报道");
        getTitleActionBar().setTvRight("更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtil.isEmpty(etContent.getText().toString())) {
                    ToastUtils.showShort(PublishPicsReportActivity.this, "请输入报道内容");
                    return;
                }
                isUpdateReport = true;
                // Rebuilt on each press, so a retry does not repeat earlier entries.
                keptPics.clear();
                ArrayList<String> newPaths = new ArrayList<String>();
                for (String path : picPaths) {
                    // A leading "/" marks a local file to upload. Anything else is a stored
                    // address, shown with the domain in front.
                    if (path.startsWith("/")) {
                        newPaths.add(path);
                    } else {
                        // Strips the domain that editMyReport added, which gives back the stored
                        // path: domain + "a/b.jpg" becomes "a/b.jpg".
                        keptPics.add(path.substring(Constants.getOssDomain("xinhua-zbcb").length()));
                    }
                }
                // With nothing new to upload, the update goes straight out with the kept pictures.
                // Otherwise the upload result completes the update in handleOssUploadResult.
                if (newPaths.isEmpty()) {
                    UpdateReportParam updateReportParam = new UpdateReportParam();
                    updateReportParam.setReportId(myReportResult.getReportid());
                    updateReportParam.setContent(etContent.getText().toString());
                    updateReportParam.setPictures(TextUtils.join(",", keptPics));
                    presenter.updateReport(updateReportParam);
                } else {
                    presenter.ossUpload(LiveType.TextImg, newPaths.toArray(new String[newPaths.size()]));
                }
                showLoadProgressDialog();
            }
        });
        if (myReportResult != null) {
            etContent.setText(myReportResult.getContent());
            // The cursor is placed after the loaded text; this step is skipped when there is no
            // text.
            if (!TextUtils.isEmpty(myReportResult.getContent())) {
                etContent.setSelection(myReportResult.getContent().length());
            }
            tvLength.setText(etContent.getText().toString().length() + "/300");
            if (!TextUtils.isEmpty(myReportResult.getPictures())) {
                // Stored pictures come as a comma-separated list of paths, and each is shown as
                // domain plus path. For example, "p1,p2" gives two grid entries.
                for (String picture : myReportResult.getPictures().split(",")) {
                    picPaths.add(Constants.getOssDomain("xinhua-zbcb") + picture);
                }
                picsAdapter.notifyDataSetChanged();
            }
        }
    }

    private void showPhotoPopupWindow() {
        // Stored pictures loaded in edit mode count toward the limit too.
        if (picPaths.size() >= MAX_PICS) {
            ToastUtils.showShort(this, "最多选择" + MAX_PICS + "张图片");
            return;
        }
        photoPopupWindows = new PhotoPopupWindows(this, photoOnClick);
        photoPopupWindows.setButton(1, "拍摄", R.color.less_red, true, 0);
        photoPopupWindows.setButton(2, "", R.color.less_red, false, 0);
        photoPopupWindows.setButton(3, "从相册选取", R.color.less_red, true, 0);
        photoPopupWindows.setButton(4, "取消", R.color.less_blue, true, 0);
        photoPopupWindows.showAtLocation(llPublishPicsReport, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private View.OnClickListener photoOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_camera_pics:
                    // The app's own picture folder on external storage. It is null when that
                    // storage is not available.
                    File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    if (dir == null) {
                        ToastUtils.showShort(PublishPicsReportActivity.this, "未检测到SD卡");
                        break;
                    }
                    dir.mkdirs();
                    // Named by the current time in milliseconds, so each shot gets a new file.
                    cameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the photo to this file, so the result intent is not read
                    // for camera shots.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                    startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
                    break;
                case R.id.btn_photo_video:
                    Intent photoIntent = new Intent(Intent.ACTION_PICK, null);
                    photoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(photoIntent, REQUEST_CODE_ALBUM);
                    break;
                default:
                    break;
            }
            // Every tap closes the popup, including cancel.
            photoPopupWindows.dismiss();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, pick or preview changes nothing, and the grid is not redrawn.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                // The picture is added only if the camera actually wrote the file.
                if (cameraFile != null && cameraFile.exists()) {
                    picPaths.add(cameraFile.getAbsolutePath());
                }
                break;
            case REQUEST_CODE_ALBUM:
                if (data != null && data.getData() != null) {
                    String path = getImagePath(data.getData());
                    if (path != null) {
                        picPaths.add(path);
                    }
                }
                break;
            case REQUEST_CODE_LOOK_PICS:
                // The list returned by the preview replaces the current one, so pictures removed
                // there disappear here. When no list comes back, the grid is emptied.
                picPaths.clear();
                if (data != null && data.getStringArrayListExtra("imgsUrl") != null) {
                    picPaths.addAll(data.getStringArrayListExtra("imgsUrl"));
                }
                break;
            default:
                break;
        }
        // Redraws the grid after any of the three results.
        picsAdapter.notifyDataSetChanged();
    }

    /** The file behind a picture picked from the gallery. */
    private String getImagePath(Uri uri) {
        // A file URI already holds the path. A content URI is resolved through the media store's
        // DATA column. The method returns null when the query gives no row, and the caller then
        // adds nothing.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    private void showLoadProgressDialog() {
        // The dialog is reused across uploads, with its settings applied again each time. It
        // cannot be cancelled, so it stays up until a result handler dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage("上传中请等待...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 carries the upload progress as a Double. The value is truncated, so 42.7
            // shows as 42.
            if (msg.what == 1) {
                double progress = (Double) msg.obj;
                progressDialog.setProgress((int) progress);
            }
        }
    };

    @Override
    public void handleOssUploadResult(String ossFilePath) {
        // A null path means the upload gave nothing to send, so the dialog closes and no request
        // goes out.
        if (ossFilePath == null) {
            progressDialog.dismiss();
            return;
        }
        if (isUpdateReport) {
            UpdateReportParam updateReportParam = new UpdateReportParam();
            updateReportParam.setReportId(myReportResult.getReportid());
            updateReportParam.setContent(etContent.getText().toString());
            // The upload result is appended after the kept stored paths. For example, kept "a.jpg"
            // and new "b.jpg" give "a.jpg,b.jpg".
            keptPics.add(ossFilePath);
            updateReportParam.setPictures(TextUtils.join(",", keptPics));
            presenter.updateReport(updateReportParam);
        } else {
            AddReportParam addReportParam = new AddReportParam();
            addReportParam.setIp(IPUtil.getInstance(this).getIP());
            addReportParam.setLiveId(liveId);
            // A new report takes the upload result as its picture list, unchanged.
            addReportParam.setPictures(ossFilePath);
            addReportParam.setType(LiveType.TextImg.getValue());
            addReportParam.setContent(etContent.getText().toString());
            addReportParam.setUserId(SharedPreferencesDao.getUserId(this));
            addReportParam.setUserType("app");
            addReportParam.setCompanyId(CompanyId);
            presenter.addReport(addReportParam);
        }
    }

    @Override
    public void handleSubmitResult(BaseResponse ret) {
        if (ret != null) {
            if (ret.isSucc()) {
                ToastUtils.showShort(this, "发布成功");
                finishactivity(this);
            } else {
                ToastUtils.showShort(this, ret.getErrMsg());
            }
        } else {
            ToastUtils.showShort(this, "发布失败");
        }
        // The dialog is closed in every case. On failure the screen stays open so the user can try
        // again.
        progressDialog.dismiss();
    }

    @Override
    public void handleUpdateReportResult(BaseResponse ret) {
        if (ret != null) {
            if (ret.isSucc()) {
                finishactivity(this);
            }
            // The server's message is shown on success as well as on failure.
            ToastUtils.showShort(this, ret.getErrMsg());
        } else {
            ToastUtils.showShort(this, "发布失败");
        }
        Intent intent = new Intent();
        // Sent whatever the outcome, so any receiver registered for this action can reload.
        intent.setAction("action.myreport.refreshList");
        sendBroadcast(intent);
        progressDialog.dismiss();
    }

    @Override
    public void setPresenter(PublishReportWrapper.Presenter presenter) {
    }

    @Override
    public void showErrorTips(String errorMessage) {
        ToastUtils.showShort(this, errorMessage);
    }

    @Override
    public void handleTokenInvalidate() {
        toLoginActivity();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation, just like the title-bar arrow. Returning true stops the
        // default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showSecondRemind();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showSecondRemind() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确认退出吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishactivity(PublishPicsReportActivity.this);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen loses the foreground, for example when the camera
        // or the gallery opens.
        InputMethodManagerUtil.hideInputMethod(this, etContent);
    }

    /** The chosen pictures, then an "add" cell. */
    private class PicsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // One extra cell is added for adding pictures. For example, 3 pictures give 4 cells,
            // and the last one is the add cell.
            return picPaths.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position < picPaths.size() ? picPaths.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as it is. Each cell is a SimpleDraweeView inflated from
            // item_report_pic.
            SimpleDraweeView imageView = (SimpleDraweeView) (convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.item_report_pic, parent, false));
            if (position < picPaths.size()) {
                String path = picPaths.get(position);
                // Local paths become file URIs; stored addresses are parsed as web addresses.
                imageView.setImageURI(path.startsWith("/") ? Uri.fromFile(new File(path)) : Uri.parse(path));
            } else {
                imageView.setImageURI(Uri.parse("res:///" + R.mipmap.add));
            }
            return imageView;
        }
    }
}
