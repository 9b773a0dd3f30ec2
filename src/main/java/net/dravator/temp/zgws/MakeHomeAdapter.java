/*
 * Supplies rows for the home news list, binding each NewsEntity to one of four layouts chosen from
 * its attribute code. getView asks getItemViewType for the row type and inflates a fresh layout
 * when there is no recycled view or the type differs from the last one built. It then calls the
 * binder for that type, which looks up the layout's child views, loads images and trims the
 * subtitle. The two subtitle limits are read once in the constructor, and lastType is shared
 * across all getView calls. Items are held as Object and cast to NewsEntity, so addList must
 * receive NewsEntity elements.
 */
package net.dravator.temp.zgws;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chinainternetthings.entity.NewsEntity;
import com.chinainternetthings.help.Add;
import com.chinainternetthings.help.Clear;
import com.chinainternetthings.utils.ImageLoaderUtil;
import com.chinainternetthings.utils.TxtLengthUtils;
import com.chinainternetthings.view.NetImageView;

import java.util.ArrayList;

import net.dravator.dangzeng.R;

/**
 * 首页新闻内容数据适配器
 */
@SuppressLint("ViewHolder")
public class MakeHomeAdapter extends BaseAdapter {

	/**
	 * Declared as Object, but every read casts the element to NewsEntity.
	 */
	private ArrayList<Object> alObjects = new ArrayList<Object>();
	private LayoutInflater mInflater;

	public MakeHomeAdapter(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Character limits for the flash and picture subtitles, fixed for the adapter's lifetime.
		txtFlashLength = TxtLengthUtils.getNewsFlashLength();
		txtPictureLength = TxtLengthUtils.getNewsPictureLength();

	}

	@Add
	public void addList(ArrayList<Object> alObject) {
		// Appends to what is held; a caller wanting a replacement calls clear first, and the list
		// passed in must be non-null because addAll throws on null.
		this.alObjects.addAll(alObject);
		notifyDataSetChanged();
	}

	@Clear
	public void clear() {
		// clear does not call notifyDataSetChanged, so the list keeps its old rows on screen until
		// addList or another notify runs.
		if (alObjects != null)
			alObjects.clear();
	}

	@Override
	public int getCount() {
		return alObjects == null ? 0 : alObjects.size();
	}

