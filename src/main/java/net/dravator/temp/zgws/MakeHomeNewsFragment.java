/*
 * Home news list screen: a list whose header is a ViewPager of focus images, and whose rows are
 * filled by a news action through MakeHomeAdapter and the base list fragment. onActivityCreated
 * inflates the header, wires the image adapter and the scroll and page listeners, and sets the
 * focus action to fill the header when its data arrives. It then hands the news action and row
 * adapter to initList and triggers the first refresh. The startRefresh(boolean) override runs the
 * focus request, and labels under the pager show "current/total" and the current entity's short
 * title. Taps on rows and on pages open a screen chosen by the entity's news type code.
 */
package net.dravator.temp.zgws;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import net.dravator.temp.action.BaseAction;
import com.chinainternetthings.action.HomeFocusAction;
import com.chinainternetthings.action.HomeNewsAction;
import net.dravator.main.activity.NewsDetailActivity;
import net.dravator.temp.activity.SubjectPhotoBrowserActivity;
import com.chinainternetthings.activity.XianChangDetailActivity;
import com.chinainternetthings.activity.ZhuanTiActivity;
import com.chinainternetthings.entity.NewsEntity;
import com.chinainternetthings.fragment.BaseListFragment;
import net.dravator.temp.help.ViewConstansPointUtil;
import com.chinainternetthings.utils.Utils;
import com.chinainternetthings.view.ListViewInViewPage;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.dravator.dangzeng.R;

/**
 * 首页——“新闻”内容页
 * 
 */
public class MakeHomeNewsFragment extends BaseListFragment {

	/**
	 * Passed to both the image adapter and the focus action; it stays null when the fragment is
	 * built through the no-argument constructor, which Android uses when it recreates a fragment.
	 */
	private String columnId;
	private boolean hasAdvert = true;// true 有广告, false没有广告

	// 首页新闻与广告内容

	private MakeHomeAdapter homeAdapter;

	private MakeBigImageAdapter<NewsEntity> imageAdapter;

	private HomeFocusAction focusAction;

	private HomeNewsAction homeNewsAction;

	private TextView tvCurrNum;
	private TextView tvTitle;

	private ListViewInViewPage viewPager;

	public MakeHomeNewsFragment() {
	}

	public MakeHomeNewsFragment(String columnId) {
		this.columnId = columnId;
	}

	@Override
	public int setContentView() {
		return R.layout.zgws_home_fragment;
	};

	@Override
	protected void initView() {
		super.initView();
		super.initNotDataView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.zgws_advert_page_layout, null);
		tvCurrNum = (TextView) view.findViewById(net.dravator.aizhoukou.activity.R.id.tvCurrNum);
		// Counter and title stay hidden until setShowNum has an entity to show.
		tvCurrNum.setVisibility(View.INVISIBLE);
		tvTitle = (TextView) view.findViewById(net.dravator.aizhoukou.activity.R.id.tvTitle);
		tvTitle.setVisibility(View.INVISIBLE);
		viewPager = (ListViewInViewPage) view.findViewById(net.dravator.aizhoukou.activity.R.id.viewPager);
		// Keeps one page on each side of the current page attached.
		viewPager.setOffscreenPageLimit(1);
		// 新闻头部大图ViewPage的adapter
		imageAdapter = new MakeBigImageAdapter<NewsEntity>(getActivity(), columnId);
		viewPager.setAdapter(imageAdapter);
		// onItemClick subtracts one from the list position to account for this header.
		listView.addXHeadView(view, false);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Image loading is paused during touch scroll and fling and resumes only when the
				// list comes to rest.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
					ImageLoader.getInstance().pause();
				} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					ImageLoader.getInstance().resume();
				} else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
					ImageLoader.getInstance().pause();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the counter and title in step with the visible page.
				setShowNum(position);
			}
		});
		focusAction = new HomeFocusAction(getActivity(), columnId);
		focusAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				System.out.println("on preexcute");
			}

			@Override
			@SuppressWarnings("unchecked")
			public void onPostExecute() {
				// The result arrives as Object and is cast to a list of NewsEntity; a null or
				// empty result leaves the current header as it is.
				Object object = focusAction.getData();
				if (object != null) {
					ArrayList<NewsEntity> alNews = (ArrayList<NewsEntity>) object;
					if (alNews != null && alNews.size() > 0) {
						// Clearing first makes the header replace its entities rather than add to
						// them; addList then rebuilds every page view and notifies the pager.
						imageAdapter.clear();
						imageAdapter.addList(alNews);
						listView.showHeadView();
						// Resets the labels and the page to the first entry, showing "1/5" for
						// five items.
						setShowNum(0);
						viewPager.setCurrentItem(0);
					}
				}
			}
		});
		homeAdapter = new MakeHomeAdapter(getActivity());
		homeNewsAction = new HomeNewsAction(getActivity());
		super.initList(homeNewsAction,homeAdapter);
		startRefresh();// 此处是除了上拉与下拉刷新之后的另一种方式的刷新，即是一开始就刷新
	}

	/**
	 * 头部广告内容
	 */
	@Override
	public void startRefresh(boolean isRefresh) {
		// focusAction is created in onActivityCreated, so it is null if this runs before that.
		focusAction.execute(isRefresh);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		super.onItemClick(arg0, arg1, position, arg3);
		// Any exception is caught and the tap does nothing; a position of 0 gives index -1, which
		// throws and lands here.
		try {
			NewsEntity entity = (NewsEntity) homeAdapter.getItem(position - 1);
			String newsType = entity.getNewsType();
			// Unlike the pager's click handler, type 1001 here always opens the detail screen,
			// whatever the attribute code.
			if (newsType.equals("1001")) {// 新闻
				NewsDetailActivity.pushInLauncher(getActivity(), entity.getId());
			} else if (newsType.equals("1004")) {// 现场
				XianChangDetailActivity.xcDetailLauncher(getActivity(), entity.getRelid());
			} else if (newsType.equals("1002")) {// 专题
				ZhuanTiActivity.launcher(getActivity(), entity.getRelid());
			} else if (newsType.equals("1005")) {// 广告
				Utils.AdvSkipt(entity.getLinkUrl(), entity.getShortTitle(), getActivity());
			} else if (newsType.equals("1003")) {
				SubjectPhotoBrowserActivity.launcher(getActivity(), "" + entity.getId(), 0, entity.getSubTitle());
			}
		} catch (Exception e) {
		}
	}

	private void setShowNum(int position) {
		int count = imageAdapter.getCount();
		if (count > 0) {
			try {
				// The addition runs before the string concatenation, so position 2 with 5 items
				// reads "3/5".
				tvCurrNum.setText(position + 1 + "/" + count);
				NewsEntity newsAdvertEntity = imageAdapter.getItem(position);
				tvTitle.setText(newsAdvertEntity.getShortTitle());
				tvCurrNum.setVisibility(View.VISIBLE);
				tvTitle.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				Log.e("ZGWS3", "exception in TxtNewsFragment setShowNum :" + e.toString());
			}
		}
	}

	/**
	 * Hit-tests a point against the header pager through ViewConstansPointUtil; viewPager is null
	 * until onActivityCreated has run.
	 */
	public boolean constans(int x, int y) {
		return ViewConstansPointUtil.checkViewConstansPoint(viewPager, x, y);
	}

}
