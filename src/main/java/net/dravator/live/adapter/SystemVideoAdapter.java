/*
 * Binds local video entries into a grid of fixed-size cover tiles. Each bind sizes the cover to a
 * third of the screen width minus a 40dp margin, at a 16:9 ratio. It then shows a decoded video
 * thumbnail, a placeholder when decoding returns null, or an add icon for the final position.
 */
package net.dravator.live.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import java.util.List;

import mobile.xinhuamm.common.util.BitmapUtils;
import mobile.xinhuamm.common.util.ScreenDisPlaySizeUtils;
import mobile.xinhuamm.common.util.UiUtils;
import mobile.xinhuamm.model.videos.VideoResult;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.adapter.BaseRecyclerAdapter;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.adapter.RecyclerViewHolder;

import net.dravator.aizhoukou.activity.R;

public class SystemVideoAdapter extends BaseRecyclerAdapter<VideoResult>{

    private String TAG = "SystemVideoAdapter";

    public SystemVideoAdapter(Context ctx) {
        super(ctx);
    }

    public SystemVideoAdapter(Context ctx, List<VideoResult> list) {
        super(ctx, list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_system_video;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, VideoResult item) {
        ImageView imageView = holder.getImageView(R.id.iv_video_cover);
        // Example: on a 1080px screen where 40dp is 120px, this gives (1080 - 120) / 3 = 320px.
        // The next line then gives 320 * 9 / 16 = 180px, and multiplying before dividing keeps
        // integer rounding small.
        int width = (ScreenDisPlaySizeUtils.width(mContext) - (int) UiUtils.dp2px(mContext, 40)) / 3;
        imageView.getLayoutParams().width = width;
        imageView.getLayoutParams().height = width * 9/16;
        Log.d(TAG, "width=" + imageView.getLayoutParams().width + " height=" + imageView.getLayoutParams().height);
        // The last position always shows the add icon, whatever its item holds.
        if (position == getItemCount() - 1) {
            imageView.setImageResource(R.mipmap.add);
        } else {
            // The thumbnail is requested at 320x180 mini kind each time the row is bound, and a
            // null result falls back to the default image.
            Bitmap bitmap = BitmapUtils.getVideoThumbnail(item.getPath(), 320, 180, MediaStore.Video.Thumbnails.MINI_KIND);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.mipmap.default_img_middle);
            }
        }
    }
}
