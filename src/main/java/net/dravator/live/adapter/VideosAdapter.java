/*
 * Renders each video entry as a row with a cover thumbnail, a formatted duration and a readable
 * file size, and routes taps on the edit and play areas to optional callbacks. Callers register
 * those callbacks through the two setters, and until then those taps are ignored. The data-binding
 * variable receives the whole item, while the cover, length and size views are filled in by hand.
 */
package net.dravator.live.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobile.xinhuamm.common.util.BitmapUtils;
import mobile.xinhuamm.common.util.DateUtils;
import mobile.xinhuamm.model.videos.VideoResult;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.adapter.BaseRecyclerAdapter;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.adapter.RecyclerViewHolder;

import net.dravator.aizhoukou.activity.R;

public class VideosAdapter extends BaseRecyclerAdapter<VideoResult> {

    /**
     * Both listeners may stay null, and each click handler in bindData checks for that before
     * calling them.
     */
    private OnEditClickListener mOnEditClickListener;
    private OnPlayClickListener mOnPlayClickListener;

    public VideosAdapter(Context ctx) {
        super(ctx);
    }

    public void setmOnEditClickListener(OnEditClickListener onEditClickListener) {
        this.mOnEditClickListener = onEditClickListener;
    }

    public void setmOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        this.mOnPlayClickListener = onPlayClickListener;
    }
    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_videos;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final VideoResult item) {
        ViewDataBinding viewDataBinding = holder.getBinding();
        viewDataBinding.setVariable(6, item);

        ImageView img_videosCover = (ImageView) holder.getView(R.id.img_cover_videos);
        TextView video_length = holder.getTextView(R.id.tv_video_length);
        TextView video_size = holder.getTextView(R.id.tv_video_size);
        ImageView img_edit_videos = holder.getImageView(R.id.img_edit_videos);
        RelativeLayout rl_edit_videos = (RelativeLayout) holder.getView(R.id.rl_edit_videos);
        RelativeLayout rl_play_videos = (RelativeLayout) holder.getView(R.id.rl_play_videos);
        // A null thumbnail falls back to the default placeholder image.
        Bitmap bitmap = BitmapUtils.getVideoThumbnail(item.getPath(), 320, 180, MediaStore.Video.Thumbnails.MINI_KIND);
        if (bitmap != null) {
            img_videosCover.setImageBitmap(bitmap);
        } else {
            img_videosCover.setImageResource(R.mipmap.default_img_middle);
        }

        long duration = item.getDuration();
        video_length.setText(DateUtils.parseLength(duration));
        long fileLength = item.getSize();
        // Sizes are truncated to whole units: 500 gives "500B", 2048 gives "2KB", and 1,572,864
        // (1.5 MB) gives "1MB". A size of zero or below matches no branch, so the text stays
        // empty.
        String unit = "";
        if (fileLength < 1024 && fileLength > 0) {
            unit = String.format("%dB", fileLength);
        } else if (fileLength >= 1024 && fileLength < 1024 * 1024) {
            fileLength = fileLength / 1024;
            unit = String.format("%dKB", fileLength);
        } else if (fileLength >= 1024 * 1024) {
            fileLength = fileLength / 1024 / 1024;
            unit = String.format("%dMB", fileLength);
        }
        video_size.setText(unit);

        // Fresh listeners are set on each bind so they capture this bind's position and item, and
        // a recycled view never keeps an earlier row's values.
        rl_edit_videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnEditClickListener != null){
                    mOnEditClickListener.OnEditClick(position, item);
                }
            }
        });
        rl_play_videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnPlayClickListener != null){
                    mOnPlayClickListener.OnPlayClick(position, item);
                }
            }
        });
    }


    /**
     * Implemented by the screen hosting the list to react when a row's edit area is tapped.
     */
    public interface OnEditClickListener {
        void OnEditClick(int position, VideoResult item);
    }

    /**
     * Called with the bound position and item when a row's play area is tapped.
     */
    public interface OnPlayClickListener {
        void OnPlayClick(int position, VideoResult item);
    }
}
