/*
 * Feeds a list view with news rows whose layout follows each item's content. addList fills or
 * replaces the backing list, and getItemViewType reduces each NewsModel to one of the view-type
 * constants. getView then inflates the matching layout once per recycled row, caches its child
 * views in a ViewHolder, and binds title, date and images. ItemClickListener opens a detail,
 * subject or template screen for a tapped item and records detail and subject items as read in
 * shared preferences.
 */
package net.dravator.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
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
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.activity.SubjectPhotoBrowserActivity;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.help.DensityUtil;

import org.feezu.liuli.timeselector.Utils.TextUtil;

public class WZNewsAdapter extends BaseAdapter {
	public static final int NEWS_XC_TYPE = 6;
	private ArrayList<NewsModel> alObjects;
	private LayoutInflater mInflater;

	public final int NEWS_TXT_TYPE = 0, NEWS_ATLAS_TYPE = 4,
			NEWS_VIDEO_TYPE = 1, NEWS_VOICE_TYPE = 2, NEWS_LIVE_TYPE = 3,
			NEWS_ADV_TYPE = 5, NEWS_SUBJECT_TYPE = 7;
	/** Rows of this view type are podcasts (video), opened in the podcast detail screen. */
	public final int PODCAST = NEWS_VIDEO_TYPE;
	/**
	 * Derived from screen width less 50 px in a 16:9 ratio; for a 1080 px screen, 1030 * 9 / 16
	 * truncates to 579.
	 */
	private int bigHeight = 0;
	/**
	 * 28% of screen width less 50 px, cast down to int; for a 1080 px screen, 1030 * 0.28 = 288.4
	 * becomes 288.
	 */
	private int advHeight = 0;
	private Activity activity;
	private int width;

	public WZNewsAdapter(Activity cxt) {
		mInflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = cxt;
		bigHeight = (UIMainApplication.getInstance().getWidth() - 50) * 9 / 16;
		advHeight = (int) ((UIMainApplication.getInstance().getWidth() - 50) * 0.28);
		// Screen width less 20 dp converted to pixels for this activity's density.
		width = UIMainApplication.getInstance().getWidth() - DensityUtil.dip2px(cxt, 20);
	}

	/**
	 * A refresh clears old rows before appending, while a non-refresh call pages more rows onto
	 * the end. A null alObject makes addAll throw.
	 */
	public void addList(ArrayList<NewsModel> alObject, boolean isRefresh) {
		if (alObjects == null)
			alObjects = new ArrayList<NewsModel>();
		if (isRefresh)
			alObjects.clear();
		alObjects.addAll(alObject);
		notifyDataSetChanged();
	}

