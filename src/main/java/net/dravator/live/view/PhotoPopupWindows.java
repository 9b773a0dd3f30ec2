/*
 * Option popup with three choice buttons and a cancel button, spanning the full parent width. The
 * three choice buttons report to one listener supplied by the caller. Cancel, a tap above the
 * button block, or any other dismissal restores the Activity's window alpha through the dismiss
 * listener. Each show override lets the superclass show the window first and then halves the
 * Activity window's alpha. setButton lets a caller relabel, recolour, hide or restyle any of the
 * four buttons by position after construction.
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
import android.widget.PopupWindow;

import net.dravator.aizhoukou.activity.R;

/**
 * 本类处理各个活动的通用pop弹窗的所有功能
 *定义一个popWindow 共享弹窗 pop
 * 详细弹窗封装 特殊化
 */
public class PhotoPopupWindows extends PopupWindow {

    private Context context;

    private View mMenuView;

    private Button btn_camera_pics;
    private Button btn_photo_video;
    private Button btn_voice;
    private Button btn_cancel;

    /**
     * Shared by the first three buttons; the caller tells them apart by view id.
     */
    private View.OnClickListener myOnClick;// 选项按钮的点击事件

    public PhotoPopupWindows(Activity context, View.OnClickListener myOnClick) {
        super(context);
        this.context = context;
        this.myOnClick = myOnClick;
        Init();
    }

    private void Init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popitem_alter_icon, null);

        btn_camera_pics = (Button) mMenuView.findViewById(R.id.btn_camera_pics);
        // In setButton this voice button is position 2 and the photo_video button is position 3.
        btn_voice = (Button) mMenuView.findViewById(R.id.btn_alter_voice);
        btn_photo_video = (Button) mMenuView.findViewById(R.id.btn_photo_video);
        btn_cancel = (Button) mMenuView.findViewById(R.id.btn_alter_exit);

        // 添加点击事件
        btn_camera_pics.setOnClickListener(myOnClick);
        btn_voice.setOnClickListener(myOnClick);
        btn_photo_video.setOnClickListener(myOnClick);


        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss also runs the dismiss listener, so the alpha is restored on cancel.
                dismiss();
            }
        });

        // 设置布局
        setContentView(mMenuView);
        // 设置弹出窗口特征
        setAnimationStyle(R.style.AnimationFade);
        // 设置视图的大小
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // Width fills the parent; height wraps the button block.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // An ARGB value with zero alpha, giving a fully transparent window background.
        ColorDrawable dw = new ColorDrawable(0x000000);
        setBackgroundDrawable(dw);//设置弹窗背景透明

        // The Activity is dimmed on each showing, so the context must be an Activity.
        // 增加弹窗消失时监听器
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setPopBackgroundAlpha((Activity)context, 1f);

            }
        });

        // 在屏幕上点击界面消失
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Top edge of the button block in root-view coordinates; a touch lifted with a
                // smaller y was above it and closes the popup.
                int height = mMenuView.findViewById(R.id.ll_pop).getTop();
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

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Here the dimming is applied after the superclass has shown the window.
        setPopBackgroundAlpha((Activity)context, 0.5f);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        setPopBackgroundAlpha((Activity)context, 0.5f);
    }

    /**
     * @MethodName : Public Method setPopBackgroundAlpha
     * @Description : 方法描述：给背景添加透明覆盖
     * @Param : activity 当前页面
     * @Param : bgAlpha 背景
     */
    public void setPopBackgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();

        // Sets the alpha of the Activity's whole window: 0.5 while showing, 1 after dismissal.
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }


    /**
     * 此方法 用于设置一些button的内容和显示与否
     * @param whichButton 要设置第几个button 传入 1,2, 3, 4
     * @param text 编辑button的外观text内容 传入Str
     * @param textColor 编辑文字颜色 传入 R.color.red R.color.blue等
     * @param visible 设置此button是否有效可点击，若为true则显示，false则隐藏
     * @param resid 编辑此button的背景颜色 不写 传入0也可以 ,传入R.color.red 也可以 ,这种背景默认圆角 形态
     */
    public void setButton(int whichButton, String text, int textColor, boolean visible, int resid) {

        // Positions map 1 camera_pics, 2 voice, 3 photo_video, 4 cancel; any other value changes
        // nothing.
        switch (whichButton){
            case 1:
                btn_camera_pics.setText(text);
                // textColor must be a color resource id, because it is resolved through
                // Resources.getColor rather than used as a raw ARGB value.
                btn_camera_pics.setTextColor(context.getResources().getColor(textColor));
                // false uses GONE, so a hidden button also gives up its space in the layout.
                btn_camera_pics.setVisibility(visible ? View.VISIBLE : View.GONE);
                // resid 0 picks the slot's default background: top, mid, bottom and round for
                // positions 1 to 4; e.g. setButton(2, text, color, true, 0) gives the voice button
                // setting_item_bg_mid.
                btn_camera_pics.setBackgroundResource(resid == 0 ? R.drawable.setting_item_bg_top : resid);
                break;
            case 2:
                btn_voice.setText(text);
                btn_voice.setTextColor(context.getResources().getColor(textColor));
                btn_voice.setVisibility(visible ? View.VISIBLE : View.GONE);
                btn_voice.setBackgroundResource(resid == 0 ? R.drawable.setting_item_bg_mid : resid);
                break;
            case 3:
                btn_photo_video.setText(text);
                btn_photo_video.setTextColor(context.getResources().getColor(textColor));
                btn_photo_video.setVisibility(visible ? View.VISIBLE : View.GONE);
                btn_photo_video.setBackgroundResource(resid == 0 ? R.drawable.setting_item_bg_bottom : resid);
                break;
            case 4:
                btn_cancel.setText(text);
                btn_cancel.setTextColor(context.getResources().getColor(textColor));
                btn_cancel.setVisibility(visible ? View.VISIBLE : View.GONE);
                btn_cancel.setBackgroundResource(resid == 0 ? R.drawable.setting_item_bg_round : resid);
                break;
        }

    }
}
