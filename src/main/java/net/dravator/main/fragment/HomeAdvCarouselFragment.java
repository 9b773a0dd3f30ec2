/*
 * Builds the home screen from three requests. The inherited requestAction loads the main list,
 * which HomeListParse parses and BindData treats as NewsModel items for HomeAdapter. headAction
 * loads the IndexFlash items into the carousel in the list header, and bottomAction loads the
 * IndexBottom items into a row of icon links. initAdapter sets up all three and sends bottomAction
 * once, while requestData sends the main request and, on a refresh, headAction as well. After each
 * bind, homeLead may show a guide overlay. Carousel taps arrive through callback, bottom links
 * have their own listeners, and both open the item through TemplateLogic.
 */
package net.dravator.main.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.adapter.HomeAdapter;
import net.dravator.main.common.HomeListParse;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.entitiy.HomeMainEntity;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.adv.LargeSlideControl;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.ShowLinkedModelList;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.fragment.PullViewFragment;
import net.dravator.temp.view.HomeTravelView;

public class HomeAdvCarouselFragment extends PullViewFragment implements LargeSlideControl.CallBackViewPagerOnclickListener {
	private FrameLayout homeFrameLayout;
	private HomeTravelView travelHeader;
	private HomeAdapter homeAdapter;
	private ListView listView;
	private View headView;
	private RequestAction bottomAction;
	private RequestAction headAction;
	private LinearLayout homeBottom;

