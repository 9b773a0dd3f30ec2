/*
 * Maps a linked module's show-module-type code to either a launched screen or a fragment to embed,
 * and sends a tapped news item to the matching detail screen. skipToTemplate fills one shared
 * Bundle from the ShowLinkedModel and logs a statistics event. When id is 1, most branches launch
 * an activity; otherwise they build a fragment, and the method falls back to an empty Fragment.
 * initHomeStyle chooses the home fragment from the global Appconfig.homeStyle and is also reached
 * from skipToTemplate for code "700001". skipToDetail checks the news type first, then the module
 * type and link flag, and each path launches one activity, plays a video or shows a toast.
 */
package net.dravator.main.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import net.dravator.temp.dialog.ToastView;
import com.chinainternetthings.fragment.XianChangListFragment;

import net.dravator.main.activity.FragmentActivity;
import net.dravator.main.activity.NewsDetailActivity;
import net.dravator.main.activity.NewsGroupActivity;
import net.dravator.main.activity.NewsPageActivity;
import net.dravator.main.activity.NewsSearchActivity;
import net.dravator.main.activity.SettingActivity;
import net.dravator.main.activity.SubjectActivity;
import net.dravator.main.activity.WapDetailActivity;
import net.dravator.main.activity.XCActivity;
import net.dravator.main.entitiy.TiaoZhuanEntity;
import net.dravator.main.fragment.ConventGridFragment;
import net.dravator.main.fragment.ConventPicFragment;
import net.dravator.main.fragment.GirdNoTitleFragment;
import net.dravator.main.fragment.HomeAdvCarouselFragment;
import net.dravator.main.fragment.HomeFragment;
import net.dravator.main.fragment.LuZhouNewsFragment;
import net.dravator.main.fragment.NMHomeFragment;
import net.dravator.main.fragment.NMTxtNewsFragment;
import net.dravator.main.fragment.NewsFragment;
import net.dravator.main.fragment.NewsOnlyTitleFragment;
import net.dravator.main.fragment.NewsPageFragment;
import net.dravator.main.fragment.NewsPicFragment;
import net.dravator.main.fragment.RecommendFragment;
import net.dravator.main.fragment.SimpleGirdViewFragment;
import net.dravator.main.fragment.WZPicFragment;
import net.dravator.main.fragment.WZVideoFragment;
import net.dravator.main.fragment.WapFragment;
import net.dravator.main.fragment.XCFragment;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.activity.ImageTextActivity;
import net.dravator.temp.activity.NewsContentActivity;
import net.dravator.temp.activity.ShootDetailActivity;
import net.dravator.temp.activity.SubjectPhotoBrowserActivity;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.common.TemplateDef;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.fragment.BigImgAndTitleFragment;
import net.dravator.temp.fragment.BigImgNoTitleFragment;
import net.dravator.temp.fragment.CityFragment;
import net.dravator.temp.fragment.ConvenienceFragment;
import net.dravator.temp.fragment.ExposureFragment;
import net.dravator.temp.fragment.ImgListFragment;
import net.dravator.temp.fragment.ListWithAdvFragment;
import net.dravator.temp.fragment.MyBaoliaoFragment;
import net.dravator.temp.fragment.NearbyFragment;
import net.dravator.temp.fragment.PodCastFragment;
import net.dravator.temp.fragment.PublicOpinionFragment;
import net.dravator.temp.fragment.SayingFragment;
import net.dravator.temp.fragment.SimpleConvenienceFragment;
import net.dravator.temp.fragment.SubjectFragment;
import net.dravator.temp.fragment.ThemePhotoFragment;
import net.dravator.temp.fragment.WaterfallFlowFragment;
import net.dravator.temp.help.UtilsMethod;
import net.dravator.temp.help.VideoPlayerHelper;
import net.dravator.temp.zgws.MakeHomeNewsFragment;

public class TemplateLogic implements TemplateDef {

