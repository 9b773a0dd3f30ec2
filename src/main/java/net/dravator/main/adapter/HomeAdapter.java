/*
 * Feeds the home news list. Each NewsModel's numeric newsType is mapped to one of nine view types,
 * and each type has its own layout and ViewHolder fields. getView inflates a layout per type only
 * when no recycled view is given, then binds title, image, tag and source according to the type
 * and the showType setting. Read state is stored in SharedPreferencesBase under "read" + id.
 * Clicks route through ItemClickListener: they open a detail screen or the photo browser, then
 * mark the item as read so that it redraws in gray.
 */
package net.dravator.main.adapter;

import android.app.Activity;
import android.app.Service;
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
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.help.DensityUtil;

public class HomeAdapter extends BaseAdapter {
	
	/**
	 * These constants serve as view type ids and must stay within 0 to getViewTypeCount() - 1,
	 * because the list uses them to pick recycled views.
	 */
	private final int NEWS_TXT_TYPE = 0;
	private final int NEWS_VIDEO_TYPE = 1;
	private final int NEWS_VOICE_TYPE = 2;
	private final int NEWS_LIVE_TYPE = 3;
	private final int NEWS_ATLAS_TYPE = 4;
	private final int NEWS_ADV_TYPE = 5;
	public final static int NEWS_XC_TYPE = 6;
	private final int NEWS_SUBJECT_TYPE = 7;
	public final int NEWS_TITLE_TYPE = 8;
	
	
	private int width;
	/**
	 * The height is (screen width - 50) * 9 / 16 in integer arithmetic. For example, a width of
	 * 1080 gives 1030 * 9 / 16 = 579.
	 */
	private int bigHeight = 0;//大图高度
	/**
	 * The height is (screen width - 50) * 0.28, truncated. For example, a width of 1080 gives 288.
	 */
	private int advHeight = 0;//高度
	private LayoutInflater mInflater;
	private ArrayList<NewsModel> alObjects;
	private Activity activity;
	
	/**
	 * showType controls the tag and source views. At 0 both are hidden. At 1 the source view shows
	 * the publish date and the tag is hidden. At 2 the source view shows the source name and the
	 * tag shows when present.
	 */
	private int showType = 0;//后台配置类型

	public HomeAdapter(Activity activity) {
		mInflater = (LayoutInflater) activity
				.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
		bigHeight = (UIMainApplication.getInstance().getWidth() -50) * 9 / 16;
		advHeight = (int) ((UIMainApplication.getInstance().getWidth() -50) * 0.28);
		
		// The width is the screen width minus 20 dp converted to pixels for this activity's
		// density.
		width = UIMainApplication.getInstance().getWidth() - DensityUtil.dip2px(activity, 20);
	}

	/**
	 * 添加数据
	 * 
	 * @param alObject
	 */
	public void addList(ArrayList<NewsModel> alObject) {
		// The list is created on the first call, so items are appended to what is already there
		// rather than replacing it.
		if (alObjects == null) {
			alObjects = new ArrayList<NewsModel>();
		}
		alObjects.addAll(alObject);
		notifyDataSetChanged();
	}

	/**
	 * 清空数据
	 */
	public void clear() {
		// The list is emptied without notifying the view, so the change appears on the next
		// notifyDataSetChanged, for example from addList.
		if (alObjects != null) {
			alObjects.clear();
		}
	}

	@Override
	public int getCount() {
		return alObjects == null ? 0 : alObjects.size();
	}

