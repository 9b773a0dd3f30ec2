/*
 * Binds each of the user's submitted reports to item_my_reports: cover, type icon, creation time,
 * and a review-status label with its background. The edit icon is hidden only for approved reports
 * and forwards taps to an OnEditClickListener that the host registers through
 * setmOnEditClickListener. Rejected reports also make the status label open a dialog with the
 * rejection reason. Text, icons and listeners are set on each bind because rows are reused.
 */
package net.dravator.live.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.SimpleDateFormat;
import java.util.Date;

import mobile.xinhuamm.common.config.Constants;
import mobile.xinhuamm.model.myreport.MyReportResult;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.adapter.BaseRecyclerAdapter;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.adapter.RecyclerViewHolder;

import net.dravator.aizhoukou.activity.R;

public class MyReportListAdapter extends BaseRecyclerAdapter<MyReportResult> {

    public MyReportListAdapter(Context ctx) {
        super(ctx);
    }
    /**
     * Null until the setter is called; edit taps are dropped while it stays null.
     */
    private OnEditClickListener mOnEditClickListener;

    public void setmOnEditClickListener(OnEditClickListener onEditClickListener) {
        mOnEditClickListener = onEditClickListener;
    }

    public interface OnEditClickListener {
        /**
         * Receives the row position and item captured when the row was bound.
         */
        void OnEditClick(int p, MyReportResult localEditInfo);
    }

    @Override
    public int getItemLayoutId(final int viewType) {
        return R.layout.item_my_reports;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final MyReportResult item) {
        holder.getBinding().setVariable(3, item);

        Log.d("MyReportListAdapter", "bindData: "+item);
        SimpleDraweeView img_myReport_cover = (SimpleDraweeView) holder.getView(R.id.img_cover_myReport);
        TextView create_time = holder.getTextView(R.id.tv_create_time);
        TextView tv_content = holder.getTextView(R.id.tv_content);
        final ImageView img_edit_myReport = holder.getImageView(R.id.img_edit_myReport);
        final TextView tv_check_state = holder.getTextView(R.id.tv_check_state);
        final ImageView img_report_type = holder.getImageView(R.id.iv_report_type);
        //处理图片
        String localeCover = item.getCover();
        // Unlike the other adapters, the joined address is parsed into a Uri first. The path from
        // getCover is appended to the domain with no separator added.
        img_myReport_cover.setImageURI(Uri.parse(Constants.getOssDomain("xinhua-zbcb")+localeCover));
        int type = item.getType();
        // Type codes 1, 2 and 4 pick the picture, voice and video icons; the default branch sets
        // nothing.
        switch (type){
            case 1:
                img_report_type.setImageResource(R.mipmap.my_report_pics_type);
                break;
            case 2:
                img_report_type.setImageResource(R.mipmap.my_report_voice_type);
                break;
            case 4:
                img_report_type.setImageResource(R.mipmap.my_report_videos_type);
                break;
            default:
                break;
        }
        //处理上传时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        String createTime = dateFormat.format(new Date(item.getCreatetime()));
        create_time.setText(createTime);
        //处理审核状态
        switch (item.getState()) {
            default:
                tv_check_state.setText("未知状态");
                tv_check_state.setBackgroundResource(R.drawable.check_ischecking_bg);
                break;
            case 1:
                tv_check_state.setText("正在审核");
                tv_check_state.setBackgroundResource(R.drawable.check_fail_bg);
                break;
            case 4:
                tv_check_state.setText("删除状态");
                tv_check_state.setBackgroundResource(R.drawable.check_success_bg);
                break;
            case 2:
                tv_check_state.setText("审核通过");
                tv_check_state.setBackgroundResource(R.drawable.check_success_bg);
                break;
            case 8:
                tv_check_state.setText("审核失败");
                tv_check_state.setBackgroundResource(R.drawable.check_fail_bg);
                break;
        }
        //审核通过的报道不可编辑
        if (item.getState() == 2){
            img_edit_myReport.setVisibility(View.GONE);
        }else {
            img_edit_myReport.setVisibility(View.VISIBLE);
        }
            // The listener is set on every row, hidden or not. A GONE view takes no taps, so only
            // rows not in state 2 can reach it.
            img_edit_myReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnEditClickListener != null) {
                        mOnEditClickListener.OnEditClick(position, item);
                    }
                }
            });
        // Only failed reports (8) get a reason dialog. Other states clear any listener left on a
        // recycled view.
        if (item.getState() == 8) {
            tv_check_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    // The reason comes from the item captured at bind time; the single button only
                    // dismisses the dialog.
                    builder.setTitle("审核失败原因:")
                            .setMessage(item.getNotThroughReason())
                            .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            });
        } else {
            tv_check_state.setOnClickListener(null);
        }
    }

}