	/**
	 * Unlike addList, this does not call notifyDataSetChanged.
	 */
	public void clear() {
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
	public NewsModel getItem(int position) {
		// An out-of-range position throws from ArrayList.get; a null list yields null only while
		// getCount reports 0.
		return alObjects == null ? null : alObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		int type = 1;
		NewsModel model = getItem(position);
		// News type 100002 marks a video row; other items are classed by their images: none with
		// no imgUrl is text, 1–2 images or only an imgUrl is voice, and 3 or more is atlas.
		if (model.getNewsType() == 100002) {
			type = 100002;
		} else {
			if (model.getImgList() == null
					|| model.getImgList().length == 0) {
				if (!TextUtils.isEmpty(model.getImgUrl())) {
					type = 100003;
				} else {
					type = 100001;
				}
			} else if (model.getImgList().length < 3) {
				type = 100003;
			} else {
				type = 100005;
			}
		}
		// Translates the internal code to a view-type constant; for example, an item with 4 images
		// gets 100005 and then NEWS_ATLAS_TYPE (4).
		int newType = 0;
		if (type == 100001) {
			newType = NEWS_TXT_TYPE;
		} else if (type == 100002) {
			newType = NEWS_VIDEO_TYPE;
		} else if (100003 == type) {
			newType = NEWS_VOICE_TYPE;
		} else if (100004 == type) {
			newType = NEWS_LIVE_TYPE;
		} else if (100005 == type) {
			newType = NEWS_ATLAS_TYPE;
		} else if (100006 == type) {
			newType = NEWS_ADV_TYPE;
		} else if(100007 == type) {
			newType = NEWS_XC_TYPE;
		} else if (type == 100008) {
			newType = NEWS_SUBJECT_TYPE;
		}
		return newType;
	}

	@Override
	public int getViewTypeCount() {

		// Must exceed the largest value getItemViewType can return (NEWS_SUBJECT_TYPE, 7) so the
		// list recycles rows of each type separately.
		return 8;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final int type = getItemViewType(position);
		// A recycled convertView already carries a holder for this same type, because the list
		// only hands back views of the matching view type.
		if (null == convertView) {
			holder = new ViewHolder();
			// Text, video and voice rows share one layout and differ only in which child views are
			// shown during binding.
			if (type == NEWS_TXT_TYPE || type == NEWS_VIDEO_TYPE || type == NEWS_VOICE_TYPE) { // 文章1张图 视聽
				convertView = mInflater.inflate(R.layout.home_news_txt_one_layout, null);
				holder.tvTitle = (TextView) convertView.findViewById(net.dravator.dangzeng.R.id.tvNewsTxtOne);
				holder.ivNewsImg = (ImageView) convertView.findViewById(net.dravator.dangzeng.R.id.ivNewsImgOne);
				holder.ivVideo = (ImageView) convertView.findViewById(net.dravator.dangzeng.R.id.videoPlayOne);
				holder.tvNewsTag = (TextView) convertView.findViewById(net.dravator.dangzeng.R.id.tvNewsTagOne);
				holder.tvNewsSource = (TextView) convertView.findViewById(R.id.tvNewsSource);
				holder.tvContent = (TextView) convertView.findViewById(net.dravator.dangzeng.R.id.tvNewssummaryOne);
				holder.flOne = convertView.findViewById(net.dravator.dangzeng.R.id.flOne);
			} else if (type == NEWS_ADV_TYPE) { // 廣告
				convertView = mInflater.inflate(R.layout.home_list_item_adv_layout, null);
				holder.ivNewsImg = (ImageView) convertView.findViewById(R.id.ivItemAdv);
			}else if (type == NEWS_ATLAS_TYPE) {
				convertView = mInflater.inflate(R.layout.home_item_altas_one_time_layout, null);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tvNewsAtlasTitle_0);
				// The holder's three atlas slots map to the three thumbnails of this layout.
				holder.atlas[0] = (ImageView) convertView.findViewById(R.id.ivNewsAtlas00);
				holder.atlas[1] = (ImageView) convertView.findViewById(R.id.ivNewsAtlas01);
				holder.atlas[2] = (ImageView) convertView.findViewById(R.id.ivNewsAtlas02);
				holder.tvNewsSource = (TextView) convertView.findViewById(R.id.tvNewsTime);
			}else{
				convertView = mInflater.inflate(R.layout.news_luzhou_item_layout, null);
				holder.ivNewsImg = (ImageView) convertView.findViewById(R.id.ivBigImg);
				holder.tvNewsTime = (TextView) convertView.findViewById(R.id.tvNewsTime);
				holder.tvNewsSource = (TextView) convertView.findViewById(R.id.tvNewsSource);
				holder.tvNewsType = (TextView) convertView.findViewById(R.id.tvNewsType);
				holder.tvTitle = (TextView) convertView.findViewById(net.dravator.dangzeng.R.id.tvNewsTitle);
				holder.rlbtmWrapper = convertView.findViewById(R.id.rlbtmWrapper);
				holder.ivNewsType = (ImageView) convertView.findViewById(R.id.ivNewsType);
				holder.llNewsWrapper = convertView.findViewById(R.id.llNewsWrapper);
			}
			// The holder is stored in the tag so later reuse skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsModel entity = getItem(position);
		if (entity != null) {
			// Text rows hide the video icon, summary, image frame and tag, and show the publish
			// date in grey.
			if (type == NEWS_TXT_TYPE ) {
				holder.tvTitle.setText(entity.getTitle());
				holder.ivVideo.setVisibility(View.GONE);
				holder.tvNewsSource.setText(entity.getPublisDate());
				holder.tvNewsTag.setText(entity.getNewsTag());
				holder.tvContent.setVisibility(View.GONE);
				holder.flOne.setVisibility(View.GONE);
				holder.tvNewsTag.setVisibility(View.GONE);
				holder.tvNewsSource.setTextColor(Color.parseColor("#9fa0a0"));
			}
			if (type == NEWS_VIDEO_TYPE || type ==NEWS_VOICE_TYPE) {
				holder.tvTitle.setText(entity.getTitle());
				// The single imgUrl is preferred; only when it is empty does the first entry of
				// imgList serve, and with neither the recycled image view keeps its previous
				// picture.
				if (TextUtil.isEmpty(entity.getImgUrl())) {
					if (entity.getImgList() != null && entity.getImgList().length > 0) {
						ImageLoaderUtil.display(holder.ivNewsImg, entity.getImgList()[0]);
					}
				} else {
					ImageLoaderUtil.display(holder.ivNewsImg, entity.getImgUrl());
				}
				holder.flOne.setVisibility(View.VISIBLE);
					// Video and voice rows use the same layout; only the play icon tells them
					// apart.
					if (type == NEWS_VIDEO_TYPE) {
						holder.ivVideo.setVisibility(View.VISIBLE);
					} else {
						holder.ivVideo.setVisibility(View.GONE);
					}
				
				holder.tvNewsSource.setText(entity.getPublisDate());
				holder.tvNewsTag.setText(entity.getNewsTag());
				holder.tvContent.setVisibility(View.GONE);
				holder.tvNewsTag.setVisibility(View.GONE);
				holder.tvNewsSource.setTextColor(Color.parseColor("#9fa0a0"));
			}  else if (type == NEWS_ADV_TYPE) {
				ImageLoaderUtil.display(holder.ivNewsImg, entity.getImgUrl());
			} else if (type == NEWS_ATLAS_TYPE) {
				holder.tvTitle.setText(entity.getTitle());
				// Bounded by both the image count and the three holder slots, so extra images are
				// ignored.
				for(int i=0;i<entity.getImgList().length && i<holder.atlas.length;i++){
					ImageLoaderUtil.display(holder.atlas[i],entity.getImgList()[i]);
				}
				holder.tvNewsSource.setText(entity.getPublisDate());
			}
		}
		return convertView;
	}

	/**
	 * Marks an item as read under the key "read" plus its id; id 42 stores "42" under "read42".
	 */
	private void read(int id) {
		SharedPreferencesBase sharedPreferencesBase = SharedPreferencesBase
				.getInstance(mInflater.getContext());
		sharedPreferencesBase.saveParams("read" + id, id + "");
	}

	/**
	 * Handles a tap on one row; key selects the action and homeItemEntity must be of the type that
	 * action expects, or nothing opens.
	 */
	public class ItemClickListener implements View.OnClickListener {
		private Object homeItemEntity;
		private int key;

		public ItemClickListener(int key, Object homeItemEntity) {
			this.homeItemEntity = homeItemEntity;
			this.key = key;
		}

		public void onClick(View v) {
			switch (key) {
			case 50001:
				if (homeItemEntity instanceof NewsModel) {
						NewsModel newsModle = (NewsModel) homeItemEntity;
						TemplateLogic.skipToDetail(activity, newsModle);
						read(newsModle.getId());
				}
				break;
			case 50002:// 专题
				if (homeItemEntity instanceof NewsModel) {
					NewsModel newsModle = (NewsModel) homeItemEntity;
					Bundle bundle = new Bundle();
					// The subject screen receives the id, up count and title as strings in the
					// bundle.
					bundle.putString("themeId", "" + newsModle.getId());
					bundle.putString("up", "" + newsModle.getUpNum());
					bundle.putString("title", newsModle.getTitle());
					read(newsModle.getId());
					SubjectPhotoBrowserActivity.launcher(v.getContext(),
							SubjectPhotoBrowserActivity.class,
							bundle);
				}
				break;
			case 50004:
				// This case has no break and continues into default, which only breaks.
				if (homeItemEntity instanceof ShowLinkedModel) {
					ShowLinkedModel showModel = (ShowLinkedModel) homeItemEntity;
					TemplateLogic.skipToTemplate(activity, showModel, 1);
				}
			default:
				break;
			}
			// Runs after every tap, whether or not a screen opened, so rows redraw.
			notifyDataSetChanged();
		}
	}

	/**
	 * Which fields are set depends on the layout inflated for the row's type; the others stay
	 * null.
	 */
	public static class ViewHolder {
		View rlbtmWrapper;
		TextView tvTitle, tvNewsTag,tvNewsTime,tvNewsSource,tvNewsType; // 标题 标签
		TextView tvContent;
		ImageView ivNewsImg, ivVideo, ivNewsType;
		View llNewsWrapper;
		ImageView[] atlas = new ImageView[3];
		View flOne;
	}
}
