/*
 * Binds each live event to the item_locales row. The item goes to the data-binding layer, then the
 * code fills the participation line, sizes the cover to a 16:9 box from the screen width, loads
 * the cover from the configured storage domain and picks a type badge.
 */
package net.dravator.live.adapter;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import mobile.xinhuamm.common.config.Constants;
import mobile.xinhuamm.model.LiveState;
import mobile.xinhuamm.model.LiveType;
import mobile.xinhuamm.model.locale.Locale;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.adapter.BaseRecyclerAdapter;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.adapter.RecyclerViewHolder;

import net.dravator.aizhoukou.activity.R;

public class LocaleListAdapter extends BaseRecyclerAdapter<Locale> {

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_locales;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, Locale item) {
        holder.getBinding().setVariable(1, item);

        SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.iv_cover);
        final TextView tvNumOfPartake = holder.getTextView(R.id.tv_numofpartake);
        final ImageView Img_locales_type = holder.getImageView(R.id.iv_locales_type);
        //根据直播状态判断显示开始时间还是参与人数
        if (LiveState.UnStart.getValue() == item.getState()) {
            tvNumOfPartake.setText(item.getStarttimeString());
        } else {
            tvNumOfPartake.setText(item.getNumofpartake() + "人参与");
        }
        //处理图片
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        int width = display.getWidth();
        // Height is the full display width times 9/16 with integer division, so a 1080-pixel-wide
        // screen gives 1080*9/16 = 607 pixels.
        imageView.getLayoutParams().height = width * 9 / 16;
        imageView.setImageURI(Constants.getOssDomain("xinhua-zbcb") + item.getCover());

           // The type is stored as text and parsed at each comparison, so a value that is not a
           // whole number throws NumberFormatException. Text-image and audio get their own badges,
           // and every other type gets the video badge.
           if(LiveType.TextImg.getValue()==Integer.parseInt(item.getType())){
               Img_locales_type.setImageResource(R.mipmap.type_pics_big);
           }else if(LiveType.Audio.getValue()==Integer.parseInt(item.getType())){
               Img_locales_type.setImageResource(R.mipmap.type_audio_big);
           }else {
               Img_locales_type.setImageResource(R.mipmap.type_videos_big);
           }
    }

    /**
     * Both constructors only pass through to the base adapter; this one also gives it an initial
     * list.
     */
    public LocaleListAdapter(Context ctx, List<Locale> list) {
        super(ctx, list);
    }

    public LocaleListAdapter(Context context) {
        super(context);
    }
}
