/*
 * Popup for publishing that shows the stored user avatar and nickname above three publish buttons,
 * all routed to one listener from the caller. The constructor initialises Fresco before inflating,
 * then builds the window and fills the header from saved preferences. Both show overrides halve
 * the Activity window's alpha before the popup appears. Dismissal through the close icon, a tap
 * above the card, or any other route restores the alpha in the dismiss listener. The context must
 * be an Activity, since every alpha change casts it.
 */
package net.dravator.live.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

import mobile.xinhuamm.common.util.SharedPreferencesUtils;

import net.dravator.aizhoukou.activity.R;

/**
 * 点击加号弹出popWindow选择框
 *
 */

public class CreatePopupWindow extends PopupWindow {



    private Context context;

    private View mMenuView;
    private TextView tv_user_name_pop;
    private SimpleDraweeView civ_publish_pop_user_head;
    private Button btn_publish_pics;
    private Button btn_publish_videos;
    private Button btn_publish_voice;

    private View.OnClickListener myOnClick;// 发布按钮的点击事件

    /**
     * 需要知道 正在使用的context和 onclick的回调
     * @param context 正在使用的context
     * @param myOnClick onclick的回调
     */
    public CreatePopupWindow(Activity context, View.OnClickListener myOnClick) {
        super(context);
        // Fresco has to be initialised before Init inflates a layout containing a
        // SimpleDraweeView.
        Fresco.initialize(context);
        this.context = context;
        this.myOnClick = myOnClick;
        Init();
        initHead();
    }

    /**
     * 定制显示的button的value 按照顺序上、中、下填入一次
     * @param buttonText1 button 1 文字
     * @param buttonText2 button 2 文字
     * @param buttonText3 button 3 文字
     */
    public void setButtonText(String buttonText1, String buttonText2, String buttonText3) {
        // Texts map top to bottom onto the pics, videos and voice buttons; this can be called any
        // time after construction, since Init has already found the buttons.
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
        // All three publish buttons share the caller's listener, which has to tell them apart by
        // view id.
        btn_publish_videos.setOnClickListener(myOnClick);
        btn_publish_voice.setOnClickListener(myOnClick);

        // 关闭按钮
        iv_close_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing here also triggers the dismiss listener, which restores the Activity
                // alpha.
                dismiss();
            }
        });

        // 设置布局
        setContentView(mMenuView);
        // 设置弹出窗口特征
        setAnimationStyle(R.style.AnimationFade);

        // 设置视图的大小
        setWidth((int)(getScreenWidth() * 0.8));
        // The width set just above is 80% of the screen width in pixels, e.g. 720 gives 576; the
        // height wraps the content.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Zero alpha in this ARGB value makes the window background fully transparent.
        ColorDrawable dw = new ColorDrawable(0x000000);
        setBackgroundDrawable(dw);//设置弹窗背景透明

        // Dimming starts when the window is shown (see showAtLocation / showAsDropDown).
        // 增加弹窗消失时监听器
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The focusable flag stays false after this, so any later showing of the same
                // instance is not focusable, because Init does not run again.
                CreatePopupWindow.this.setFocusable(false);
                setPopBackgroundAlpha((Activity)context, 1f);

            }
        });

        // 在屏幕上点击界面消失
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Top edge of the card in root-view coordinates; a touch lifted with a smaller y
                // was above the card and closes the popup.
                int height = mMenuView.findViewById(R.id.ll_create_pop).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                        setPopBackgroundAlpha((Activity)context, 1f);
                    }
                }
                // Every touch that reaches the root view is consumed.
                return true;
            }
        });

    }

    /**
     * 初始化头像数据
     */
    private void initHead() {
        // Reads the avatar address and the nickname from the private "UserInfo.config" preferences
        // under the keys userHeadUri and userNick.
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(context, "UserInfo.config", Context.MODE_PRIVATE);
        if(sharedPreferencesUtils!=null){
            civ_publish_pop_user_head.setImageURI(sharedPreferencesUtils.get("userHeadUri"));
            tv_user_name_pop.setText(sharedPreferencesUtils.get("userNick"));
        }        
    }
    
    /**
     * @MethodName : Public Method setPopBackgroundAlpha
     * @Description : 方法描述：给背景添加透明覆盖
     * @Param : activity 当前页面
     * @Param : bgAlpha 背景
     */
    public void setPopBackgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();

        // 0.5 half-hides the Activity's whole window behind the popup; 1 makes it fully opaque
        // again.
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dims before the superclass adds the window, so the Activity is already translucent when
        // the popup animates in.
        setPopBackgroundAlpha((Activity)context, 0.5f);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        setPopBackgroundAlpha((Activity)context, 0.5f);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * 获取屏幕的宽度
     */
    public int getScreenWidth() {
        // Default display width in pixels, used for the 80% popup width.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }
}
