/*
 * Drives a mixed list of NewsModel rows, each typed by its news type code. Advert rows show a
 * banner, atlas rows show a title with up to three pictures, and every other type shows a text row
 * with an optional thumbnail and play icon. getItemViewType maps the code to one of eight view
 * types so that rows are recycled only between matching layouts. getView fills the ViewHolder
 * cached on each row. Clicks go through ItemClickListener, which records the item as read,
 * refreshes, and opens either the link URL or the detail page.
 */
package net.dravator.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.application.UIMainApplication;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.help.UtilsMethod;

public class SubjectLuzhouAdapter extends BaseAdapter {

	/** 新闻列表 */
	private ArrayList<Object> alObjects;
	private LayoutInflater mInflater;
	private final int NEWS_TXT_TYPE = 0;
	private final int NEWS_ATLAS_TYPE = 4;
	private final int NEWS_VIDEO_TYPE = 1;
	private final int NEWS_VOICE_TYPE = 2;
	private final int NEWS_LIVE_TYPE = 3;
	private final int NEWS_ADV_TYPE = 5;
	public static final int NEWS_XC_TYPE = 6;
	private final int NEWS_SUBJECT_TYPE = 7;
	private Activity activity;

	public SubjectLuzhouAdapter(Activity activity) {
		mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
		// Integer math: a width of 1080 gives 1030 * 9 / 16 = 579. This value survives even though
		// the field declarations with = 0 appear later, because Java runs field initializers
		// before the constructor body.
		bigHeight = (UIMainApplication.getInstance().getWidth() - 50) * 9 / 16;
		// A width of 1080 gives (int) (1030 * 0.28) = 288.
		advHeight = (int) ((UIMainApplication.getInstance().getWidth() - 50) * 0.28);
	}

