/*
 * Renders a feed of reports in three layouts chosen by report type: text with pictures, audio, and
 * video. getItemViewType turns the type into one of three view-type constants, getItemLayoutId
 * turns that into a layout, and bindData sends the row to the matching bind method. Each bind
 * method fills its own widgets and then calls bindCommentData for the shared comment and liker
 * block. Pictures open PicturesBrowseActivity and videos open a full-screen player, while audio
 * taps go to a MediaPlayerClickListner set by the host, which owns playback. Avatars and
 * thumbnails load from one storage domain key, and report media from others.
 */
package net.dravator.live.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import fm.jiecao.jcvideoplayer_lib.JCFullScreenActivity;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

import mobile.xinhuamm.common.config.Constants;
import mobile.xinhuamm.model.LiveType;
import mobile.xinhuamm.model.locale.Comment;
import mobile.xinhuamm.model.report.Report;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.adapter.BaseRecyclerAdapter;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.adapter.RecyclerViewHolder;

import net.dravator.aizhoukou.activity.R;
import net.dravator.live.activity.PicturesBrowseActivity;
import net.dravator.live.view.AudioPlayView;

import org.feezu.liuli.timeselector.Utils.TextUtil;

public class ReportListAdapter extends BaseRecyclerAdapter<Report> {
    /**
     * These three values are both the view types handed to the RecyclerView and the keys of the
     * layout switch, so they must stay distinct and match getItemLayoutId.
     */
    private static final int View_Type_Txt_img = 0;
    private static final int View_Type_Audio = 1;
    private static final int View_Type_Video = 2;
    private String TAG = "ReportListAdapter";

    public ReportListAdapter(Context context) {
        super(context);
    }

    public ReportListAdapter(Context ctx, List<Report> list) {
        super(ctx, list);
    }

