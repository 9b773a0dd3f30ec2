/*
 * Binds each of the user's own live events to item_my_locale, showing a type badge, the cover, a
 * colored review-status label, a reason dialog for rejected events and an edit icon. The host
 * registers an OnEditClickListener to learn which row's edit icon was tapped; the adapter itself
 * changes no data. Status code 4 drives both the dialog and, together with code 1, the edit icon,
 * so these checks must stay in step with the label switch.
 */
package net.dravator.live.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import mobile.xinhuamm.common.config.Constants;
import mobile.xinhuamm.model.mylocale.MyLocaleResult;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.adapter.BaseRecyclerAdapter;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.adapter.RecyclerViewHolder;

import net.dravator.aizhoukou.activity.R;

public class MyLocaleListAdapter extends BaseRecyclerAdapter<MyLocaleResult> {

    public MyLocaleListAdapter(Context context) {
        super(context);
    }
    /**
     * Optional; it is null until setOnEditClickListener is called, and edit taps are ignored while
     * it is null.
     */
    private OnEditClickListener mOnEditClickListener;
    public void setOnEditClickListener(OnEditClickListener onEditClickListener) {
        mOnEditClickListener = onEditClickListener;
    }

    /**
     * Called from the edit icon with the position and item captured when the row was bound. An
     * insert or removal above the row without a rebind leaves that position stale.
     */
    public interface OnEditClickListener {
        void OnEditClick(int p, MyLocaleResult localEditInfo);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_my_locale;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final MyLocaleResult item) {
        holder.getBinding().setVariable(2, item);

        SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.img_mylocale_cover);
        final TextView tv_mylocale_check_state = holder.getTextView(R.id.tv_mylocale_check_state);
        final ImageView img_edit_mylocale = holder.getImageView(R.id.img_edit_mylocale);
       final ImageView Img_mylocale_type = holder.getImageView(R.id.iv_mylocale_type);

        // Type 1 shows the picture badge, 2 the audio badge, and any other value the video badge.
        Img_mylocale_type.setImageResource(1==item.getType()?R.mipmap.type_pics_big:2==item.getType()?R.mipmap.type_audio_big:R.mipmap.type_videos_big);

        //获得封面地址
        Log.d("MyLocaleAdapter", "bindData: "+item.getCover());
        imageView.setImageURI(Constants.getOssDomain("xinhua-zbcb") + item.getCover());
        //设置审核状态及处理状态颜色
        int check_state = item.getState();
        // Each listed code sets its own text and one of three backgrounds. Codes 0, 4 and 32 share
        // the fail background, 1 and 8 the in-review one, and 2 and 16 the success one.
        switch (check_state) {
            case 0:
                tv_mylocale_check_state.setText("未知状态");
                tv_mylocale_check_state.setBackgroundResource(R.drawable.check_fail_bg);
                break;
            case 2:
                tv_mylocale_check_state.setText("审核通过");
                tv_mylocale_check_state.setBackgroundResource(R.drawable.check_success_bg);
                break;
            case 4:
                tv_mylocale_check_state.setText("审核失败");
                tv_mylocale_check_state.setBackgroundResource(R.drawable.check_fail_bg);
                break;
            case 8:
                tv_mylocale_check_state.setText("即将开始");
                tv_mylocale_check_state.setBackgroundResource(R.drawable.check_ischecking_bg);
                break;
            case 1:
                tv_mylocale_check_state.setText("正在审核");
                tv_mylocale_check_state.setBackgroundResource(R.drawable.check_ischecking_bg);
                break;
            case 16:
                tv_mylocale_check_state.setText("正在直播");
                tv_mylocale_check_state.setBackgroundResource(R.drawable.check_success_bg);
                break;
            case 32:
                tv_mylocale_check_state.setText("直播回顾");
                tv_mylocale_check_state.setBackgroundResource(R.drawable.check_fail_bg);
                break;
        }
        //审核失败的直播可点击并显示审核不通过原因
        if (item.getState() == 4) {
            tv_mylocale_check_state.setClickable(true);
            tv_mylocale_check_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("审核失败原因")
                            .setMessage(item.getNotThroughReason())
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                }
            });
        } else {
            tv_mylocale_check_state.setClickable(false);
        }
        //正在审核和审核失败的直播可以编辑
        if (check_state == 1 || check_state == 4) {
            img_edit_mylocale.setVisibility(View.VISIBLE);
            // The listener is replaced on every bind so a reused row reports its current position
            // and item. Rows in other states hide the icon with GONE, which also frees its layout
            // space.
            img_edit_mylocale.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnEditClickListener != null) {
                        mOnEditClickListener.OnEditClick(position, item);
                    }
                }
            });
        } else {
            img_edit_mylocale.setVisibility(View.GONE);
        }
    }

}
