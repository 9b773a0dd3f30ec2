/*
 * Shows a list of NewsModel items, each in the same big-image row layout. Each item's numeric news
 * type is mapped to one of eight view types, and that type decides which parts of the row are
 * shown. addNewsList appends items, clear empties the list, and read saves an id to shared
 * preferences; all three then notify the list so visible rows rebind. On each bind the row
 * rescales its image, marks the title through UtilsMethod.hasRead, shows or hides the source, tag,
 * time and title by whether they are empty, and sets the type badge.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.application.UIMainApplication;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.help.DensityUtil;
import net.dravator.temp.help.UtilsMethod;

public class NewsLuzhouAdapter extends BaseAdapter {
	/**
	 * View-type values run from 0 to 7, which matches the 8 that getViewTypeCount reports, as the
	 * adapter contract requires.
	 */
	public static final int NEWS_XC_TYPE = 6;
	private final int NEWS_TXT_TYPE = 0;
	private final int NEWS_ATLAS_TYPE = 4;
	private final int NEWS_VIDEO_TYPE = 1;
	private final int NEWS_VOICE_TYPE = 2;
	private final int NEWS_LIVE_TYPE = 3;
	private final int NEWS_ADV_TYPE = 5;
	private final int NEWS_SUBJECT_TYPE = 7;

	private ArrayList<NewsModel> newsList = new ArrayList<NewsModel>();
	private LayoutInflater mInflater;
	private int width;

	public NewsLuzhouAdapter(Context context) {

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The image width is taken as the application's reported width minus 20 dp, converted to
		// pixels for this device.
		width = UIMainApplication.getInstance().getWidth()
				- DensityUtil.dip2px(context, 20);
	}

	/**
	 * A null list is ignored.
	 */
	public void addNewsList(ArrayList<NewsModel> _newsList) {
		if (_newsList != null) {
			newsList.addAll(_newsList);
		}
		// This notify runs even when the argument is null.
		notifyDataSetChanged();
	}

	public void clear() {

		newsList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {

		return newsList != null ? newsList.size() : 0;
	}

	public int getSize() {
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {

		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 8;
	}

	@Override
	public int getItemViewType(int position) {

		NewsModel model = (NewsModel) getItem(position);

		int type = model.getNewsType();

		// Maps server type codes 100001 to 100008 onto the view-type constants. Any other code
		// falls back to the plain text type, keeping the result inside the declared range.
		if (type == 100001) {
			return NEWS_TXT_TYPE;
		} else if (type == 100002) {
			return NEWS_VIDEO_TYPE;
		} else if (type == 100005) {

			return NEWS_ATLAS_TYPE;
		} else if (type == 100003) {

			return NEWS_VOICE_TYPE;
		} else if (type == 100004) {

			return NEWS_LIVE_TYPE;
		} else if (type == 100006) {

			return NEWS_ADV_TYPE;
		} else if (type == 100007) {

			return NEWS_XC_TYPE;
		} else if (type == 100008) {
			return NEWS_SUBJECT_TYPE;

		}
		return NEWS_TXT_TYPE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);
		ViewHolder holder;
		// All eight types inflate the same layout, so the type only changes which child views are
		// visible and what the badge shows.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.news_luzhou_item_layout,
					null);
			holder.ivNewsImg = (ImageView) convertView
					.findViewById(R.id.ivBigImg);
			holder.tvNewsTime = (TextView) convertView
					.findViewById(R.id.tvNewsTime);
			holder.tvNewsSource = (TextView) convertView
					.findViewById(R.id.tvNewsSource);
			holder.tvNewsType = (TextView) convertView
					.findViewById(R.id.tvNewsType);
			holder.tvTitle = (TextView) convertView
					.findViewById(net.dravator.dangzeng.R.id.tvNewsTitle);
			holder.rlbtmWrapper = convertView.findViewById(R.id.rlbtmWrapper);
			holder.ivNewsType = (ImageView) convertView
					.findViewById(R.id.ivNewsType);
			holder.tvNewsMsg = (TextView) convertView
					.findViewById(R.id.tvNewsMsg);
			holder.llNewsWrapper = convertView
					.findViewById(R.id.llNewsWrapper);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		NewsModel entity = (NewsModel) getItem(position);

		// The image height is fixed at 0.418 of the computed width. For example, a 1080 px width
		// minus 60 px (20 dp at density 3) gives (int)(1020 × 0.418) = 426 px.
		holder.ivNewsImg.getLayoutParams().height = (int) (width * 0.418);
		holder.ivNewsImg.requestLayout();

		if (entity != null) {
			NewsModel itemEntityNews = entity;
			// Runs on every bind, so a call to read followed by its notify refreshes titles that
			// are already on screen.
			UtilsMethod.hasRead(holder.tvTitle, itemEntityNews.getId());
			
			if (!TextUtils.isEmpty(itemEntityNews.getSource())) {

				holder.tvNewsSource.setVisibility(View.VISIBLE);
				holder.tvNewsSource.setText(itemEntityNews.getSource());
				holder.tvNewsSource.setSingleLine(true);
			} else {
				holder.tvNewsSource.setVisibility(View.GONE);
			}
			
			if (!TextUtils.isEmpty(itemEntityNews.getNewsTag())) {

				holder.tvNewsType.setVisibility(View.VISIBLE);
				holder.tvNewsType.setText(itemEntityNews.getNewsTag());
				holder.tvNewsType.setSingleLine(true);
			} else {
				holder.tvNewsType.setVisibility(View.GONE);
			}
			
			if (!TextUtils.isEmpty(itemEntityNews.getPublisDate())) {
				holder.tvNewsTime.setVisibility(View.VISIBLE);
				holder.tvNewsTime.setText(itemEntityNews.getPublisDate());
				holder.tvNewsTime.setSingleLine(true);
			} else {
				holder.tvNewsTime.setVisibility(View.GONE);
			}
			
			if (!TextUtils.isEmpty(itemEntityNews.getTitle())) {
				holder.tvTitle.setVisibility(View.VISIBLE);
				holder.tvTitle.setText(itemEntityNews.getTitle());
				holder.tvTitle.setMaxLines(2);
			} else {
				holder.tvTitle.setVisibility(View.GONE);
			}
			
			ImageLoaderUtil.display(holder.ivNewsImg,
					itemEntityNews.getImgUrl(), R.drawable.home_big_bg);

			// This runs after the title check above and overrides it. Ad rows always hide the
			// title and the bottom bar, and every other row shows both.
			if (type == NEWS_ADV_TYPE) {
				holder.tvTitle.setVisibility(View.GONE);
				holder.rlbtmWrapper.setVisibility(View.GONE);

			} else {
				holder.tvTitle.setVisibility(View.VISIBLE);
				holder.rlbtmWrapper.setVisibility(View.VISIBLE);
			}

			// Video and voice rows share the media badge with empty text. Gallery rows show the
			// atlas badge with the item's image count, and live rows show the audio badge. Every
			// other type hides the badge wrapper.
			if (type == NEWS_VIDEO_TYPE) {
				
				holder.llNewsWrapper.setVisibility(View.VISIBLE);
				holder.tvNewsMsg.setText("");
				holder.ivNewsType.setImageResource(R.drawable.news_type_media);
			} else if (type == NEWS_VOICE_TYPE) {
				holder.tvNewsMsg.setText("");
				holder.ivNewsType.setImageResource(R.drawable.news_type_media);
				holder.llNewsWrapper.setVisibility(View.VISIBLE);
			} else if (type == NEWS_ATLAS_TYPE) {

				holder.ivNewsType.setImageResource(R.drawable.news_type_atlas);
				holder.tvNewsMsg.setText(itemEntityNews.getImgNum());
				holder.llNewsWrapper.setVisibility(View.VISIBLE);
			} else if (type == NEWS_LIVE_TYPE) {
				holder.tvNewsMsg.setText("");
				holder.ivNewsType.setImageResource(R.drawable.news_type_aduio);
				holder.llNewsWrapper.setVisibility(View.VISIBLE);
			} else {
				
				holder.llNewsWrapper.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	public class ItemClickListener implements View.OnClickListener {

		private int key;
		private Object homeItemEntity;

		public ItemClickListener(int key, Object homeItemEntity) {
			this.homeItemEntity = homeItemEntity;
			this.key = key;

		}

		@Override
		public void onClick(View v) {
		}
	}

	/**
	 * Caches the row's child views in the row tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	public static class ViewHolder {
		View rlbtmWrapper;
		View llNewsWrapper;
		TextView tvNewsMsg;
		TextView tvTitle;
		ImageView ivNewsImg;
		TextView tvNewsTime;
		TextView tvNewsSource;
		TextView tvNewsType;
		ImageView ivNewsType;

	}

	/**
	 * The id is saved under the key "read" plus the id, with the id itself as the value; for
	 * example, 42 is stored as "42" under "read42".
	 */
	public void read(int id) {
		SharedPreferencesBase.getInstance(mInflater.getContext()).saveParams(
				"read" + id, "" + id);
		notifyDataSetChanged();

	}

}