	/**
	 * Creates the list lazily on first add.
	 */
	public void addList(ArrayList<Object> list) {
		if (null == alObjects) {
			alObjects = new ArrayList<Object>();
		}
		alObjects.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Does not notify; the list keeps its old rows until addList or notifyDataSetChanged.
	 */
	public void clear() {
		if (null != alObjects) {
			alObjects.clear();
		}
	}

	@Override
	public int getCount() {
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

	/**
	 * Every item is cast to NewsModel, so the list must hold only NewsModel objects. Codes 100001
	 * to 100008 map to view types 0 to 7, and any other code falls back to the text type 0; for
	 * example, 100005 gives NEWS_ATLAS_TYPE 4.
	 */
	@Override
	public int getItemViewType(int position) {
		int result = 0;
		NewsModel model = (NewsModel) getItem(position);
		int type = model.getNewsType();
		if (type == 100001) {
			result = NEWS_TXT_TYPE;
		} else if (100002 == type) {
			result = NEWS_VIDEO_TYPE;
		} else if (100003 == type) {
			result = NEWS_VOICE_TYPE;
		} else if (100004 == type) {
			result = NEWS_LIVE_TYPE;
		} else if (100005 == type) {
			result = NEWS_ATLAS_TYPE;
		} else if (100006 == type) {
			result = NEWS_ADV_TYPE;
		} else if (100007 == type) {
			result = NEWS_XC_TYPE;
		} else if (100008 == type) {
			result = NEWS_SUBJECT_TYPE;
		}
		return result;
	}

	@Override
	public int getViewTypeCount() {
		// Must exceed the largest type value, 7, because the list view expects types from 0 to
		// count - 1.
		return 8;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder homeListViewHolder = null;
		// A recycled convertView came from a row of the same type, so its tag holds a ViewHolder
		// with this layout's fields set; fields for the other layouts stay null.
		if (null == convertView) {
			homeListViewHolder = new ViewHolder();
			if (NEWS_ADV_TYPE == type) {
				convertView = mInflater.inflate(
						R.layout.home_list_item_adv_layout, null);
				homeListViewHolder.ivAdvertImg = (ImageView) convertView
						.findViewById(R.id.ivItemAdv);
			} else if (NEWS_ATLAS_TYPE == type) {
				convertView = mInflater.inflate(
						R.layout.home_item_altas_one_layout, null);
				homeListViewHolder.atlasImg[0] = (ImageView) convertView
						.findViewById(R.id.ivNewsAtlas00);
				homeListViewHolder.atlasImg[1] = (ImageView) convertView
						.findViewById(R.id.ivNewsAtlas01);
				homeListViewHolder.atlasImg[2] = (ImageView) convertView
						.findViewById(R.id.ivNewsAtlas02);
				homeListViewHolder.tvTitle = (TextView) convertView
						.findViewById(R.id.tvNewsAtlasTitle_0);
				homeListViewHolder.llNewsLayout = convertView
						.findViewById(R.id.news_atlas_0);
			}

			else {
				// Text, video, voice, live, XC and subject rows share this layout, whose ids come
				// from the net.dravator.dangzeng resource class.
				convertView = mInflater.inflate(
						R.layout.home_news_txt_one_layout, null);
				homeListViewHolder.ivNewsImg = (ImageView) convertView
						.findViewById(net.dravator.dangzeng.R.id.ivNewsImgOne);
				homeListViewHolder.videoPlay = (ImageView) convertView
						.findViewById(net.dravator.dangzeng.R.id.videoPlayOne);
				homeListViewHolder.tvNewsTxt = (TextView) convertView
						.findViewById(net.dravator.dangzeng.R.id.tvNewsTxtOne);
				homeListViewHolder.tvNewsSummary = (TextView) convertView
						.findViewById(net.dravator.dangzeng.R.id.tvNewssummaryOne);
				homeListViewHolder.llNewsLayout = convertView
						.findViewById(net.dravator.dangzeng.R.id.llNewsLayoutOne);
				homeListViewHolder.tvNewsMark = (TextView) convertView
						.findViewById(net.dravator.dangzeng.R.id.tvNewsTagOne);
			}
			if (null != convertView)
				convertView.setTag(homeListViewHolder);
		} else {
			homeListViewHolder = (ViewHolder) convertView.getTag();
		}

		final Object entity = getItem(position);
		switch (type) {
		case NEWS_ATLAS_TYPE:
			if (null != entity && entity instanceof NewsModel) {
				NewsModel news = (NewsModel) entity;
				// 点击链接
				homeListViewHolder.llNewsLayout
						.setOnClickListener(new ItemClickListener(
								50002, news));
				UtilsMethod.hasRead(homeListViewHolder.tvTitle, news.getId());
				if (TextUtils.isEmpty(news.getTitle())) {
					homeListViewHolder.tvTitle.setVisibility(View.GONE);
				} else {
					homeListViewHolder.tvTitle.setText(news.getTitle());
					homeListViewHolder.tvTitle.setVisibility(View.VISIBLE);
				}
				// Loops over the shorter of the image list and the three slots; slots past the
				// image count are hidden first, so a recycled row does not show older pictures
				// there.
				for (ImageView slot : homeListViewHolder.atlasImg) {
					slot.setVisibility(View.INVISIBLE);
				}
				for (int j = 0; j < news.getImgList().length
						&& j < homeListViewHolder.atlasImg.length; j++) {
					homeListViewHolder.atlasImg[j].setVisibility(View.VISIBLE);
					ImageLoaderUtil.display(homeListViewHolder.atlasImg[j],
							news.getImgList()[j], 0);
				}
				UtilsMethod.hasRead(homeListViewHolder.tvTitle, news.getId());
			}
			break;
		case NEWS_ADV_TYPE:
			try {
				NewsModel advModel = (NewsModel) entity;
				homeListViewHolder.ivAdvertImg.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) homeListViewHolder.ivAdvertImg
						.getLayoutParams();
				// The banner takes the 16:9 height derived from the reduced screen width. The cast
				// requires the image's parent to be a LinearLayout, and any exception in this
				// branch is caught so the row is still returned.
				params.height = bigHeight;
				homeListViewHolder.ivAdvertImg.setLayoutParams(params);
				ImageLoaderUtil.display(homeListViewHolder.ivAdvertImg,
						advModel.getImgUrl(), R.drawable.home_big_bg);
				homeListViewHolder.ivAdvertImg
						.setOnClickListener(new ItemClickListener(
								50004, advModel));
			} catch (Exception e) {
				Log.e("", "");
			}
			break;
		default:
			if (null != entity && entity instanceof NewsModel) {
				try {
					NewsModel itemEntityNews = (NewsModel) entity;
					homeListViewHolder.llNewsLayout
							.setOnClickListener(new ItemClickListener(
									50001,
									itemEntityNews));
					UtilsMethod
							.hasRead(homeListViewHolder.tvNewsTxt,
									itemEntityNews.getId());
					String imgUrlOne = itemEntityNews.getImgUrl();
					itemEntityNews.getNewsType();
					itemEntityNews.getDescription();
					// With no image URL, the thumbnail's parent is hidden; otherwise it is shown
					// again, because a recycled row may have hidden it.
					if (TextUtils.isEmpty(imgUrlOne)) {
						((View) homeListViewHolder.ivNewsImg.getParent())
								.setVisibility(View.GONE);
					} else {
						((View) homeListViewHolder.ivNewsImg.getParent())
								.setVisibility(View.VISIBLE);
						ImageLoaderUtil.display(homeListViewHolder.ivNewsImg,
								imgUrlOne);
					}

					// The play icon appears only for video and live items.
					if (NEWS_VIDEO_TYPE == type || NEWS_LIVE_TYPE == type) {
						homeListViewHolder.videoPlay.setVisibility(View.VISIBLE);
					} else {
						homeListViewHolder.videoPlay.setVisibility(View.GONE);
					}
					homeListViewHolder.tvNewsMark.setVisibility(View.GONE);
					homeListViewHolder.tvNewsTxt.setText(itemEntityNews
							.getTitle());
				} catch (Exception e) {
					System.out.println(e.toString());
				}
			}
			break;
		}
		return convertView;
	}

	/**
	 * Holds the views of all three layouts together; each row fills only the fields its own layout
	 * has.
	 */
	public static class ViewHolder {

		/** 广告条幅 */
		FrameLayout advertframeLayout;
		ImageView ivAdvertImg;
		ImageButton ibtnAdvert;
		TextView tvBigAdvertTxtNewsTitle, tvNewsSummary, tvNewsMark,
				tvNewsTxt, tvTitle;
		ImageView[] atlasImg = new ImageView[3];
		ImageView ivNewsImg, videoPlay;
		View llNewsLayout;
		FrameLayout frameMoreColumn;

	}

	/**
	 * 单击事件监听
	 */
	public class ItemClickListener implements View.OnClickListener {

		/**
		 * getView passes 50001 for text, 50002 for atlas and 50004 for advert rows as the key;
		 * onClick branches only on the item itself.
		 */
		private Object homeItemEntity;
		private int key;

		public ItemClickListener(int key, Object item) {
			this.homeItemEntity = item;
			this.key = key;
		}

		/**
		 * Records the id as read in two places and refreshes so that hasRead restyles the title.
		 * An isLink of 2 opens linkUrl through an ACTION_VIEW intent; any other value goes to
		 * TemplateLogic.skipToDetail.
		 */
		public void onClick(View view) {
			NewsModel newsModel = (NewsModel) homeItemEntity;
			UtilsMethod.read(newsModel.getId());
			read(newsModel.getId());
			notifyDataSetChanged();
			if (newsModel.getIsLink() == 2) {
				Uri uri = Uri.parse(newsModel.getLinkUrl());
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				SubjectLuzhouAdapter.this.activity.startActivity(it);
			} else {
				TemplateLogic.skipToDetail(
						SubjectLuzhouAdapter.this.activity, newsModel);
			}
		}
	}

	/** 大条幅广告高 */
	private int bigHeight = 0;
	/** 小条幅广告高 */
	private int advHeight = 0;

	/**
	 * Saves key "read" + id with the id as the value; for example, id 42 gives key read42 and
	 * value 42. The inflater's context is used to reach the preferences.
	 */
	public void read(int id) {
		SharedPreferencesBase.getInstance(mInflater.getContext()).saveParams(
				"read" + id, id + "");
	}

}