	@Override
	public View setContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.main_adv_layout, null);
	}

	@Override
	public void initView(View view) {
		listView = (ListView) view.findViewById(net.dravator.dangzeng.R.id.mListView);
		homeFrameLayout = (FrameLayout) view.findViewById(net.dravator.dangzeng.R.id.homeFrameLayout);
		homeBottom = (LinearLayout) view.findViewById(R.id.homeBottom);
		// The bottom link row starts out hidden.
		homeBottom.setVisibility(View.GONE);
	}

	@Override
	protected void initAdapter() {
		homeAdapter = new HomeAdapter((FragmentHomeActivity) getActivity());
		// The home list is not paged, so load-more stays off.
		abPullToRefreshView.setLoadMoreEnable(false);
		headView = getActivity().getLayoutInflater().inflate(net.dravator.dangzeng.R.layout.home_head_travel_layout, null);
		travelHeader = (HomeTravelView) headView.findViewById(net.dravator.dangzeng.R.id.home_head_travel);
		// A static background image is added directly to the carousel pager.
		ImageView imageView = new ImageView(getActivity());
		imageView.setBackgroundResource(R.drawable.home_big_bg);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		travelHeader.getViewPager().addView(imageView);
		travelHeader.setViewPagerOnclickListener(this);
		// The header is added before setAdapter, because older ListView versions refuse a header
		// added after the adapter.
		listView.addHeaderView(headView);
		listView.setAdapter(homeAdapter);
		// The carousel stays hidden until one of the header or bottom requests returns a non-null
		// result.
		travelHeader.setVisibility(View.GONE);
		listView.setAdapter(homeAdapter);
		// Used for the main request, whose para sets isIndepenAnalysis to true; the head and
		// bottom requests set it to false and are parsed into their target class.
		requestAction.setIndepenAnalysis(new RequestAction.IndepenAnalysis() {
			@Override
			public Object parseData(String jsonResult) {
				return HomeListParse.AdvRotationParse(jsonResult);
			}
		});
		bottomAction = new RequestAction(getActivity());
		bottomAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				Object object = bottomAction.getData();
				// Any non-null bottom result makes the carousel header visible, but only a
				// non-empty list builds the links.
				if (object != null) {
					travelHeader.setVisibility(View.VISIBLE);
					ShowLinkedModelList list = (ShowLinkedModelList) object;
					if (list != null && list.getData() != null && list.getData().size() > 0) {
						ArrayList<ShowLinkedModel> oList = new ArrayList<ShowLinkedModel>();
						oList.addAll(list.getData());
						initHomeBottom(oList);
					}
				}
			}
		});
		RequestpPara paraBottom = new RequestpPara();
		paraBottom.getPara().put("action", "General/GetShowByKey");
		paraBottom.getPara().put("key", "IndexBottom");
		paraBottom.setTargetClass(ShowLinkedModelList.class);
		paraBottom.isIndepenAnalysis = false;
		bottomAction.setRequestpPara(paraBottom);
		// Bottom links are fetched once here and are not fetched again on later refreshes.
		bottomAction.execute(true);

		headAction = new RequestAction(getActivity());
		headAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				Object object = headAction.getData();
				// A null result hides the carousel; a non-null but empty list shows it without new
				// data.
				if (object != null) {
					travelHeader.setVisibility(View.VISIBLE);
					ShowLinkedModelList list = (ShowLinkedModelList) object;
					if (list != null && list.getData() != null && list.getData().size() > 0) {
						travelHeader.setVisibility(View.VISIBLE);
						ArrayList<ShowLinkedModel> oList = new ArrayList<ShowLinkedModel>();
						oList.addAll(list.getData());
						// The new items go to the carousel, and executeStopPlay is called after
						// them.
						travelHeader.setData(oList);
						travelHeader.executeStopPlay();
					}
				} else {
					travelHeader.setVisibility(View.GONE);
				}
			}
		});
		RequestpPara paraHead = new RequestpPara();
		paraHead.getPara().put("action", "General/GetShowByKey");
		paraHead.getPara().put("key", "IndexFlash");
		paraHead.setTargetClass(ShowLinkedModelList.class);
		paraHead.isIndepenAnalysis = false;
		headAction.setRequestpPara(paraHead);
	}

	private void initHomeBottom(ArrayList<ShowLinkedModel> bottomList) {
		// Makes one TextView per item; a weight of 1 on each splits the row's spare width evenly
		// among the links.
		for (int i = 0; i < bottomList.size(); i++) {
			final TextView textView = new TextView(getActivity());
			final ShowLinkedModel info = bottomList.get(i);
			// An item with no image URL gets the default background at once; the others load it
			// asynchronously and fall back to the default on failure.
			if (!TextUtils.isEmpty(info.getImgUrl())) {
				ImageLoader.getInstance().loadImage(info.getImgUrl(), new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						// Runs when the load finishes, maybe after the fragment is detached, so the
						// resources come from the strip's own view.
						Drawable img = textView.getResources().getDrawable(R.drawable.news_list_bg);
						setTopImg(textView, img);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
						Drawable img = new BitmapDrawable(bitmap);
						setTopImg(textView, img);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			} else {
				Drawable img = getActivity().getResources().getDrawable(R.drawable.news_list_bg);
				setTopImg(textView, img);
			}
			textView.setText(info.getTitle());
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(18);
			textView.setPadding(0, 5, 0, 0);
			textView.setSingleLine(true);
			textView.setGravity(Gravity.CENTER);
			textView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// info is captured separately in each loop pass, so each link opens its own
					// item.
					TemplateLogic.skipToTemplate(getActivity(), info, 1);

				}
			});

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.weight = 1;
			homeBottom.addView(textView, params);

		}
	}

	private void setTopImg(final TextView textView, Drawable img) {
		// The icon is square, two thirds of menu_column_img_width: a width of 90px gives 90 / 3 *
		// 2 = 60px.
		int width = (int) (textView.getResources().getDimension(net.dravator.dangzeng.R.dimen.menu_column_img_width) / 3f * 2f);
		// setCompoundDrawables draws only drawables with bounds set, so the bounds must come
		// first.
		img.setBounds(0, 0, width, width);
		textView.setCompoundDrawables(null, img, null, null);
	}

	@Override
	protected void BindData(Object object) {
		// A refresh clears the old rows before the new list is added.
		if (isRefresh) {
			homeAdapter.clear();
		}
		ArrayList<NewsModel> hList = (ArrayList<NewsModel>) object;
		homeAdapter.addList(hList);
		homeAdapter.notifyDataSetChanged();
		// homeLead runs after every bind, but the saved flag limits the overlay to the first time.
		homeLead();
	}

	@Override
	protected void onloadData() {
		para = new RequestpPara();
		para.getPara().put("action", "general/getindexlist");
		para.isIndepenAnalysis = true;
		para.isCache = true;
		para.setTargetClass(HomeMainEntity.class);
		// A fixed cache key is used because this request carries no id.
		para.setCacheKey("general/getindexlist");
		requestAction.setRequestpPara(para);
	}

	// shows the one-time guide overlay on first launch
	public void homeLead() {
		// This flag is true once the guide overlay has been shown and saved.
		boolean homeLead = SharedPreferencesDao.getHomeLead(getActivity());
		if (homeLead) {
			homeFrameLayout.setVisibility(View.GONE);
		} else {
			homeFrameLayout.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Any touch hides the overlay, and returning true consumes the event so it
					// does not reach the list beneath.
					homeFrameLayout.setVisibility(View.GONE);
					return true;
				}
			});
			homeFrameLayout.setVisibility(View.VISIBLE);
			// The flag is saved as soon as the overlay appears, so it never comes back even if the
			// user does not touch it.
			SharedPreferencesDao.saveHomeLead(getActivity(), true);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the image loader's shared memory cache when the fragment goes away.
		ImageLoader.getInstance().clearMemoryCache();
		System.gc();
	}

	@Override
	public void callback(int position) {
		// position indexes the carousel's own item list; a null or empty list ignores the tap.
		List<Object> items = travelHeader.getAlAdvertinfos();
		if (items != null && items.size() > 0) {
			ShowLinkedModel showModel = (ShowLinkedModel) items.get(position);
			TemplateLogic.skipToTemplate(getActivity(), showModel, 1);
		}
	}

	@Override
	protected void requestData() {
		if (requestAction != null) {
			requestAction.execute(isRefresh);
			// The carousel is reloaded only on a refresh, not for later pages of the main list.
			if (isRefresh) {
				headAction.execute(true);
			}
		}

		// Both requests have already been sent; with no network this only stops the refresh
		// indicator and shows the error.
		if (UIApplication.application.isHasNetWork()) {
		} else {
			stopRefresh();
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}
}
