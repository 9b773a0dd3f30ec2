/*
 * Shows a popup with two toggle buttons for "男" and "女" and a confirm button whose click handler
 * comes from the caller. The constructor inflates and configures the window, then applies the
 * default value, which must come after the buttons are looked up. Toggle clicks repaint both
 * button backgrounds and record the choice in a string that the caller reads through
 * getSex_choose_result, typically from its confirm handler. The owning Activity's window alpha is
 * lowered as soon as the object is built, and dismissal sets it back to full.
 */
package net.dravator.live.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import net.dravator.aizhoukou.activity.R;

/**
 * 个人信息编辑页面选择性别的pop弹框
 *
 */

public class ChooseSexPopWindow extends PopupWindow {
    protected Button btn_choose_man;
    protected Button btn_choose_woman;
    protected Button btn_sex_confirm;
    private Context context;
    private View mMenuView;

    private String sex_choose_result = "";
    /**
     * Tracks which button is highlighted; the click handler compares against it, so a tap on the
     * already highlighted button does nothing.
     */
    private boolean is_choose_man = true;
	private String mDefaultSex;

    public String getSex_choose_result() {
        return sex_choose_result;
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.button_choose_man:// 选男
                    // The result string is written only when the selection actually switches
                    // sides.
                    if(!is_choose_man){
                        chooseMan();
                        sex_choose_result="男";
                    }
                    break;
                case R.id.button_choose_woman:// 选女
                    if(is_choose_man){
                        chooseWoman();
                        sex_choose_result="女";
                    }
                    break;
            }
        }
    };

    private View.OnClickListener onConfirmClickListener;// 确认按钮的点击事件

    public ChooseSexPopWindow(Context context, View.OnClickListener onConfirmClickListener, String defaultSex) {
        super(context);
        this.context = context;
        this.onConfirmClickListener = onConfirmClickListener;
        this.mDefaultSex = defaultSex;
        Init();
        // Must follow Init, because initSex repaints buttons that Init looks up.
        initSex();
    }


    /**
     * 选择女
     */
    private void chooseWoman() {
        btn_choose_man.setBackgroundResource(R.mipmap.man_normal);
        btn_choose_woman.setBackgroundResource(R.mipmap.woman_choosed);
        is_choose_man = false;
    }

    /**
     * 选择男
     */
    private void chooseMan() {
        btn_choose_man.setBackgroundResource(R.mipmap.man_choosed);
        btn_choose_woman.setBackgroundResource(R.mipmap.woman_normal);
        is_choose_man = true;
    }


    private void Init() {
        LayoutInflater inflater = LayoutInflater.from(context);
        mMenuView = inflater.inflate(R.layout.choose_sex_pop_view, null);

        btn_choose_man = (Button) mMenuView.findViewById(R.id.button_choose_man);
        btn_choose_woman = (Button) mMenuView.findViewById(R.id.button_choose_woman);
        btn_sex_confirm = (Button) mMenuView.findViewById(R.id.btn_sex_confirm);

        btn_choose_man.setOnClickListener(mOnClickListener);
        btn_choose_woman.setOnClickListener(mOnClickListener);
        // Confirm clicks go straight to the caller's listener; this class adds no dismiss of its
        // own on confirm.
        btn_sex_confirm.setOnClickListener(onConfirmClickListener);


        // 设置布局
        setContentView(mMenuView);
        // 设置弹出窗口特征
        setAnimationStyle(R.style.AnimationFade);

        // 设置视图的大小
        setWidth((int)(getScreenWidth() * 0.8));
        // The width set just above is 80% of the display width in pixels, e.g. 1080 gives 864; the
        // height wraps the content.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // An ARGB value with zero alpha, so the window background is fully transparent and only
        // the inflated layout shows.
        ColorDrawable dw = new ColorDrawable(0x000000);
        setBackgroundDrawable(dw);//设置弹窗背景透明

        // Dims at construction rather than at show time. The context must be an Activity, or this
        // cast throws ClassCastException.
        setPopBackgroundAlpha((Activity) context, 0.5f);
        // 增加弹窗消失时监听器
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setPopBackgroundAlpha((Activity) context, 1f);
            }
        });

        // 在屏幕上点击界面消失
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Top edge of the card inside the root view; the event's y is in the same root
                // coordinates, so y below this value means the finger lifted above the card.
                int height = mMenuView.findViewById(R.id.rl_choose_sex).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                        setPopBackgroundAlpha((Activity) context, 1f);
                    }
                }
                // Returns true for every event, so each touch that reaches the root view is
                // consumed here.
                return true;
            }
        });

    }

    /**
     * 设置显示选择即存起来的性别
     */
    private void initSex() {
        // A null or empty default leaves the layout's initial backgrounds and an empty result.
        if (!TextUtils.isEmpty(mDefaultSex)) {
            if ("男".equals(mDefaultSex)) {
                chooseMan();
            } else if ("女".equals(mDefaultSex)) {
                chooseWoman();
            }
            // Any non-empty default is stored as the result, even one matching neither label, in
            // which case no button is repainted.
            sex_choose_result = mDefaultSex;
        }
    }

    /**
     * @param activity 当前页面
     * @param bgAlpha  背景
     * @MethodName : Public Method setPopBackgroundAlpha
     * @Description : 方法描述：给背景添加透明覆盖
     */
    public void setPopBackgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Alpha applies to the Activity's whole window: 0.5 makes it half transparent while the
        // popup is up, and 1 restores it.
        lp.alpha = bgAlpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 获取屏幕的宽度
     *
     * @return 屏幕宽度
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Width of the default display in pixels.
        return wm.getDefaultDisplay().getWidth();
    }
}
