/*
 * Shows one page of news headlines: the first NewsModel of the NewsItemPage argument fills a
 * header, either a picture with a caption or a plain title, and the other items fill up to six
 * title slots. onCreateView inflates and caches the layout once per instance. onActivityCreated
 * then computes a row height and calls fillData, which runs handleHeadView before choosing a
 * layout by item count, because handleHeadView sets the hasHeadView flag that the count cases
 * read. Every click goes through SkipToDetail, and most click handlers also store a "read"
 * preference and tag the clicked view with its model, so that onResume can restyle titles already
 * read.
 */
package net.dravator.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.entitiy.NewsItemPage;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.help.UtilsMethod;

public class NewsItemFragment extends Fragment {
	private NewsItemPage itemPage;//新闻单页对象
	private FrameLayout pageHead;//头部区域
	private ImageView headImg;//头部图片
	private TextView imgNote;//头部图像提示文字
	private TextView textHead;//头部普通文本标题
	/**
	 * The six title slots newsOne to newsSix in layout order; item i (counting from 1) goes into
	 * slot i-1, except where a case picks slot 4 directly.
	 */
	private ArrayList<TextView> texts = new ArrayList<TextView>();
	private LinearLayout textContainer;//内容区域
	private LinearLayout conOne;//第一个标题区域
	private LinearLayout conTwo;//第二个标题区域
	private LinearLayout conThree;//第三个标题区域
	private LinearLayout conFour;//第四个标题区域
	private View spe;
	private View speOne;
	private View speTwo;
	private View speThree;
	/**
	 * Kept across onCreateView calls so the views and listeners built once are reused when the
	 * fragment's view is recreated.
	 */
	private View rootView;//用来维护唯一的根布局
	/**
	 * Starts true and is set false by handleHeadView when the first item has no image URL;
	 * fillData reads it to decide which containers get a fixed height.
	 */
	private boolean hasHeadView = true;//头部如何显示，true显示图片，false显示标题
	/**
	 * Pixel height (120 dp converted in onActivityCreated) given to the title containers that stay
	 * visible in some layouts.
	 */
	private int height;//计算标题的高度
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The page comes from the "itemPage" argument; without arguments itemPage stays null on
		// first creation and fillData draws nothing.
		if (getArguments() != null) {
			itemPage = (NewsItemPage) getArguments().getSerializable("itemPage");
		}
		if(rootView == null) {
			rootView = inflater.inflate(R.layout.page_item_layout, null);
			pageHead = (FrameLayout) rootView.findViewById(R.id.pageHead);
			headImg = (ImageView) rootView.findViewById(R.id.pageImg);
			imgNote = (TextView) rootView.findViewById(R.id.imgNote);
			textHead = (TextView) rootView.findViewById(R.id.textHead);
			texts.add((TextView) rootView.findViewById(R.id.newsOne));
			texts.add((TextView) rootView.findViewById(R.id.newsTwo));
			texts.add((TextView) rootView.findViewById(R.id.newsThree));
			texts.add((TextView) rootView.findViewById(R.id.newsFour));
			texts.add((TextView) rootView.findViewById(R.id.newsFive));
			texts.add((TextView) rootView.findViewById(R.id.newsSix));
			textContainer = (LinearLayout) rootView.findViewById(R.id.textContainer);
			conOne = (LinearLayout) rootView.findViewById(R.id.ContainerOne);
			conTwo = (LinearLayout) rootView.findViewById(R.id.ContainerTwo);
			conThree = (LinearLayout) rootView.findViewById(R.id.ContainerThree);
			conFour = (LinearLayout) rootView.findViewById(R.id.ContainerFour);
			spe = rootView.findViewById(R.id.view);
			speOne = rootView.findViewById(R.id.viewOne);
			speTwo = rootView.findViewById(R.id.viewTwo);
			speThree = rootView.findViewById(R.id.viewThree);
		}else {
			// Reached when the cached root is reused; the views are not looked up again.
			Log.e("DEG", NewsItemFragment.this.toString()+"界面没有绘制");
		}
		// A cached root may still be attached to the container of an earlier view, and Android
		// lets a view have only one parent, so it is detached here before being returned for
		// reattachment.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if(parent!=null){
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Computed before fillData because several count cases use it as a container height.
		height = (int) AbViewUtil.dip2px(getActivity(), 120);
		fillData();
	}
	
	
	@Override
	public void onDestroy() {
		Log.e("DEG", NewsItemFragment.this.toString()+"销毁了！！！！");
		super.onDestroy();
	}
	
	/**
	 * 将数据绑定控件
	 */
	public void fillData(){
		if(itemPage != null){
			if(itemPage.getNewsList().size()>0){
				ArrayList<NewsModel> items = itemPage.getNewsList();
				int size = items.size();
				// Must run before the switch because it decides hasHeadView, which cases 2 to 6
				// consult.
				handleHeadView(items);
				// The item count from 1 to 7 selects a layout: index 0 is always the header, the
				// rest go into title slots, and each case hides the containers and separators it
				// leaves empty. A count above 7 changes nothing.
				switch (size) {
				case 1:
					//只有一个标题
					conOne.setVisibility(View.GONE);
					conTwo.setVisibility(View.GONE);
					conThree.setVisibility(View.GONE);
					conFour.setVisibility(View.GONE);
					speTwo.setVisibility(View.GONE);
					speThree.setVisibility(View.GONE);
					break;
				case 2:
					//两个标题
					final NewsModel newsModel = items.get(1);
					// With a single title besides the header it goes to slot 4 (newsFive), and the
					// model is tagged now so onResume can mark it read.
					TextView textView = texts.get(4);
					textView.setText(newsModel.getTitle());
					textView.setTag(newsModel);
					textView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							v.setTag(newsModel);
							SkipToDetail(newsModel);
							// Saves the key "read"+id with the id as value, e.g. id 42 gives key
							// "read42" and value "42".
							SharedPreferencesBase.getInstance(getActivity())
							.saveParams(
									"read" + newsModel.getId(),
									newsModel.getId() + "");
						}
					});
					conOne.setVisibility(View.GONE);
					conTwo.setVisibility(View.GONE);
					conFour.setVisibility(View.GONE);
					speOne.setVisibility(View.GONE);
					speTwo.setVisibility(View.GONE);
					//有图片时按屏幕宽度设置头部布局的高度
					if(hasHeadView){
						Display display = getActivity().getWindowManager().getDefaultDisplay();
						// Header height is two fifths of the screen width, divided in integers
						// first: width 1080 gives 1080/5 = 216, times 2 = 432 px.
						int headHeight = display.getWidth()/5*2;
						pageHead.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, headHeight));
					}
					conThree.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height));
					break;
				case 3:
					//三个标题
					fillTextViews(items);
					//把2、3、4区域隐藏
					conTwo.setVisibility(View.GONE);
					conThree.setVisibility(View.GONE);
					conFour.setVisibility(View.GONE);
					speTwo.setVisibility(View.GONE);
					speThree.setVisibility(View.GONE);
					if(hasHeadView){
						Display display = getActivity().getWindowManager().getDefaultDisplay();
						int headHeight = display.getWidth()/5*2;
						pageHead.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, headHeight));
					}
					conOne.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height));
					break;
				case 4:
					//四个标题 其中3是通栏
					for(int i = 1; i < size; i++) {
						final NewsModel newsModel1 = items.get(i);
						TextView textView1;
						if(i == 3) {
							textView1 = texts.get(4);
						}else {
							textView1 = texts.get(i-1);
						}
						textView1.setText(newsModel1.getTitle());
						textView1.setTag(newsModel1);
						textView1.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								v.setTag(newsModel1);
								SkipToDetail(newsModel1);
								SharedPreferencesBase.getInstance(
										getActivity()).saveParams(
										"read" + newsModel1.getId(),
										newsModel1.getId() + "");
							}
						});
					}
					conTwo.setVisibility(View.GONE);
					conFour.setVisibility(View.GONE);
					speTwo.setVisibility(View.GONE);
					// Only without a picture header do the remaining containers get the fixed
					// height; with the picture they keep their layout sizes.
					if(!hasHeadView){
						conOne.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height));
						conThree.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height));
					}
					break;
				case 5:
					//五个标题
					fillTextViews(items);
					conThree.setVisibility(View.GONE);
					conFour.setVisibility(View.GONE);
					speThree.setVisibility(View.GONE);
					if(!hasHeadView){
						conOne.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height));
						conTwo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height));
					}
					break;
				case 6:
					//六个标题
					fillTextViews(items);
					conFour.setVisibility(View.GONE);
					if(!hasHeadView){
						conOne.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height));
						conTwo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height));
						conThree.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, height));
					}
					break;
				case 7:
					//七个标题
					fillTextViews(items);
					break;
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * 填充普通文本标题
	 * @param items
	 */
	private void fillTextViews(ArrayList<NewsModel> items) {
		// Maps item i to slot i-1 for every item after the header, e.g. 5 items fill slots 0 to 3;
		// callers pass at most 7 items, so the index stays within the six slots.
		for(int i = 1; i < items.size(); i++) {
			final NewsModel newsModel = items.get(i);
			TextView textView = texts.get(i-1);
			textView.setText(newsModel.getTitle());
			textView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The tag is set only on click, and it is what onResume later reads.
					v.setTag(newsModel);
					SkipToDetail(newsModel);
					SharedPreferencesBase.getInstance(getActivity())
					.saveParams(
							"read" + newsModel.getId(),
							newsModel.getId() + "");
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each tagged view gets UtilsMethod.hasRead with its model's id; any exception is
		// swallowed so resuming continues.
		try {
			if(imgNote.getTag() != null){
				NewsModel newsModel = (NewsModel) imgNote.getTag();
				UtilsMethod.hasRead(imgNote, newsModel.getId());
			}
			if(textHead.getTag() != null) {
				NewsModel newsModel = (NewsModel) textHead.getTag();
				UtilsMethod.hasRead(textHead, newsModel.getId());
			}
			imgNote = (TextView) rootView.findViewById(R.id.imgNote);
			textHead = (TextView) rootView.findViewById(R.id.textHead);
			for(int i = 0; i < texts.size(); i++){
				if(texts.get(i).getTag() != null){
					NewsModel newsModel = (NewsModel) texts.get(i).getTag();
					UtilsMethod.hasRead(texts.get(i), newsModel.getId());
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * 处理头部布局
	 * @param items
	 */
	private void handleHeadView(ArrayList<NewsModel> items) {
		final NewsModel firstModel = items.get(0);
		// TextUtils.isEmpty treats both a null and an empty URL as no image.
		if(TextUtils.isEmpty(firstModel.getImgUrl())){
			//没有图片，显示头部普通标题
			imgNote.setVisibility(View.GONE);
			headImg.setVisibility(View.GONE);
			//缩小头部区域
			pageHead.setLayoutParams(new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					0, 0.4f));
			textHead.setVisibility(View.VISIBLE);
			textHead.setText(firstModel.getTitle());
			textHead.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// This handler opens the detail and tags the view but stores no "read"
					// preference.
					SkipToDetail(firstModel);
					v.setTag(firstModel);
				}
			});
			hasHeadView = false;
		}else {
			imgNote.setText(firstModel.getTitle());
			// Loads the header image from the URL through ImageLoaderUtil, passing home_big_bg as
			// the drawable argument.
			ImageLoaderUtil.display(headImg, firstModel.getImgUrl(), R.drawable.home_big_bg);
			headImg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.setTag(firstModel);
					SkipToDetail(firstModel);
					SharedPreferencesBase.getInstance(getActivity())
					.saveParams(
							"read" + firstModel.getId(),
							firstModel.getId() + "");
				}
			});
		}
	}
	
	/**
	 * 跳转到详情页面
	 * @param newsModel
	 */
	private void SkipToDetail(NewsModel newsModel) {
		// Marks the id through UtilsMethod.read before navigating. An isLink of 2 opens linkUrl
		// with an ACTION_VIEW intent so the system picks a handler; any other value invokes
		// skipToDetail of the TemplateLogic class by name via Reflection, passing the activity and
		// the model.
		UtilsMethod.read(newsModel.getId());
		if (newsModel.getIsLink() == 2) {
			Uri uri = Uri.parse(newsModel.getLinkUrl());
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}else {
			Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic", "skipToDetail", getActivity(),newsModel);
		}
	}
	
}
