/*
 * Feeds a grid of picture items to a list view, each with a title and a button that opens a detail
 * screen. Items are kept in a LinkedList, so new data can be added at either end. getView gives
 * each ScaleImageView the item's width and height before loading its picture through
 * ImageLoaderUtil. The click listener reads the adapter's context and its title field when the
 * user clicks.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.LinkedList;

import net.dravator.dangzeng.R;
import net.dravator.temp.activity.ShootDetailActivity;
import net.dravator.temp.bean.ImgModel;
import net.dravator.watherflow.ScaleImageView;

public class WatherFlowAdapter extends BaseAdapter {


    private Context context;
    /**
     * Read when a click happens, so a later setTitle also changes what rows that are already bound
     * pass on.
     */
    private String modilarTitle;
    private LinkedList<ImgModel> mImageList;

    public WatherFlowAdapter(Context context) {
        this.context = context;
        this.mImageList = new LinkedList<ImgModel>();
    }

    static class ViewHolder {
        ScaleImageView imageView;
        ImageButton ibtnItemImg;
        TextView tvTitle;

    }

    @Override
    public int getCount() {
        return this.mImageList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mImageList.get(position);
    }

	public void setTitle(String modilarTitle) {
		this.modilarTitle = modilarTitle;
	}

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ImgModel imageInfo;

        if (convertView == null) {
            LayoutInflater layoutInflator = LayoutInflater.from(parent.getContext());
            convertView = layoutInflator.inflate(R.layout.wather_shoot_item_layout, null);

            holder = new ViewHolder();
            holder.imageView = (ScaleImageView) convertView.findViewById(R.id.ivItemImg);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.ibtnItemImg = (ImageButton) convertView.findViewById(R.id.ibtnItemImg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        imageInfo = this.mImageList.get(position);

        // The size is set before the image loads, so the view can be sized before the picture
        // arrives.
        holder.imageView.setImageWidth(imageInfo.getWidth());
        holder.imageView.setImageHeight(imageInfo.getHeight());
        holder.tvTitle.setText(imageInfo.getTitle());

        // empty_photo is passed along with the URL to ImageLoaderUtil.display.
        ImageLoaderUtil.display(holder.imageView, imageInfo.getImgUrl(), R.drawable.empty_photo);
        holder.ibtnItemImg.setOnClickListener(new ItemClickListener(imageInfo));
        return convertView;
    }


    /**
     * The list is only refreshed when isRefresh is true. Callers that pass false must call
     * notifyDataSetChanged themselves before the list shows the new items.
     */
    public void addItemLast(ArrayList<ImgModel> datas, boolean isRefresh) {
        this.mImageList.addAll(datas);
        if (isRefresh)
            this.notifyDataSetChanged();
    }

    public void clear () {
        this.mImageList.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Each item goes to the front in turn, so the batch comes out reversed: adding [a, b] to [x]
     * gives [b, a, x]. The list is not refreshed here.
     */
    public void addItemTop(ArrayList<ImgModel> datas) {
        for (ImgModel info: datas) {
            this.mImageList.addFirst(info);
        }
    }

    public class ItemClickListener implements View.OnClickListener {

        private ImgModel shootEntity;

        public ItemClickListener(ImgModel shootEntity) {
            this.shootEntity = shootEntity;
        }

        @Override
        public void onClick(View v) {
            // The id is passed as a string, together with the current title.
            ShootDetailActivity.detailLauncher(context, "" + shootEntity.getId(), modilarTitle);

        }
    }
}
