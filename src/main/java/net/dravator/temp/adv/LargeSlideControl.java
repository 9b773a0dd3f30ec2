/*
 * Self-building carousel view: a ViewPager of images fills the frame, with a translucent bottom
 * bar holding the current title and one dot per item. execute loads the list in a background task
 * through CallBackRequestWebDataListener; setData then rebuilds the adapter and dots, and
 * executeStartPlay begins auto-advance. Auto-play is a Runnable reposted on a main-looper Handler
 * while playing is true. A tap on an image reports its position to
 * CallBackViewPagerOnclickListener. The data listener must be set before execute, because execute
 * calls it without a null check.
 */
package net.dravator.temp.adv;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.dravator.temp.action.BaseAction;
import net.dravator.temp.bean.ShowLinkedModel;

/**
 * 焦点图轮播: ViewPager 显示图片, 底部显示标题和页码圆点, 自动翻页, 点击回调位置.
 * execute() 在后台通过 CallBackRequestWebDataListener 取数据.
 */
public class LargeSlideControl extends FrameLayout
{
	/**
	 * Delay between automatic page turns, in milliseconds.
	 */
	private static final long PLAY_INTERVAL = 4000;

	private ViewPager viewPager;
	private TextView tvTitle;
	private LinearLayout llPoints;
	private List<Object> alAdvertinfos = new ArrayList<Object>();
	private CallBackViewPagerOnclickListener viewPagerOnclickListener;
	private CallBackRequestWebDataListener requestWebDataListener;
	/**
	 * Guards playNext so that a stopped carousel does not reschedule itself, even if a run was
	 * already dispatched.
	 */
	private boolean playing = false;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable playNext = new Runnable()
	{
		@Override
		public void run()
		{
			// With 3 items on page 2 the next page is (2 + 1) % 3 = 0, so it wraps to the start.
			// With 0 or 1 item it neither moves nor reposts, which ends the loop.
			int count = alAdvertinfos.size();
			if (playing && count > 1)
			{
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
				handler.postDelayed(this, PLAY_INTERVAL);
			}
		}
	};

	public LargeSlideControl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private int dip(int value)
	{
		// Converts dp to pixels and truncates; at density 1.5, dip(6) is 9.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	private void init(Context context)
	{
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		LinearLayout bottom = new LinearLayout(context);
		bottom.setGravity(Gravity.CENTER_VERTICAL);
		// Alpha 100 of 255 gives a partly transparent black bar over the image.
		bottom.setBackgroundColor(Color.argb(100, 0, 0, 0));
		bottom.setPadding(dip(8), dip(4), dip(8), dip(4));
		tvTitle = new TextView(context);
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tvTitle.setSingleLine(true);
		bottom.addView(tvTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		llPoints = new LinearLayout(context);
		bottom.addView(llPoints, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position)
			{
				showPage(position);
			}
		});
	}

	public ViewPager getViewPager()
	{
		return viewPager;
	}

	public List<Object> getAlAdvertinfos()
	{
		return alAdvertinfos;
	}

	public void setData(List<ShowLinkedModel> data)
	{
		// A new list replaces the old one, so a list obtained earlier from getAlAdvertinfos is not
		// updated. Null data gives an empty carousel.
		alAdvertinfos = new ArrayList<Object>();
		if (data != null)
		{
			alAdvertinfos.addAll(data);
		}
		viewPager.removeAllViews();
		// A fresh adapter makes ViewPager build its pages again for the new list.
		viewPager.setAdapter(new SlideAdapter());
		llPoints.removeAllViews();
		for (int i = 0; i < alAdvertinfos.size(); i++)
		{
			View point = new View(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dip(6), dip(6));
			params.leftMargin = dip(4);
			llPoints.addView(point, params);
		}
		// With an empty list the title keeps its previous text and there are no dots.
		showPage(0);
	}

	private void showPage(int position)
	{
		// The bounds check leaves the title unchanged for a position with no item. The dots are
		// still recoloured, with the selected one white.
		if (position < alAdvertinfos.size())
		{
			tvTitle.setText(((ShowLinkedModel) alAdvertinfos.get(position)).getTitle());
		}
		for (int i = 0; i < llPoints.getChildCount(); i++)
		{
			llPoints.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : Color.GRAY);
		}
	}

	/**
	 * 后台取轮播数据, 取到后显示并开始自动播放
	 */
	public void execute()
	{
		final BaseAction action = new BaseAction(getContext())
		{
			@Override
			protected void doInbackground()
			{
				// Runs off the main thread; the list goes to update, and onPostExecute reads it
				// back through getData.
				update(requestWebDataListener.requestAdvData());
			}
		};
		action.setTaskListener(new BaseAction.TaskListener()
		{
			@Override
			public void onPreExecute()
			{
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onPostExecute()
			{
				Object object = action.getData();
				// When nothing came back, the old content stays and play is not started, but
				// loadCompleted is still called.
				if (object != null)
				{
					setData((List<ShowLinkedModel>) object);
					executeStartPlay();
				}
				requestWebDataListener.loadCompleted();
			}
		});
		action.execute(true);
	}

	public void executeStartPlay()
	{
		// Removing any pending run first keeps repeated calls from stacking several timers.
		handler.removeCallbacks(playNext);
		playing = true;
		handler.postDelayed(playNext, PLAY_INTERVAL);
	}

	public void executeStopPlay()
	{
		playing = false;
		handler.removeCallbacks(playNext);
	}

	public void setViewPagerOnclickListener(CallBackViewPagerOnclickListener viewPagerOnclickListener)
	{
		this.viewPagerOnclickListener = viewPagerOnclickListener;
	}

	public void setCallBackRequestWebDataListener(CallBackRequestWebDataListener requestWebDataListener)
	{
		this.requestWebDataListener = requestWebDataListener;
	}

	private class SlideAdapter extends PagerAdapter
	{
		@Override
		public int getCount()
		{
			return alAdvertinfos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position)
		{
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Items must be ShowLinkedModel. position is captured, so the click reports the page
			// that was tapped.
			ImageLoader.getInstance().displayImage(((ShowLinkedModel) alAdvertinfos.get(position)).getImgUrl(), imageView);
			imageView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Clicks are ignored until a listener is set.
					if (viewPagerOnclickListener != null)
					{
						viewPagerOnclickListener.callback(position);
					}
				}
			});
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			container.removeView((View) object);
		}
	}

	public interface CallBackViewPagerOnclickListener
	{
		void callback(int position);
	}

	public interface CallBackRequestWebDataListener
	{
		List<ShowLinkedModel> requestAdvData();

		/**
		 * 轮播数据请求结束后调用 (取到时已显示)
		 */
		void loadCompleted();
	}
}