	/**
	 * Show-module-type codes compared with ShowLinkedModel.getShowModuleType() in skipToTemplate;
	 * the remaining codes there are written inline as string literals.
	 */
	public static final String XCTemplate = "16006";
	public static final String NewsLuzhouTemplate = "10009";
	public static final String NewTemplateEight = "10008";
	public static final String GirdViewNoTitle = "18003";
	public static final String EGovernment = "18008";
	public static final String NewOnlyTitleTemplate = "10012";
	public static final String NewsGroupTemplate = "10013";
	public static final String ConvenPicTemplate = "18007";
	public static final String NewsPicTemplate = "13005";
	public static final String WZPicTemplate = "13007";
	public static final String WZVideoTemplate = "13008";
	/**
	 * Handled whatever id is: the model's outLink is parsed by GsonTools into a TiaoZhuanEntity
	 * whose package name and Android URL go to UtilsMethod.skipMethod.
	 */
	public final static String TIAOZHUAN = "20001";
	// 搜索
	public static final String SearchTemplate="16003";
	//图片并发, 双列显示
	public static final String ConvenTwoCloumns="18009";
	/**
	 * With id 1 most branches launch an activity carrying the shared bundle and return the empty
	 * default Fragment; any other id yields a template fragment. Branches that only launch, and
	 * codes with no branch, also return that empty Fragment, so a non-null result does not mean a
	 * template was found.
	 */
	public static Fragment skipToTemplate(Context context,
			ShowLinkedModel showLinkedModel, int id) {
		// Default result, returned when the matched branch only launches an activity or nothing
		// matches.
		Fragment f = new Fragment();
		Bundle b = new Bundle();
		// The shared bundle carries the whole model under "data" plus id, title and moduleType as
		// strings; branches may add or overwrite keys before passing it on, e.g. "11001" replaces
		// "title".
		b.putSerializable("data", showLinkedModel);
		b.putString("id", showLinkedModel.getLinkedDataId() + "");
		b.putString("title", showLinkedModel.getTitle());
		b.putString("moduleType", showLinkedModel.getShowModuleType());
		// moduleType is expected to be non-null: if no earlier branch matches, the final
		// moduleType.equals("10010") check is called on it.
		String moduleType = showLinkedModel.getShowModuleType();
		//记录
		if(!"15001".equals(moduleType))
			BeHaviorUtils.customEventStatistics(context, moduleType, "001", showLinkedModel.getTitle());
		// Unlike most branches, the embedded XCFragment gets a fresh bundle holding only linkUrl,
		// not the shared data.
		if (XCTemplate.equals(moduleType)) {
			if (id == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			} else {
				Bundle b1 = new Bundle();
				b1.putString("linkUrl", showLinkedModel.getOutLink());
				f = new XCFragment();
				f.setArguments(b1);
			}
		} else if (NewsLuzhouTemplate.equals(moduleType)) {
			// hasAdv is false here, and the action endpoint differs from the "10002" and "10007"
			// list branches.
			if (id == 1)
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			else {
				f = new LuZhouNewsFragment();
				b.putBoolean("hasAdv", false);
				b.putString("action", "News/GetNoTopNewsByAtlasList");
				b.putString("type", showLinkedModel.getShowModuleType());
				f.setArguments(b);
			}
		} else if ("10002".equals(moduleType)) {
			if (id == 1)
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			else {
				f = new NMTxtNewsFragment();
				b.putBoolean("hasAdv", false);
				b.putString("action", "News/getnewslist");
				b.putString("type", showLinkedModel.getShowModuleType());
				f.setArguments(b);
			}
		} else if ("10003".equals(moduleType)) {
			if (id == 1)
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			else {
				// Returned directly, so the shared bundle is unused; the fragment takes id, action
				// and type through its constructor.
				return new BigImgAndTitleFragment(showLinkedModel
						.getLinkedDataId() + "", "News/getnewslist",
						showLinkedModel.getShowModuleType());
			}
		} else if (NewTemplateEight.equals(moduleType)) {
			if (id == 1)
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			else {
				return NewsFragment.getInstance(true, showLinkedModel
						.getLinkedDataId() + "", "News/GetNoTopNewsByAtlasList",
						showLinkedModel.getShowModuleType());
			}
		} else if ("10004".equals(moduleType)) {
			if (id == 1)
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			else {
				// "10004" passes "0" as the second argument, while "19001" passes "1" to the same
				// constructor; the other arguments are alike.
				return new BigImgNoTitleFragment(showLinkedModel
						.getLinkedDataId() + "", "0",
						showLinkedModel.getShowModuleType());
			}
		} else if ("10007".equals(moduleType)) {
			if (id == 1)
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			else {
				f = new NMTxtNewsFragment();
				b.putBoolean("hasAdv", true);
				b.putString("action", "News/getNoTopNewslist");
				b.putString("type", showLinkedModel.getShowModuleType());
				f.setArguments(b);
			}
		} else if (NewsGroupTemplate.equals(moduleType)) {
			// Launch-only: with any other id this code returns the empty default Fragment.
			if (id == 1)
				NewsGroupActivity.launcher(context, NewsGroupActivity.class, b);
		} else if ("11001".equals(moduleType)) {
			if (id == 1) {
				// Overwrites the model title put earlier with a fixed label before launching.
				b.putString("title", "详情");
				b.putString("action", "News/GetNewsDetail");
				NewsDetailActivity.launcher(context, NewsDetailActivity.class,
						b);
			}
		} else if ("11002".equals(moduleType)) {
			if (id == 1) {
				b.putString("action", "News/GetNewsDetail");
				NewsContentActivity.launcher(context,
						NewsContentActivity.class, b);
			}
		} else if ("11003".equals(moduleType)) {
			if (id == 1) {
				// themeId repeats the id already in the bundle, under the key name
				// ShootDetailActivity receives.
				b.putString("themeId", showLinkedModel.getLinkedDataId() + "");
				b.putString("modilarTitle", showLinkedModel.getTitle());
				ShootDetailActivity.launcher(context,
						ShootDetailActivity.class, b);
			}
		} else if ("11004".equals(moduleType)) {
			if (id == 1)
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			else {
				// WapFragment reads the outLink as linkUrl, keeps its bottom shown, and gets
				// hasComParam as an int.
				b.putString("linkUrl", showLinkedModel.getOutLink());
				b.putBoolean("isHideBottom", false);
				b.putInt("hasComParam", showLinkedModel.getHasComParam());
				f = new WapFragment();
				f.setArguments(b);
			}
		} else if ("13001".equals(moduleType)) {
			if (id == 1)
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			else {
				// A new Math.random() value is passed on each call, so two fragments for the same
				// id get different second arguments.
				return new WaterfallFlowFragment(showLinkedModel
						.getLinkedDataId() + "", Math.random(), "");

			}
		} else if ("13002".equals(moduleType)) {
			if (id == 1)
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			else {
				return new PodCastFragment(showLinkedModel.getLinkedDataId()
						+ "");

			}
		} else if ("13003".equals(moduleType)) {
			if (id == 1)
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			else {
				return new SubjectFragment(showLinkedModel.getLinkedDataId()
						+ "");

			}
		} else if ("13004".equals(moduleType)) {
			if (id == 1)
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			else {
				return new ImgListFragment(showLinkedModel.getLinkedDataId()
						+ "");

			}
		} else if (NewsPicTemplate.equals(moduleType)) {
			if (id == 1)
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			else {
				f = new NewsPicFragment();
				f.setArguments(b);
			}
		} else if ("14001".equals(moduleType)) {
			if (id == 1)
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			else {
				return new CityFragment(showLinkedModel.getLinkedDataId() + "");
			}
		} else if ("14002".equals(moduleType)) {
			if (id == 1)
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			else {
				return new ListWithAdvFragment(showLinkedModel
						.getLinkedDataId() + "");
			}
		} else if ("15001".equals(moduleType)) {
			// Launches NewsPageActivity instead of FragmentActivity; the embedded NewsPageFragment
			// gets false, whereas initHomeStyle's COMBINATION style passes true.
			if (id == 1) {
				NewsPageActivity.launcher(context, NewsPageActivity.class, b);
			} else {
				return new NewsPageFragment(showLinkedModel.getLinkedDataId()
						+ "", false);
			}
		} else if ("16001".equals(moduleType)) {
			if (id == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			} else {
				return new MakeHomeNewsFragment();
			}
		} else if ("17001".equals(moduleType)) {
			if (id == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			} else {
				return new ConvenienceFragment(showLinkedModel
						.getLinkedDataId() + "");
			}
		} else if ("17004".equals(moduleType)) {
			if (id == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			} else {
				return new SayingFragment(showLinkedModel.getLinkedDataId()
						+ "");
			}
		} else if ("17002".equals(moduleType)) {
			if (id == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			} else {
				return new PublicOpinionFragment();
			}
		} else if ("17008".equals(moduleType)) {
			// Embed-only: with id 1 nothing is launched and the empty Fragment is returned.
			if (id != 1) {
				return new SimpleConvenienceFragment(
						showLinkedModel.getLinkedDataId() + "");
			}
		} else if ("17009".equals(moduleType)) {
			if (id == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			} else {
				return new MyBaoliaoFragment(
						showLinkedModel.getLinkedDataId() + "",
						"News/getmynewslist",
						showLinkedModel.getShowModuleType());
			}
		} else if ("18001".equals(moduleType)) {
			if (id == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			} else {
				return new NearbyFragment();
			}
		} else if (GirdViewNoTitle.equals(moduleType)) {
			if (id == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			} else {
				f = new GirdNoTitleFragment();
				f.setArguments(b);
			}
		} else if ("19001".equals(moduleType)) {
			if (id == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			} else {
				return new BigImgNoTitleFragment(showLinkedModel
						.getLinkedDataId() + "", "1",
						showLinkedModel.getShowModuleType());
			}
		} else if ("19002".equals(moduleType)) {
			if (id == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			} else {
				return new BigImgAndTitleFragment(showLinkedModel
						.getLinkedDataId() + "", "modilar/GetChildModilarWithImg",
						showLinkedModel.getShowModuleType());
			}
		}else if("19003".equals(moduleType)){
			if (id == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			}else {
				return new ThemePhotoFragment(showLinkedModel.getLinkedDataId()+"","modilar/GetChildModilarWithImg");
			}
		}else if("17005".equals(moduleType)){
			// Launch-only settings screen; other ids return the empty Fragment.
			if (id == 1) {
				SettingActivity.launcher(context, SettingActivity.class, b);
			}
		}else if("17007".equals(moduleType)){
			if (id == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			}else {
				return new ExposureFragment("News/getnewslist",showLinkedModel.getLinkedDataId()+"",
						showLinkedModel.getShowModuleType());
			}
		}else if("16002".equals(moduleType)){
			if (id == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			}else {
				return new XianChangListFragment();
			}
		} else if ("700001".equals(moduleType)) {
			// Delegates to initHomeStyle; with id 1 nothing is launched and the empty Fragment is
			// returned.
			if (id != 1) {
				return initHomeStyle(showLinkedModel);
			}
		} else if (ConvenTwoCloumns.equals(moduleType)) {
			// Same ConventPicFragment and bundle as ConvenPicTemplate ("18007"); the two codes
			// behave identically.
			if (id == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			} else {
				f = new ConventPicFragment();
				f.setArguments(b);
			}
		} else if (EGovernment.equals(moduleType)) {
			if (id == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			} else {
				f = new SimpleGirdViewFragment();
				f.setArguments(b);
			}
		}else if(NewOnlyTitleTemplate.equals(moduleType)){
			if (id == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			}else {
				f=new NewsOnlyTitleFragment();
				b.putBoolean("hasAdv", true);
				b.putString("action", "News/getnewslist");
				b.putString("type", showLinkedModel.getShowModuleType());
				f.setArguments(b);
			}
		}else if (TIAOZHUAN.equals(moduleType)) {
			// 跳转模板
			String outLinkString=showLinkedModel.getOutLink();
			// A null or empty outLink, or a null parse result, skips the jump; either way the
			// empty Fragment is returned.
			if(!TextUtils.isEmpty(outLinkString)){
				TiaoZhuanEntity tiaoZhuanEntity=GsonTools.getObject(outLinkString, TiaoZhuanEntity.class);
				if(tiaoZhuanEntity!=null){
					UtilsMethod.skipMethod(context, tiaoZhuanEntity.getPackageName(), tiaoZhuanEntity.getAndroidUrl());
				}
			}
		}else if("18002".equals(moduleType)){
			if (id == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			}else {
				f=new ConventGridFragment();
				// Fresh bundle holding only "mid"; the shared data bundle is not passed to
				// ConventGridFragment.
				Bundle bundle=new Bundle();
				bundle.putString("mid", showLinkedModel.getLinkedDataId()+"");
				f.setArguments(bundle);
			}
		} else if(SearchTemplate.equals(moduleType)){
			if (id == 1) {
				// Launched with null extras, so none of the model's bundle reaches the search
				// screen; other ids return the empty Fragment.
				NewsSearchActivity.launcher(context, NewsSearchActivity.class, null);
			}
		}else if (ConvenPicTemplate.equals(moduleType)) {
			if (id == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			} else {
				f = new ConventPicFragment();
				f.setArguments(b);
			}
		} else if (WZPicTemplate.equals(moduleType)) {
			if (id == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			} else {
				f = new WZPicFragment();
				f.setArguments(b);
			}
		} else if (WZVideoTemplate.equals(moduleType)) {
			if (id == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			} else {
				f = new WZVideoFragment();
				f.setArguments(b);
			}
		}else if (moduleType.equals("10010")) {
			if (id == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, b);
			} else {
				f = new RecommendFragment();
				f.setArguments(b);
			}
		}
		// Either the empty default or the fragment built by a branch that assigned f rather than
		// returning.
		return f;
	}

	/**
	 * Reads the global Appconfig.homeStyle on each call. COMBINATION with a null model, or any
	 * style not listed, returns an empty Fragment; only COMBINATION uses the model, taking its
	 * linked id.
	 */
	public static Fragment initHomeStyle(ShowLinkedModel showLinkedModel) {
		Fragment fragment = new Fragment();
		if (Appconfig.homeStyle == Appconfig.HomeStyle.DEFAULT) {
			fragment = new HomeFragment();
		} else if (Appconfig.homeStyle == Appconfig.HomeStyle.ADVROTATION) {
			fragment = new HomeAdvCarouselFragment();
		} else if (Appconfig.homeStyle == Appconfig.HomeStyle.COMBINATION) {
			if (showLinkedModel != null) {
				fragment = new NewsPageFragment(
						showLinkedModel.getLinkedDataId() + "", true);
			}
		} else if (Appconfig.homeStyle == Appconfig.HomeStyle.NMATION) {
			fragment = new NMHomeFragment();
		}
		return fragment;
	}

	/**
	 * Every call logs event "004", keyed by the news id, before routing. newsType is checked
	 * before moduleType, so types 100007, 100005 and 100008 decide the screen whatever the module
	 * type is.
	 */
	public static void skipToDetail(Context context, NewsModel newsModel) {
		Bundle b = new Bundle();
		BeHaviorUtils.customEventStatistics(context, newsModel.getId()+"", "004", "新闻稿件点击");
		if (newsModel.getNewsType() == 100007) {
			Bundle bund = new Bundle();
			bund.putString("title", newsModel.getTitle());
			bund.putString("linkUrl", newsModel.getLinkUrl());
			bund.putBoolean("isHide", false);
			// Opens newsModel's linkUrl with isHide false.
			XCActivity.launcher(context, XCActivity.class, bund);
		} else if (newsModel.getNewsType() == 100005) {
			Bundle bund = new Bundle();
			bund.putString("themeId", newsModel.getId() + "");
			// The up count is passed as a string, like themeId.
			bund.putString("up", newsModel.getUpNum() + "");
			bund.putString("title", newsModel.getTitle());
			SubjectPhotoBrowserActivity.launcher(context,
					SubjectPhotoBrowserActivity.class, bund);
		} else if (newsModel.getNewsType() == 100008) {
			Bundle bund = new Bundle();
			// The whole model goes under "entity"; putSerializable compiles here only because
			// NewsModel is Serializable.
			bund.putSerializable("entity", newsModel);
			BaseActivity.launcher(context, SubjectActivity.class, bund);

		} else {
			// Module type 2 and the final else share the same rule: isLink 1 opens linkUrl in
			// WapDetailActivity, anything else loads the detail by id via News/GetNewsDetail.
			if (newsModel.getModuleType() == 2) {
				if (newsModel.getIsLink() == 1) {
					Bundle bd = new Bundle();
					bd.putString("title", newsModel.getTitle());
					bd.putString("linkUrl", newsModel.getLinkUrl());
					bd.putBoolean("isHide", false);
					WapDetailActivity.launcher(context, WapDetailActivity.class,
							bd);
				} else {
					b.putString("title", "详情");
					b.putString("id", newsModel.getId() + "");
					b.putString("action", "News/GetNewsDetail");
					NewsDetailActivity.launcher(context,
							NewsDetailActivity.class, b);
				}

			} else if (newsModel.getModuleType() == 4
					|| newsModel.getModuleType() == 8) {
				b.putString("title", "详情");
				b.putString("id", newsModel.getId() + "");
				b.putString("action", "News/GetNewsDetail");
				NewsContentActivity.launcher(context,
						NewsContentActivity.class, b);
			} else if(newsModel.getModuleType() == 16) {
				String url = newsModel.getVideoUrl();
				// The suffix test is case-sensitive, so "a.MP4" shows the toast; a null videoUrl
				// throws here. The context is cast to Activity, so callers on this path must pass
				// an Activity.
				if (url.endsWith(".mp4") || url.endsWith(".m3u8")) {
					VideoPlayerHelper.palyVideo(url,(Activity)context, null);
				} else {
					ToastView.showToast("视频格式有误");
				}
			}else if (newsModel.getModuleType() == -1){
				b.putString("title", newsModel.getTitle());
				b.putString("mid", newsModel.getId() + "");
				ImageTextActivity.launcher(context, ImageTextActivity.class, b);
			}else {
				// Any other module type, e.g. 0 or 32, follows the same link-or-detail rule as
				// type 2.
				if (newsModel.getIsLink() == 1) {
					Bundle bd = new Bundle();
					bd.putString("title", newsModel.getTitle());
					bd.putString("linkUrl", newsModel.getLinkUrl());
					bd.putBoolean("isHide", false);
					WapDetailActivity.launcher(context, WapDetailActivity.class,
							bd);
				} else {
					b.putString("title", "详情");
					b.putString("id", newsModel.getId() + "");
					b.putString("action", "News/GetNewsDetail");
					NewsDetailActivity.launcher(context,
							NewsDetailActivity.class, b);
				}

			}
		}
	}
}