    @Override
    public int getItemViewType(int position) {
        Report item = mData.get(position);
        // Compares the report type with each LiveType value in turn. A type matching none falls
        // back to the base class's view type for this position.
        return LiveType.TextImg.getValue() == item.getType() ? View_Type_Txt_img : LiveType.Audio.getValue() == item.getType() ? View_Type_Audio : LiveType.Video.getValue() == item.getType() ? View_Type_Video : super.getItemViewType(position);

    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Stays 0 when the view type is none of the three constants.
        int id = 0;
        switch (viewType) {
            case View_Type_Txt_img:
                id = R.layout.item_txt_img_report;
                break;
            case View_Type_Audio:
                id = R.layout.item_audio_report;
                break;
            case View_Type_Video:
                id = R.layout.item_video_report;
                break;
            default:
                break;
        }
        return id;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final Report item) {
        holder.getBinding().setVariable(4, item);
        // Recomputed from the item's type, so the chosen bind method matches the layout created
        // for this view type.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case View_Type_Txt_img:
                //处理图文类型数据
                bindTxtImgData(holder, item);
                break;
            case View_Type_Audio:
                //处理语音类型数据
                bindAudioData(holder, item);
                break;
            case View_Type_Video:
                //处理视频类型数据
                bindVideoData(holder, item);
                break;
            default:
                break;
        }

    }

    private void bindVideoData(RecyclerViewHolder holder, final Report item) {
        SimpleDraweeView ivImg = (SimpleDraweeView) holder.getView(R.id.iv_img);
        SimpleDraweeView ivHeadImg = (SimpleDraweeView) holder.getView(R.id.iv_head_img);
        RelativeLayout rlImg = (RelativeLayout) holder.getView(R.id.rl_img);
        TextView tvContent = (TextView) holder.getView(R.id.tv_content);
        // Hides the caption view when the content is null or empty.
        tvContent.setVisibility(TextUtil.isEmpty(item.getContent()) ? View.GONE : View.VISIBLE);
        ivHeadImg.setImageURI(Constants.getOssDomain("xinhua-usercenter") + item.getHead());
        ivImg.setImageURI(Constants.getOssDomain("xinhua-usercenter") + item.getThumbnail());
        rlImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "videoUrl=" + item.getVideo());
                // A report without a video path ignores the tap. The player title falls back to a
                // fixed caption when content is null, and the address joins the media domain with
                // the stored path.
                if (!TextUtils.isEmpty(item.getVideo())) {
                    String text = item.getContent() == null ? "视频播放" : item.getContent();
                    String videoUrl = Constants.getOssDomain("xinhua-zbcb") + item.getVideo();
                    Log.i(TAG, "videoUrl=" + videoUrl);
                    JCFullScreenActivity.toActivity(mContext, videoUrl, JCVideoPlayerStandard.class, text);
                }
            }
        });
        bindCommentData(holder, item);

    }

    /**
     * Shows no picture area, one large picture, or a grid of up to four, depending on how many
     * comma-separated paths the report carries.
     */
    public void bindTxtImgData(RecyclerViewHolder holder, final Report item) {
        SimpleDraweeView ivImgSingle = (SimpleDraweeView) holder.getView(R.id.iv_img_single);
        SimpleDraweeView[] imgs = new SimpleDraweeView[]{
                (SimpleDraweeView) holder.getView(R.id.iv_img_one),
                (SimpleDraweeView) holder.getView(R.id.iv_img_two),
                (SimpleDraweeView) holder.getView(R.id.iv_img_three),
                (SimpleDraweeView) holder.getView(R.id.iv_img_four)
        };
        RelativeLayout rlImgsLayout = (RelativeLayout) holder.getView(R.id.rl_Img_Layout);
        SimpleDraweeView ivHeadImg = (SimpleDraweeView) holder.getView(R.id.iv_head_img);
        TextView tvContent = (TextView) holder.getView(R.id.tv_content);
        ivHeadImg.setImageURI(Constants.getOssDomain("xinhua-usercenter") + item.getHead());
        tvContent.setVisibility(TextUtil.isEmpty(item.getContent()) ? View.GONE : View.VISIBLE);
        //图片处理
        if (!TextUtil.isEmpty(item.getPictures())) {
            final String[] picturesUrl = item.getPictures().split(",");
            // split never returns null. The array is empty only when the string holds nothing but
            // commas, such as ",", because trailing empty parts are dropped.
            if (picturesUrl == null || picturesUrl.length == 0) {
                rlImgsLayout.setVisibility(View.GONE);
                ivImgSingle.setVisibility(View.GONE);
            } else if (picturesUrl.length == 1) {
                ivImgSingle.setVisibility(View.VISIBLE);
                rlImgsLayout.setVisibility(View.GONE);
                ivImgSingle.setImageURI(Constants.getOssDomain("xinhua-zbcb") + picturesUrl[0]);
                ivImgSingle.setOnClickListener(new ImageClickListener(0, picturesUrl));
            } else {
                rlImgsLayout.setVisibility(View.VISIBLE);
                ivImgSingle.setVisibility(View.GONE);
                // With three paths, slots 0 to 2 show pictures and slot 3 is hidden. With six,
                // only the first four show, yet each slot's listener carries the full array, so
                // the browser can page through all six.
                for (int i = 0; i < 4; i++) {
                    if (picturesUrl.length > i) {
                        imgs[i].setVisibility(View.VISIBLE);
                        imgs[i].setImageURI(Constants.getOssDomain("xinhua-zbcb") + picturesUrl[i]);
                    } else {
                        imgs[i].setVisibility(View.GONE);
                    }
                    imgs[i].setOnClickListener(new ImageClickListener(i, picturesUrl));
                }
            }
        } else {
            rlImgsLayout.setVisibility(View.GONE);
            ivImgSingle.setVisibility(View.GONE);
        }
        bindCommentData(holder, item);
    }


    /**
     * The player view gets the full audio address and the duration as text. A tap only asks the
     * host listener to play this view, and nothing happens if none is set.
     */
    public void bindAudioData(RecyclerViewHolder holder, final Report item) {
        SimpleDraweeView ivHeadImg = (SimpleDraweeView) holder.getView(R.id.iv_head_img);
        ivHeadImg.setImageURI(Constants.getOssDomain("xinhua-usercenter") + item.getHead());
        final AudioPlayView audioPlayView = (AudioPlayView) holder.getView(R.id.audio_play_view);
        audioPlayView.setAudioUrl(Constants.getOssDomain("xinhua-zbcb-mp3") + item.getAudio());
        audioPlayView.setDuration("" + item.getDuration());
        audioPlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayerClickListner != null) {
                    mediaPlayerClickListner.playAudio(audioPlayView);
                }
            }
        });
        bindCommentData(holder, item);
    }


    /**
     * Shared by all three layouts. It lists at most three comments, then shows the liker line and
     * the surrounding container only when there is something to show.
     */
    public void bindCommentData(RecyclerViewHolder holder, final Report item) {
        LinearLayout llCommentLayout = (LinearLayout) holder.getView(R.id.ll_comment_layout);
        LinearLayout llCommnetLikerContainer = (LinearLayout) holder.getView(R.id.ll_comment_liker_container);
        TextView tvLiker = (TextView) holder.getView(R.id.tv_liker);
        List<Comment> commentList = item.getComments();
        // Cleared first because the row may be reused and would otherwise keep an earlier report's
        // comments beside the new ones.
        llCommentLayout.removeAllViews();
        if (commentList == null || commentList.size() == 0) {
            llCommentLayout.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < commentList.size(); i++) {
                // Stops after indexes 0, 1 and 2, so a report with five comments shows three.
                if (i == 3) {
                    break;
                }
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_comment, null);
                llCommentLayout.setVisibility(View.VISIBLE);
                TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
                String content = commentList.get(i).getReviewer() + "：" + commentList.get(i).getCcontent();
                // For reviewer "abc" and comment "hi" the text is "abc：hi". The span below then
                // ends at 3 + 1 = 4, covering the first four characters.
                SpannableStringBuilder ssb = new SpannableStringBuilder(content);
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(mContext.getResources().getColor(net.dravator.dangzeng.R.color.blue));
                // Colors the reviewer name plus the following full-width colon; a null reviewer
                // turns into "null" in the text and is measured the same way.
                ssb.setSpan(blueSpan, 0, String.valueOf(commentList.get(i).getReviewer()).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvContent.setText(ssb);
                llCommentLayout.addView(view);
            }
        }
        if (TextUtil.isEmpty(item.getLiker())) {
            tvLiker.setVisibility(View.GONE);
        } else {
            item.setLiker(item.getLiker());
            tvLiker.setVisibility(View.VISIBLE);
        }
        // The container shows when at least one comment exists or a liker string is present, and
        // hides only when both are absent.
        if ((commentList != null && commentList.size() != 0) || !TextUtil.isEmpty(item.getLiker())) {
            llCommnetLikerContainer.setVisibility(View.VISIBLE);
        } else {
            llCommnetLikerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the picture browser on the tapped index with the address of every picture of the report.
     */
    class ImageClickListener implements View.OnClickListener {

        /**
         * Index of the tapped picture, sent to the browser as its starting position.
         */
        int mPosition;
        String[] mPicturesUrl;

        ImageClickListener(int Position, String[] picturesUrl) {
            this.mPosition = Position;
            this.mPicturesUrl = picturesUrl;
        }

        @Override
        public void onClick(View v) {
            // Full addresses are built at tap time from the stored paths, in the report's order.
            // The browser gets the list under "imgsUrl" and the index under "position".
            ArrayList<String> imgList = new ArrayList<String>();
            for (int j = 0; j < mPicturesUrl.length; j++) {
                imgList.add(Constants.getOssDomain("xinhua-zbcb") + mPicturesUrl[j]);
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("imgsUrl", imgList);
            bundle.putInt("position", mPosition);
            PicturesBrowseActivity.launcherActivity(mContext, PicturesBrowseActivity.class, bundle);
        }
    }


    /**
     * Null until the host sets it; audio taps are ignored until then.
     */
    private MediaPlayerClickListner mediaPlayerClickListner;

    public void setMediaPlayerClickListner(MediaPlayerClickListner mediaPlayerClickListner) {
        this.mediaPlayerClickListner = mediaPlayerClickListner;
    }

    /**
     * Implemented by the host, which receives the tapped AudioPlayView already given its address
     * and duration.
     */
    public interface MediaPlayerClickListner {
        void playAudio(AudioPlayView audioPlayView);
    }


}
