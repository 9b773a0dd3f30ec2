/*
 * Hosts a web page that talks to the app through a JavaScript bridge and receives the signed-in
 * user's profile. In onActivityCreated the argument URL always gets the common parameters and is
 * loaded, with the same loading and retry panels and link routing as a plain web fragment. After
 * each finished page and on each resume, reload serialises user fields from shared preferences to
 * JSON and passes them to the page function appUser. The fragment hands itself to the bridge
 * through setXCListener and implements report and reload. report sends a signed-out user to login,
 * and the login result rebuilds the URL and loads it again.
 */
package net.dravator.main.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import net.dravator.aizhoukou.activity.R;
import net.dravator.live.activity.DialogActivity;
import net.dravator.main.application.UIMainApplication;
import net.dravator.main.common.JavaScriptInterface;
import net.dravator.main.common.XCCallListener;
import net.dravator.main.entitiy.XcModel;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.fragment.BaseFragment;
import net.dravator.temp.update.DownLoadApk;
import net.dravator.temp.view.BaseLocalWebView;
import net.dravator.temp.view.UIAlertView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class XCFragment extends BaseFragment implements android.view.View.OnClickListener, XCCallListener {
	private BaseLocalWebView localWebView;
	private UIAlertView alertView;
	/**
	 * Loaded URL: initUrl with the common parameters, rebuilt after every activity result.
	 */
	private String linkUrl;
	private FrameLayout frameLoadLayout;
	private TextView tvClickLoad;
	private LinearLayout llLoadingLayout;
	private JavaScriptInterface.VoteListener voteListener;
	/**
	 * Raw argument URL; it is the source for rebuilding linkUrl and the host that same-site links
	 * must match.
	 */
	private String initUrl = "";
	private boolean isFirstLoad = true;
	/**
	 * Kept in a field so the call listener can be attached before the bridge is registered with
	 * the view.
	 */
	private JavaScriptInterface jsInterface;

	public void setVoteListener( JavaScriptInterface.VoteListener voteListener )
	{
		this.voteListener = voteListener;
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{

		// Only views are bound here; linkUrl stays null until onActivityCreated reads the
		// arguments.
		View fragmentView = inflater.inflate( R.layout.xc_detail_fragment, null );

		initWidget( fragmentView );

		return fragmentView;
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState )
	{
		super.onActivityCreated( savedInstanceState );

		// Arguments must be set before this runs, since getArguments is read directly; the common
		// parameters are always appended here.
		initUrl = getArguments().getString( "linkUrl" );
		linkUrl = initUrl;

		linkUrl = HttpPostHeader.getInstance().getUrlWithParams( linkUrl );

		loadUrl();

	}

	public void initWidget( View view )
	{
		alertView = (UIAlertView) view.findViewById( R.id.alertView );
		localWebView = (BaseLocalWebView) view.findViewById( R.id.localWebView );
		localWebView.setVisibility( View.GONE );

		frameLoadLayout = (FrameLayout) view.findViewById( R.id.frameLoadLayout );
		tvClickLoad = (TextView) view.findViewById( R.id.tvClickLoad );
		llLoadingLayout = (LinearLayout) view.findViewById( R.id.llLoadingLayout );
		localWebView.setWebViewLoadProgressLisenter( new BaseLocalWebView.WebViewLoadProgressLisenter() {

			@Override
			public void loadState( boolean isOk )
			{
				// A true state shows the retry panel; a false state reposts a load of linkUrl to
				// the view's queue.
				if( isOk )
				{
					webViewLoadError();
				}
				else
				{
					localWebView.post( new Runnable() {
						@Override
						public void run()
						{
							localWebView.loadUrl( linkUrl );
						}
					} );
				}
			}

			@Override
			public void cancelProgress()
			{
				frameLoadLayout.setVisibility( View.GONE );
				localWebView.setVisibility( View.VISIBLE );
			}
		} );

		localWebView.setWebViewClient( new WebViewClient() {
			@Override
			public void onPageFinished( WebView view, String url )
			{
				super.onPageFinished( view, url );
				// Every finished page, including same-host navigations, gets the user profile
				// pushed again through reload.
				reload();

			}

			@Override
			public boolean shouldOverrideUrlLoading( WebView view, String url )
			{

				if( !TextUtils.isEmpty( url ) )
				{
					if( url.endsWith( "apk" ) )
					{
						DownLoadApk.downloadApk( url, getActivity() );
					}
					else if( url.startsWith( "tel:" ) )
					{

					}
					else if( url.startsWith( "intent://" ) )
					{

					}
					else if( isURL( url ) && TextUtils.equals( Uri.parse( url ).getHost(), Uri.parse( initUrl ).getHost() ) )
					{
						view.loadUrl( url );
					}
					else if( isURL( url ) )
					{
						// another site's page opens in the browser, without the bridge and the user's data
						try
						{
							startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( url ) ) );
						}
						catch( ActivityNotFoundException e )
						{
							Log.v( "DEG", e.toString() );
						}
					}
				}
				return true;

			}

			@Override
			public void onReceivedSslError( WebView view, SslErrorHandler handler, SslError error )
			{
				// Any certificate error cancels the load and is only logged.
				handler.cancel();
				Log.v( "DEG", error.toString() );
			}

			@Override
			public void onReceivedError( WebView view, int errorCode, String description, String failingUrl )
			{
				super.onReceivedError( view, errorCode, description, failingUrl );
				// Stops and blanks the view before the retry panel replaces it.
				view.stopLoading();
				view.clearView();
				webViewLoadError();
			}

		} );
		jsInterface = new JavaScriptInterface( getActivity(), this, localWebView );
		// The listener is attached before the object is registered under the name jsInterface.
		jsInterface.setXCListener( this );
		localWebView.addJavascriptInterface( jsInterface, "jsInterface" );
	}

	public void loadUrl()
	{
		// When offline, an alert and the retry panel appear and nothing is loaded.
		if( UIApplication.application.isHasNetWork() )
		{
			loadingWeb();
			localWebView.loadUrl( linkUrl );
		}
		else
		{
			alertView.show( R.drawable.network_error, R.string.network_error );
			webViewLoadError();
		}

	}

	@Override
	public void onStop()
	{
		super.onStop();
		// Calls refresh on the view each time the fragment stops; JavaScript is turned off only in
		// onDestroy.
		localWebView.refresh();
	}

	public void webViewLoadError()
	{
		frameLoadLayout.setVisibility( View.VISIBLE );
		localWebView.setVisibility( View.GONE );
		llLoadingLayout.setVisibility( View.GONE );
		tvClickLoad.setVisibility( View.VISIBLE );
		// Replaces the panel's click listener on each error, so a tap retries through loadUrl and
		// its network check.
		frameLoadLayout.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick( View v )
			{
				loadUrl();
			}
		} );

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		localWebView.getSettings().setJavaScriptEnabled( false );
	}

	public void loadingWeb()
	{
		frameLoadLayout.setVisibility( View.VISIBLE );
		localWebView.setVisibility( View.VISIBLE );
		llLoadingLayout.setVisibility( View.VISIBLE );
		tvClickLoad.setVisibility( View.GONE );
	}

	@Override
	public void onClick( View v )
	{

		// Maps button ids, taken from two resource classes, to history back, history forward and
		// refresh on the view.
		if( v.getId() == R.id.ibtnBack )
		{
			localWebView.beforePage();
		}
		else if( v.getId() == net.dravator.dangzeng.R.id.ibtnGo )
		{
			localWebView.nextPage();
		}
		else if( v.getId() == net.dravator.dangzeng.R.id.ibtnRefresh )
		{
			localWebView.refresh();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The vote listener runs first, then the profile push, then the analytics page start,
		// which onPause pairs with a page end.
		if ( voteListener != null) {
			voteListener.userVote();
		}
		reload();
		AnalyticsAgent.onPageStart( getActivity(), this.getClass().getName() );
	}

	@Override
	public void onPause()
	{
		super.onPause();
		AnalyticsAgent.onPageEnd( getActivity(), this.getClass().getName() );
	}

	public static boolean isURL( String str )
	{
		// Case-insensitive scheme test; callers pass only non-empty strings.
		str = str.toLowerCase();
		return str.startsWith( "http://" ) || str.startsWith( "https://" ) || str.startsWith( "ftp://" ) || str.startsWith( "rtsp://" ) || str.startsWith( "mms://" );
	}

	/*************************** 现场事件 *****************************/
	/**
	 * 举报
	 * 
	 * @param companyId
	 * @param id
	 *            现场ID
	 */
	@Override
	public void report( String companyId, String id )
	{
		// A signed-out user is sent to login with request code 100; onActivityResult then reloads
		// the page whatever the result.
		if( UIMainApplication.getInstance().getUserModel() == null )
		{
			Intent intent = new Intent( getActivity(), LoginActivity.class );
			startActivityForResult( intent, 100 );

		}
		else
		{

			Bundle params = new Bundle();
			// Concatenation turns id into a string, so a null id arrives as "null"; the feedback
			// screen receives it as liveId together with CompanyId.
			params.putString( "liveId", "" + id );
			params.putString( "CompanyId", companyId );
			Intent intent = new Intent();
			intent.setClass( getActivity(), DialogActivity.class );// 跳转到反馈界面
			intent.putExtras( params );
			startActivity( intent );
			// Slides the feedback screen in from the bottom, with a separate close animation for
			// the outgoing screen.
			getActivity().overridePendingTransition( net.dravator.dangzeng.R.anim.anim_bottom_in, R.anim.activity_bottom_close );
		}
	}

	@Override
	public void reload()
	{

		XcModel model = new XcModel();
		// Profile fields are filled from shared preferences only for a signed-in user; otherwise
		// the model keeps its defaults. identityNo is the stored user id converted to text.
		if( UIApplication.getInstance().getUserModel() != null )
		{
			model.setPortrait( SharedPreferencesDao.getUserHead( UIApplication.application ) );
			model.setMobile( SharedPreferencesDao.getUserPhone( UIApplication.application ) );
			model.setIdentityNo( "" + SharedPreferencesDao.getUserId( UIApplication.application ) );
			model.setIdentityName( SharedPreferencesDao.getUserName( UIApplication.application ) );
			model.setEmail( SharedPreferencesDao.getUserEmail( UIApplication.application ) );
		}
		Gson gsonBuilder = new Gson();
		String json = gsonBuilder.toJson( model );

		// The JSON is inlined as an object literal rather than a quoted string, so {"k":"v"}
		// becomes javascript:appUser({"k":"v"}) and the page receives a JavaScript object.
		String url = "javascript:appUser(" + json + ")";
		localWebView.loadUrl( url );
	}

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent intent )
	{
		super.onActivityResult( requestCode, resultCode, intent );
		// Runs for every request code and result, including a cancelled login. It rebuilds linkUrl
		// from initUrl with fresh parameters, then loads through the network check.
		linkUrl = HttpPostHeader.getInstance().getUrlWithParams( initUrl );
		loadUrl();
	}

	/**
	 * 从客户端暂停视频播放
	 */
	public void appVideoPause()
	{
		// Calls the page's appVideoPause function through a javascript: URL in the current page.
		localWebView.loadUrl( "javascript:appVideoPause()" );
	}

}
