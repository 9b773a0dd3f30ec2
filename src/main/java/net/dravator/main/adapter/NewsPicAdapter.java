/*
 * Backs a list of picture-news rows. addList appends NewsPicModel items and refreshes the list.
 * getView inflates or reuses a row, caching its title, three image views and button in a Holder
 * kept as the view tag. fillModelNewsAtlasView then sizes the images, loads up to three pictures
 * and attaches an ItemClick to the button. A click opens the photo browser, marks the item read
 * and refreshes, so UtilsMethod.hasRead in getView can restyle the title on the next draw.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.common.ScreenImageSize;
import net.dravator.main.entitiy.ImageSize;
import net.dravator.main.entitiy.NewsPicModel;
import net.dravator.temp.activity.SubjectPhotoBrowserActivity;
import net.dravator.temp.help.UtilsMethod;

public class NewsPicAdapter extends BaseAdapter {

	/** 新闻列表 */
	protected ArrayList<NewsPicModel> alObjects = new ArrayList<NewsPicModel>();
	protected LayoutInflater mInflater;
	protected ScreenImageSize size;

	protected Context mContext;

	public NewsPicAdapter(Context context) {
		this.mContext = context;
		size = new ScreenImageSize(context);
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Appends after the existing items rather than replacing them, so call clear first to reload;
	 * a null list throws from addAll.
	 */
	public void addList(ArrayList<NewsPicModel> list) {
		alObjects.addAll(list);
		notifyDataSetChanged();
	}

	public ArrayList<NewsPicModel> getAlObjects() {
		return alObjects;
	}

	/**
	 * Does not notify, so the list view keeps showing old rows until addList or
	 * notifyDataSetChanged runs.
	 */
	public void clear() {
		if (null != alObjects) {
			alObjects.clear();
		}
	}

	@Override
	public int getCount() {
		alObjects.size();
		return null == alObjects ? 0 : alObjects.size();
	}

	public int getSize() {
		return null == alObjects ? 0 : alObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return null == alObjects ? null : alObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder picNewsHolder = null;
		// On a row's first use, inflate the layout and keep its child views in a Holder on the
		// tag, so recycled rows skip the findViewById lookups.
		if (null == convertView) {
			picNewsHolder = new Holder();
			convertView = mInflater.inflate(R.layout.news_item_atlas_layout,
					null);
			picNewsHolder.title = (TextView) convertView
					.findViewById(R.id.tvNewsAtlasTitle);
			picNewsHolder.one = (ImageView) convertView
					.findViewById(R.id.ivNewsAtlasOne);
			picNewsHolder.two = (ImageView) convertView
					.findViewById(R.id.ivNewsAtlasTwo);
			picNewsHolder.three = (ImageView) convertView
					.findViewById(R.id.ivNewsAtlasThree);
			picNewsHolder.btnClick = (ImageButton) convertView
					.findViewById(R.id.ibtnClickActivity);
			convertView.setTag(picNewsHolder);
		} else {
			picNewsHolder = (Holder) convertView.getTag();
		}
		final NewsPicModel model = alObjects.get(position);
				fillModelNewsAtlasView(model, picNewsHolder);
		UtilsMethod.hasRead(picNewsHolder.title, model.getNewsId());
		return convertView;
	}

	protected void fillModelNewsAtlasView(NewsPicModel item, Holder holder) {
		// The same size is applied to all three slots on every bind, and a null result leaves the
		// layout's own sizes. The cast requires each image view's parent to be a RelativeLayout.
		ImageSize imageSize = size.calculateListImageSize(10, 10, 3, 0.7);
		if(imageSize != null){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.one.getLayoutParams();
			params.width = imageSize.getWidth();
			params.height = imageSize.getHeight();
			holder.one.setLayoutParams(params);
			params = (RelativeLayout.LayoutParams)holder.two.getLayoutParams();
			params.width = imageSize.getWidth();
			params.height = imageSize.getHeight();
			holder.two.setLayoutParams(params);
			params = (RelativeLayout.LayoutParams)holder.three.getLayoutParams();
			params.width = imageSize.getWidth();
			params.height = imageSize.getHeight();
			holder.three.setLayoutParams(params);
		}
		// Fills the first min(size, 3) slots and clears the rest with a null bitmap, so a recycled
		// row does not keep pictures from its previous item; for example, two URLs fill one and
		// two and blank three. A null list leaves all three views as they were.
		if (null != item.getImgList()) {
			if (item.getImgList().size() > 2) {
				ImageLoaderUtil.displayImage(holder.one, item.getImgList().get(0));
				ImageLoaderUtil.displayImage(holder.two, item.getImgList().get(1));
				ImageLoaderUtil.displayImage(holder.three, item.getImgList().get(2));
			} else if (item.getImgList().size() > 1) {
				ImageLoaderUtil.displayImage(holder.one, item.getImgList().get(0));
				ImageLoaderUtil.displayImage(holder.two, item.getImgList().get(1));
				holder.three.setImageBitmap(null);
			} else if (item.getImgList().size() > 0) {
				ImageLoaderUtil.displayImage(holder.one, item.getImgList().get(0));
				holder.two.setImageBitmap(null);
				holder.three.setImageBitmap(null);
			} else{
				holder.one.setImageBitmap(null);
				holder.two.setImageBitmap(null);
				holder.three.setImageBitmap(null);
			}
		}
		holder.title.setText(item.getTitle());
		// A new listener is made on each bind, so the button always opens the item now shown in
		// this row.
		holder.btnClick.setOnClickListener(new ItemClick(item));
	}

	/**
	 * Passes the item's id, up count and title as strings in the Bundle, then records the id as
	 * read and refreshes the list.
	 */
	public class ItemClick implements View.OnClickListener {
		NewsPicModel picModel;

		public ItemClick(NewsPicModel picModel) {
			super();
			this.picModel = picModel;
		}

		@Override
		public void onClick(View v) {
			Bundle bundle = new Bundle();
			bundle.putString("themeId", picModel.getNewsId() + "");
			bundle.putString("up", picModel.getUpNum() + "");
			bundle.putString("title", picModel.getTitle());
			SubjectPhotoBrowserActivity.launcher(v.getContext(),
					SubjectPhotoBrowserActivity.class, bundle);
			UtilsMethod.read(picModel.getNewsId());
			notifyDataSetChanged();
		}
	}

	/**
	 * Child views of one row, found once at inflate time and reused while the row is recycled.
	 */
	static class Holder {
		public ImageView one;
		public ImageView two;
		public ImageView three;
		public TextView title;
		public ImageButton btnClick;
	}

}