	public int getSize() {
		return alObjects == null ? 0 : alObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return alObjects == null ? null : alObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsEntity entity = (NewsEntity) alObjects.get(position);
		int type = this.getItemViewType(position);
		NewsHolder holder;
		// A recycled view is reused only when this row's type equals the type of the last row
		// inflated, because lastType is kept across calls rather than per view; otherwise a new
		// layout is inflated even when convertView is non-null.
		if (convertView != null && type == lastType) {
			holder = (NewsHolder) convertView.getTag();
		} else {
			lastType = type;
			holder = new NewsHolder();
			switch (type) {
			case VIDEO:
				convertView = mInflater.inflate(R.layout.zgws_news_video_layout, null);
				break;
			case PICTURE:
				convertView = mInflater.inflate(R.layout.zgws_news_picture_layout, null);
				break;
			case ATLAS:
				convertView = mInflater.inflate(R.layout.zgws_news_atlas_layout, null);
				break;
			case FLASH:
				convertView = mInflater.inflate(R.layout.zgws_news_flash_layout, null);
				break;
			default:
				break;
			}
			// The holder is stored on the view for later reuse; its fields are filled by the
			// binders below, not here.
			convertView.setTag(holder);
		}
		switch (type) {
		case VIDEO:
			getModelNewsVideoView(convertView, entity, holder);
			break;
		case PICTURE:
			getModelNewsPictureView(convertView, entity, holder);
			break;
		case ATLAS:
			getModelNewsAtlasView(convertView, entity, holder);
			break;
		case FLASH:
			getModelNewsFlashView(convertView, entity, holder);
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * 组图视图数据
	 */
	private View getModelNewsAtlasView(View view, NewsEntity entity, NewsHolder holder) {
		// Child views are looked up again on every bind and written into the holder.
		holder.title = (TextView) view.findViewById(R.id.tvnews_atlas_title);
		holder.one = (NetImageView) view.findViewById(R.id.ivnews_atlas_one);
		holder.two = (NetImageView) view.findViewById(R.id.ivnews_atlas_two);
		holder.three = (NetImageView) view.findViewById(R.id.ivnews_atlas_three);

		// 图片处理
		if (!TextUtils.isEmpty(entity.getImgUrlList())) {
			// URLs are comma-separated and at most the first three are shown: for "a,b" the third
			// slot is hidden, and for "a,b,c,d" only a, b and c load. A value of only commas, such
			// as ",", splits to an empty array and hides all three.
			String[] imgs = entity.getImgUrlList().split(",");
			// Visibility is reset first because a reused row may still have slots hidden from a
			// previous entity.
			holder.one.setVisibility(View.VISIBLE);
			holder.two.setVisibility(View.VISIBLE);
			holder.three.setVisibility(View.VISIBLE);
			if (imgs.length > 2) {
				ImageLoaderUtil.display(holder.one, imgs[0], R.drawable.zgws_list_default);
				ImageLoaderUtil.display(holder.two, imgs[1], R.drawable.zgws_list_default);
				ImageLoaderUtil.display(holder.three, imgs[2], R.drawable.zgws_list_default);
			} else if (imgs.length > 1) {
				ImageLoaderUtil.display(holder.one, imgs[0], R.drawable.zgws_list_default);
				ImageLoaderUtil.display(holder.two, imgs[1], R.drawable.zgws_list_default);
				holder.three.setVisibility(View.INVISIBLE);
			} else if (imgs.length > 0) {
				ImageLoaderUtil.display(holder.one, imgs[0], R.drawable.zgws_list_default);
				holder.two.setVisibility(View.INVISIBLE);
				holder.three.setVisibility(View.INVISIBLE);
			} else {
				holder.one.setVisibility(View.INVISIBLE);
				holder.two.setVisibility(View.INVISIBLE);
				holder.three.setVisibility(View.INVISIBLE);
			}
		}

		holder.title.setText(entity.getShortTitle());
		return view;
	}

	/**
	 * 视频视图数据
	 */
	private View getModelNewsVideoView(View view, NewsEntity entity, NewsHolder holder) {
		holder.one = (NetImageView) view.findViewById(R.id.ivnews_video);
		holder.title = (TextView) view.findViewById(R.id.tvnews_video_title);
		holder.content = (TextView) view.findViewById(R.id.tvnews_value_video);

		// 图片处理
		if (!TextUtils.isEmpty(entity.getImgUrlList())) {
			String[] imgs = entity.getImgUrlList().split(",");
			// Only the first URL is used for the video thumbnail.
			ImageLoaderUtil.display(holder.one, imgs[0], R.drawable.zgws_list_default);
		}

		holder.title.setText(entity.getShortTitle());
		holder.content.setText(entity.getSubTitle());
		return view;
	}

	/**
	 * 闪刊视图数据
	 */
	private View getModelNewsFlashView(View view, NewsEntity entity, NewsHolder holder) {
		holder.title = (TextView) view.findViewById(R.id.tvnews_flash_title);
		holder.content = (TextView) view.findViewById(R.id.tvnews_value_flash);
		holder.newsType = (NetImageView) view.findViewById(R.id.ivNewsType_flash);
		// The subtitle limit grows by 2 when the tag icon is hidden. With a limit of 20 and no
		// tag, up to 22 characters show as they are, and a 30-character subtitle becomes its first
		// 22 characters plus an ellipsis.
		int txtLength = txtFlashLength;
		// 图片处理
		if (!TextUtils.isEmpty(entity.getNewsTag())) {
			holder.newsType.setVisibility(View.VISIBLE);
			ImageLoaderUtil.display(holder.newsType, entity.getNewsTag());
		} else {
			holder.newsType.setVisibility(View.GONE);
			txtLength = txtLength + 2;
		}
		// 内容处理
		if (entity.getSubTitle().length() > txtLength) {
			String subStr = new String(entity.getSubTitle().substring(0, txtLength));
			subStr = subStr + "…";
			holder.content.setText(subStr);
		} else {
			holder.content.setText(entity.getSubTitle());
		}
		holder.title.setText(entity.getShortTitle());
		return view;
	}

	/**
	 * 图片视图数据
	 */
	private View getModelNewsPictureView(View view, NewsEntity entity, NewsHolder holder) {
		holder.title = (TextView) view.findViewById(R.id.tvnews_picture_title);
		holder.content = (TextView) view.findViewById(R.id.tvnews_value_picture);
		holder.newsType = (NetImageView) view.findViewById(R.id.ivNewsType_picture);
		holder.one = (NetImageView) view.findViewById(R.id.ivnews_picture);
		// Same trimming rule as the flash row, using the picture limit.
		int length = txtPictureLength;
		// 图片处理
		if (!TextUtils.isEmpty(entity.getNewsTag())) {
			holder.newsType.setVisibility(View.VISIBLE);
			ImageLoaderUtil.display(holder.newsType, entity.getNewsTag());
		} else {
			holder.newsType.setVisibility(View.GONE);
			length = length + 2;
		}

		// 内容处理
		if (entity.getSubTitle().length() > length) {
			String subStr = new String(entity.getSubTitle().substring(0, length));
			subStr = subStr + "…";
			holder.content.setText(subStr);
		} else {
			holder.content.setText(entity.getSubTitle());
		}

		// 图片处理
		if (!TextUtils.isEmpty(entity.getImgUrlList())) {
			String[] imgs = entity.getImgUrlList().split(",");
			// Loads only when the first URL is non-empty, so a value such as ",b" splits to an
			// empty first entry and loads no image.
			if (!TextUtils.isEmpty(imgs[0]))
				ImageLoaderUtil.display(holder.one, imgs[0], R.drawable.zgws_list_default);

		}

		holder.title.setText(entity.getShortTitle());
		return view;
	}

	@Override
	public int getItemViewType(int position) {
		// Maps the attribute code to a row type; any code other than the three listed falls into
		// VIDEO.
		NewsEntity entity = (NewsEntity) getItem(position);
		if (entity.getAttributeOfNew().equals("300006")) {
			return ATLAS;
		} else if (entity.getAttributeOfNew().equals("300001")) {
			return PICTURE;
		} else if (entity.getAttributeOfNew().equals("300002")) {// 闪刊
			return FLASH;
		} else {
			return VIDEO;
		}
	}

	@Override
	public int getViewTypeCount() {
		// Must cover the four type constants, 0 to 3, because getItemViewType must return a value
		// below this count.
		return 4;
	}

	/**
	 * Row type ids returned by getItemViewType; they must stay within 0 to getViewTypeCount() - 1.
	 */
	final int VIDEO = 0;
	final int PICTURE = 1;
	final int ATLAS = 2;
	final int FLASH = 3;

	/** 新闻更多栏目类型 */
	public static final int NEWS_MORE_TYPE = 5;
	/**
	 * Type of the most recently inflated row, shared across getView calls; -1 matches no type, so
	 * the first call always inflates.
	 */
	int lastType = -1;
	private int txtPictureLength = 0;
	private int txtFlashLength = 0;

	/**
	 * Per-row view references; which fields are set depends on the layout type that was bound.
	 */
	static class NewsHolder {
		public TextView title;
		public TextView content;
		public NetImageView one;
		public NetImageView two;
		public NetImageView three;
		public NetImageView newsType;
	}

}
