/*
 * AlertDialog that reuses the publish layout: the stored user avatar and nickname above three
 * buttons wired to a caller-supplied listener, plus a close icon. The constructor inflates the
 * layout, wires the buttons and fills the header from SharedPreferencesDao, but the view is
 * attached only inside the show listener. That listener runs on every show: it sets the content,
 * centres the window, applies the fade animation and a transparent background, and sizes the
 * window to 80% of the screen width.
 */
package net.dravator.live.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import net.dravator.aizhoukou.activity.R;
import net.dravator.temp.file.SharedPreferencesDao;

/**
 * 个人网络录制dialog对话框
 */

public class PublishReportDialog extends AlertDialog {

    private Context context;

    /**
     * Inflated once in the constructor and set as the dialog content each time it is shown.
     */
    private View mMenuView;
    private TextView tv_user_name_pop;
    private SimpleDraweeView civ_publish_pop_user_head;
    private Button btn_publish_pics;
    private Button btn_publish_videos;
    private Button btn_publish_voice;

    private View.OnClickListener myOnClick;// 发布按钮的点击事件

    /**
     * 需要知道 正在使用的context和 onclick的回调
     *
     * @param context   正在使用的context
     * @param myOnClick onclick的回调
     */
    public PublishReportDialog(Context context, View.OnClickListener myOnClick) {
        super(context);
        this.context = context;
        this.myOnClick = myOnClick;
        // initHead writes into views that Init looks up, so Init must run first.
        Init();
        initHead();
    }

    /**
     * 定制显示的button的value 按照顺序上、中、下填入一次
     *
     * @param buttonText1 button 1 文字
     * @param buttonText2 button 2 文字
     * @param buttonText3 button 3 文字
     */
    public void setButtonText(String buttonText1, String buttonText2, String buttonText3) {
        // Works before the first show, since the buttons belong to the view inflated in the
        // constructor.
        btn_publish_pics.setText(buttonText1);
        btn_publish_videos.setText(buttonText2);
        btn_publish_voice.setText(buttonText3);
    }

    /**
     * 初始化
     */
    private void Init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.create_local_pop_view, null);

        ImageView iv_close_pop = (ImageView) mMenuView.findViewById(R.id.iv_close_pop);
        tv_user_name_pop = (TextView) mMenuView.findViewById(R.id.tv_user_name_pop);
        civ_publish_pop_user_head = (SimpleDraweeView) mMenuView.findViewById(R.id.civ_publish_pop_user_head);
        btn_publish_pics = (Button) mMenuView.findViewById(R.id.btn_publish_pics);
        btn_publish_videos = (Button) mMenuView.findViewById(R.id.btn_publish_videos);
        btn_publish_voice = (Button) mMenuView.findViewById(R.id.btn_publish_voice);

        // 发布按钮
        btn_publish_pics.setOnClickListener(myOnClick);
        btn_publish_videos.setOnClickListener(myOnClick);
        btn_publish_voice.setOnClickListener(myOnClick);

        // 关闭按钮
        iv_close_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel runs any cancel listener set on the dialog before the dialog is closed.
                cancel();
                dismiss();
            }
        });
        // Window setup waits until the dialog is shown and its window is live; because this runs
        // on every showing, content, gravity and size are re-applied each time.
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // 设置布局
                setContentView(mMenuView);
                // 设置弹出窗口特征
                Window window = getWindow();
                window.setGravity(Gravity.CENTER);
                window.setWindowAnimations(R.style.AnimationFade);
                window.setBackgroundDrawableResource(android.R.color.transparent);
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // 设置视图的大小
                params.width = (int) (getScreenWidth() * 0.8);
                // The width set just above is 80% of the screen width in pixels, e.g. 1080 gives
                // 864; the height wraps the content.
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                // Changes to the params object take effect only once they are written back through
                // setAttributes.
                getWindow().setAttributes(params);
            }
        });


    }

    /**
     * 初始化头像数据
     */
    private void initHead() {
        // The avatar address and nickname come from SharedPreferencesDao; the avatar is handed to
        // setImageURI in string form.
        String userHead = SharedPreferencesDao.getUserHead(context);
        String userNickName = SharedPreferencesDao.getUserName(context);
        civ_publish_pop_user_head.setImageURI(userHead);
        tv_user_name_pop.setText(userNickName);
    }


    /**
     * 获取屏幕的宽度
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Default display width in pixels, the base for the 80% dialog width.
        return wm.getDefaultDisplay().getWidth();
    }
}
