/*
 * Backs a ViewPager of full-width header images, one ImageView per news entity, and opens a screen
 * chosen by the entity's news type and attribute codes when an image is tapped. addList appends
 * entities, rebuilds the whole view list from every held entity and notifies the pager.
 * instantiateItem and destroyItem then only attach and detach those prebuilt views. Because
 * getItemPosition returns POSITION_NONE, each notify makes the pager drop and re-add all its
 * pages, so the rebuilt views show at once.
 */
package net.dravator.temp.zgws;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import net.dravator.main.activity.NewsDetailActivity;
import net.dravator.temp.activity.SubjectPhotoBrowserActivity;
import com.chinainternetthings.activity.XianChangDetailActivity;
import com.chinainternetthings.activity.ZhuanTiActivity;
import com.chinainternetthings.entity.NewsEntity;
import com.chinainternetthings.utils.ImageLoaderUtil;
import com.chinainternetthings.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.dravator.aizhoukou.activity.R;

public class MakeBigImageAdapter<T> extends PagerAdapter {

	/**
	 * Entities in page order; getCount and getItem read from this list, so a pager position
	 * indexes straight into it.
	 */
	private LinkedList<NewsEntity> alObjects = new LinkedList<NewsEntity>();
	private LayoutInflater layoutInflater;
	private Context context;

	private String columnId;
	/**
	 * Prebuilt page views, index-aligned with alObjects; null until the first addList call with a
	 * non-null list, while getCount is still zero.
	 */
	private List<View> views;

	public MakeBigImageAdapter(Context context, String columnId) {
		layoutInflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.columnId = columnId;
	}

	public void clear() {
		alObjects.clear();
	}

	public void addList(List<NewsEntity> alData) {
		if (alData != null) {
			alObjects.addAll(alData);
			// Views are rebuilt for every held entity, not only the new ones, so indices stay
			// aligned with alObjects: 3 held plus 2 added gives 5 fresh views.
			views = new ArrayList<View>(alObjects.size());
			for (int i = 0; i < alObjects.size(); i++) {
				ImageView detailsIv = new ImageView(context);
				detailsIv.setScaleType(ImageView.ScaleType.FIT_XY);
				NewsEntity newsEntity = alObjects.get(i);
				ImageLoaderUtil.display(detailsIv, newsEntity.getHomeThumb(), R.drawable.home_big_bg);
				// Each view gets its own listener bound to its entity, so a tap needs no position
				// lookup.
				detailsIv.setOnClickListener(new OnItemClickListener(newsEntity));
				views.add(detailsIv);
			}
			notifyDataSetChanged();
		}
	}

	public NewsEntity getItem(int position) {
		return alObjects.get(position);
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		return alObjects.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	/**
	 * Nothing is saved or restored; pages come only from the data passed to addList.
	 */
	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

	@Override
	public void finishUpdate(View container) {

	}

	/**
	 * POSITION_NONE marks every existing page as stale, so after notifyDataSetChanged the pager
	 * destroys and re-instantiates all pages from the new view list.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	/**
	 * Click handler bound to one entity; it starts the target screen with the outer adapter's
	 * context.
	 */
	public class OnItemClickListener implements View.OnClickListener {

		private NewsEntity entity;

		public OnItemClickListener(NewsEntity entity) {
			this.entity = entity;
		}

		@Override
		public void onClick(View v) {
			String newsType = entity.getNewsType();
			// Only the news type codes matched below start a screen; any other code, or a 1001
			// entity whose attribute code is none of the four listed, does nothing on tap.
			if (newsType.equals("1001")) {// 新闻
				if (entity.getAttributeOfNew().equals("300002") || entity.getAttributeOfNew().equals("300001")
						|| entity.getAttributeOfNew().equals("300003")) {
					NewsDetailActivity.pushInLauncher(context, entity.getId());
				} else if (entity.getAttributeOfNew().equals("300006")) {// 图片
					SubjectPhotoBrowserActivity.launcher(context, "" + entity.getId(), 0, entity.getSubTitle());
				}
			} else if (newsType.equals("1004")) {// 现场
				XianChangDetailActivity.xcDetailLauncher(context, entity.getRelid());
			} else if (newsType.equals("1002")) {// 专题
				ZhuanTiActivity.launcher(context, entity.getRelid());
			} else if (newsType.equals("1005")) {// 广告
				Utils.AdvSkipt(entity.getLinkUrl(), entity.getShortTitle(), context);
			} else if (newsType.equals("1003")) {
				SubjectPhotoBrowserActivity.launcher(context, "" + entity.getId(), 0, entity.getSubTitle());
			}
		}
	}
}