	public int getSize(){
		return alObjects == null ? 0 : alObjects.size();
	}
	@Override
	public Object getItem(int position) {
		return alObjects == null ? null : alObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public int getItemViewType(int position) {
		NewsModel model = (NewsModel) getItem(position);
		int type = NEWS_TXT_TYPE;

		// Any code not listed below, such as 0, keeps the default text type. For example, 100005
		// maps to 4 (atlas) and -1 maps to 8 (title).
		int newsType = model.getNewsType();
		if (100001 == newsType) {
			type = NEWS_TXT_TYPE;
		} else if (100002 == newsType) {
			type = NEWS_VIDEO_TYPE;
		} else if (100003 == newsType) {
			type = NEWS_VOICE_TYPE;
		} else if (100004 == newsType) {
			type = NEWS_LIVE_TYPE;
		} else if (100005 == newsType) {
			type = NEWS_ATLAS_TYPE;
		} else if (100006 == newsType) {
			type = NEWS_ADV_TYPE;
		}  else if (100007 == newsType) {
			type = NEWS_XC_TYPE;
		}  else if (100008 == newsType) {
			type = NEWS_SUBJECT_TYPE;
		} else if(-1 == newsType){
			type = NEWS_TITLE_TYPE;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// The count is 9 to cover the view type ids 0 through 8 returned above.
		return 9;
	}
	
	public void setShowType(int showTyle){
		this.showType = showTyle;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		int type = getItemViewType(position);
		if (convertView == null) {
			holder = new ViewHolder();
			// Text, video and voice items share one layout. The video flag only toggles the play
			// icon during binding.
			if (type == NEWS_TXT_TYPE || type == NEWS_VIDEO_TYPE|| type == NEWS_VOICE_TYPE) {
				convertView = mInflater.inflate(R.layout.home_news_txt_one_layout,null);
				holder.flOne = convertView.findViewById(net.dravator.dangzeng.R.id.flOne);
				holder.tvTitle = (TextView) convertView.findViewById(net.dravator.dangzeng.R.id.tvNewsTxtOne);
				holder.ivNewsImg = (ImageView) convertView.findViewById(net.dravator.dangzeng.R.id.ivNewsImgOne);
				holder.ivVideo = (ImageView) convertView.findViewById(net.dravator.dangzeng.R.id.videoPlayOne);
				
				holder.tvNewsTag = (TextView) convertView.findViewById(net.dravator.dangzeng.R.id.tvNewsTagOne);
				holder.tvNewsSource = (TextView) convertView.findViewById(R.id.tvNewsSource);
				
				holder.tvContent = (TextView) convertView.findViewById(net.dravator.dangzeng.R.id.tvNewssummaryOne);
			} else if (type == NEWS_ATLAS_TYPE){
				convertView = mInflater.inflate(R.layout.home_item_altas_one_layout, null);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tvNewsAtlasTitle_0);
				// The three slots fill the holder's fixed atlas array, which bounds how many
				// images the binding loop can show.
				holder.atlas[0] = (ImageView) convertView.findViewById(R.id.ivNewsAtlas00);
				holder.atlas[1] = (ImageView) convertView.findViewById(R.id.ivNewsAtlas01);
				holder.atlas[2] = (ImageView) convertView.findViewById(R.id.ivNewsAtlas02);
			} else if (type == NEWS_TITLE_TYPE) {
				convertView = mInflater.inflate(R.layout.home_item_title_layout, null);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			} else if(type == NEWS_SUBJECT_TYPE){
				//专题
				convertView = mInflater.inflate(R.layout.home_item_subject_layout, null);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tvSubTitle);
				
				holder.tvNewsTag = (TextView) convertView.findViewById(net.dravator.dangzeng.R.id.tvNewsTagOne);
				holder.ivNewsImg = (ImageView) convertView.findViewById(R.id.ivAdvertImgOne);
			} else if (type == NEWS_ADV_TYPE) {
				convertView = mInflater.inflate(R.layout.home_list_item_adv_layout, null);
				holder.ivNewsImg = (ImageView) convertView.findViewById(R.id.ivItemAdv);
			} else {
				convertView = mInflater.inflate(R.layout.news_luzhou_item_layout, null);
				holder.tvTitle = (TextView) convertView.findViewById(net.dravator.dangzeng.R.id.tvNewsTitle);

				holder.ivNewsImg = (ImageView) convertView.findViewById(R.id.ivBigImg);
				holder.tvNewsTime = (TextView) convertView.findViewById(R.id.tvNewsTime);
				holder.tvNewsSource = (TextView) convertView.findViewById(R.id.tvNewsSource);
				holder.tvNewsType = (TextView) convertView.findViewById(R.id.tvNewsType);
				
				holder.rlbtmWrapper = convertView.findViewById(R.id.rlbtmWrapper);
				holder.ivNewsType = (ImageView) convertView.findViewById(R.id.ivNewsType);
				holder.llNewsWrapper = convertView.findViewById(R.id.llNewsWrapper);
			}
			// The holder is stored on the view. A recycled convertView always comes from the same
			// view type, so the cast on reuse gets the fields that the matching branch set.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		NewsModel entity = (NewsModel) getItem(position);
		if(entity != null){
			// The click listener captures the view type and the model for this position. A new
			// listener replaces the previous one each time a recycled row is rebound.
			convertView.setOnClickListener(new ItemClickListener(type, entity));
			if (type == NEWS_TXT_TYPE|| type == NEWS_VIDEO_TYPE|| type == NEWS_VOICE_TYPE) {
				//文本新闻,视频,广播
				holder.tvTitle.setText(entity.getTitle());
				
				//已读
				if (!TextUtils.isEmpty(SharedPreferencesBase.getInstance(mInflater.getContext()).getStrParams("read" + entity.getId()))) {
					// The stored value only needs to be non-empty. read() saves the id as a string
					// under the same key.
					holder.tvTitle.setTextColor(Color.GRAY);
				}
				
				// If there is no image URL, the whole image frame is hidden, so the row lays out
				// as text only.
				if (TextUtils.isEmpty(entity.getImgUrl())) {
					holder.flOne.setVisibility(View.GONE);
				}else {
					holder.flOne.setVisibility(View.VISIBLE);
					ImageLoaderUtil.display(holder.ivNewsImg, entity.getImgUrl());
				}
				if (type == NEWS_VIDEO_TYPE) {
					holder.ivVideo.setVisibility(View.VISIBLE);
				}else{
					holder.ivVideo.setVisibility(View.GONE);
				}
				if (TextUtils.isEmpty(entity.getNewsTag())) {
					holder.tvNewsTag.setVisibility(View.GONE);
				}else {
					holder.tvNewsTag.setText(entity.getNewsTag());
					// The tag first becomes visible unless showType is 1. The showType block below
					// can then hide it again.
					if (showType == 1) {
						holder.tvNewsTag.setVisibility(View.GONE);
					}else {
						holder.tvNewsTag.setVisibility(View.VISIBLE);
					}
				}
				
				// The showType block runs after the tag logic and overrides it. For example, with
				// showType 0 and tag "X" the tag ends up hidden. With showType 2 it stays visible
				// and the source view shows getSource().
				if (showType == 0) {
					holder.tvNewsTag.setVisibility(View.GONE);
					holder.tvNewsSource.setVisibility(View.GONE);
				}else if (showType == 1) {
					holder.tvNewsSource.setText(entity.getPublisDate());
					holder.tvNewsTag.setVisibility(View.GONE);
				} else if (showType == 2) {
					holder.tvNewsSource.setText(entity.getSource());
				}
				
				holder.tvContent.setText(entity.getDescription());
				
			} else if (type == NEWS_ATLAS_TYPE) {
				//图集
				holder.tvTitle.setText(entity.getTitle());
				
				//已读
				if (!TextUtils.isEmpty(SharedPreferencesBase.getInstance(mInflater.getContext()).getStrParams("read" + entity.getId()))) {
					holder.tvTitle.setTextColor(Color.GRAY);
				}
				
				// The loop is bounded by both the image count and the three slots. Five URLs fill
				// the first three slots. Two URLs fill slots 0 and 1 and leave the third slot
				// untouched.
				for (int i = 0; i < entity.getImgList().length && i < holder.atlas.length; i++) {
					ImageLoaderUtil.display(holder.atlas[i], entity.getImgList()[i]);
					
				}
			} else if (type == NEWS_TITLE_TYPE) {
				// Concatenating with "" turns a null title into the text "null" instead of passing
				// null to setText.
				holder.tvTitle.setText("" + entity.getTitle());
			} else if(type == NEWS_SUBJECT_TYPE){
				//专题
				ImageLoaderUtil.display(holder.ivNewsImg, entity.getImgUrl());
				holder.tvTitle.setText("" + entity.getTitle());
				if (TextUtils.isEmpty(entity.getNewsTag())) {
					holder.tvNewsTag.setVisibility(View.GONE);
				}else {
					holder.tvNewsTag.setText(entity.getNewsTag());
					if (showType == 1) {
						holder.tvNewsTag.setVisibility(View.GONE);
					}else {
						holder.tvNewsTag.setVisibility(View.VISIBLE);
					}
				}
				if (showType == 0) {
					holder.tvNewsTag.setVisibility(View.GONE);
				}else if (showType == 1) {
					holder.tvNewsTag.setVisibility(View.GONE);
				} else if (showType == 2) {
					
				}
			}else if (type == NEWS_ADV_TYPE) {
				//广告
				ImageLoaderUtil.display(holder.ivNewsImg, entity.getImgUrl());
			} else {
				holder.tvTitle.setText(entity.getTitle());
				ImageLoaderUtil.display(holder.ivNewsImg, entity.getImgUrl());
			}
		}

		return convertView;
	}
	
	public static class ViewHolder {
		View flOne;
		TextView tvTitle;
		ImageView ivNewsImg;
		ImageView ivVideo;
		
		TextView tvNewsTag;//标签
		TextView tvNewsSource;//新闻源
		
		ImageView[] atlas = new ImageView[3];//图集
		
		TextView tvContent;//简要
		TextView tvNewsTime;//时间
		TextView tvNewsType;
		
		View rlbtmWrapper;
		View llNewsWrapper;
		ImageView ivNewsType;
	}

	private void read(int id) {
		// The key is "read" + id and the value is the id as text. The refresh makes rows that are
		// shown again gray out their titles.
		SharedPreferencesBase.getInstance(mInflater.getContext()).saveParams("read" + id, "" + id);
		notifyDataSetChanged();
	}
	
	public class ItemClickListener implements View.OnClickListener {
		private Object homeItemEntity;
		private int key;

		public ItemClickListener(int key, Object homeItemEntity) {
			this.homeItemEntity = homeItemEntity;
			this.key = key;
		}

		@Override
		public void onClick(View v) {
			// The key is the view type captured in getView. Title rows and any other unlisted type
			// fall through to default and do nothing.
			switch (key) {
			case NEWS_TXT_TYPE:
			case NEWS_VIDEO_TYPE:
			case NEWS_VOICE_TYPE:
			case NEWS_SUBJECT_TYPE:
			case NEWS_LIVE_TYPE:
			case NEWS_XC_TYPE:
				if (homeItemEntity instanceof NewsModel) {
					NewsModel newsModle = (NewsModel) homeItemEntity;
					// Navigation happens first. The item is marked as read afterwards, so the list
					// refresh runs while the detail screen is opening.
					TemplateLogic.skipToDetail(activity, newsModle);
					//添加已读
					read(newsModle.getId());
				}
				break;
				
			case NEWS_ATLAS_TYPE:
				if (homeItemEntity instanceof NewsModel) {
					NewsModel newsModle = (NewsModel) homeItemEntity;

					Bundle extras = new Bundle();
					// The extras are passed as strings: the id under "themeId", the up count under
					// "up", and the title under "title".
					extras.putString("themeId", newsModle.getId()+"");//id
					extras.putString("up", newsModle.getUpNum()+"");
					extras.putString("title", newsModle.getTitle());//标题
					//添加已读
					read(newsModle.getId());
					
					SubjectPhotoBrowserActivity.launcher(v.getContext(), SubjectPhotoBrowserActivity.class, extras);
				}
				break;
			case NEWS_ADV_TYPE:
				if (homeItemEntity instanceof NewsModel) {
					NewsModel showModel = (NewsModel) homeItemEntity;
					// Advertisement clicks open the detail screen without writing a read marker.
					TemplateLogic.skipToDetail(activity, showModel);
				}
				break;
			default:
				break;
			}
		}
	}
}
