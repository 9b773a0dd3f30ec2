/*
 * Lists the news items returned by news/GetMyNewsList and opens the detail screen that matches
 * each item's type. onCreate sets up the list, the WZNewsAdapter and one paged RequestAction, then
 * calls startRefresh. onLoadData runs the request with the current isRefresh flag. The listener
 * passes each page to the adapter, or swaps the list for the empty image when a refresh returns
 * nothing usable.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.adapter.WZNewsAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.activity.PodCastDetailActivity;
import net.dravator.temp.activity.ShootDetailActivity;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.NewsModelList;
import net.dravator.temp.bean.RequestpPara;

/*** 我的问政 */

public class MyWZActivity extends BaseActivity {

	private WZNewsAdapter adapter;
	
	private String mid;
	
	private RequestAction listAction;

	private View ivNullQuest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wz);
		super.initView();
		showLeftButton("我的问政", net.dravator.dangzeng.R.drawable.white_back_default);
		initXListView();
		ivNullQuest = findViewById(R.id.ivNullQuest);
		adapter = new WZNewsAdapter(this);
		setAdater(adapter);
		
		listAction = new RequestAction(this);
		RequestpPara params = new RequestpPara();
		params.getPara().put("action", "news/GetMyNewsList");
		params.setTargetClass(NewsModelList.class);
		params.isPage = true;
		listAction.setRequestpPara(params);
		listAction.setTaskListener(new BaseAction.TaskListener() {
			
			@Override
			public void onPreExecute() {
			}
			
			@Override
			public void onPostExecute() {
				stopRefresh();
				Object object = listAction.getData();
				if(object!= null && object instanceof NewsModelList){
					NewsModelList model = (NewsModelList) object;
					ArrayList<NewsModel> lists = model.getData();
					// isRefresh is forwarded so the adapter can tell a first page from a further
					// one.
					adapter.addList(lists, isRefresh);
				}else if(isRefresh){
					ivNullQuest.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}
			}
		});
		startRefresh();
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// Click positions are one ahead of adapter positions, so list position 1 reads adapter
		// item 0. Podcast-type items open PodCastDetailActivity; every other type opens
		// ShootDetailActivity with the title.
		int type = adapter.getItemViewType(pos-1);
		if(type == adapter.PODCAST){//语音/视频
			PodCastDetailActivity.detailLauncher(this, adapter.getItem(pos-1).getId()+ "");
		}else{
			ShootDetailActivity.detailLauncher(this, adapter.getItem(pos-1).getId()+ "",
					adapter.getItem(pos-1).getTitle());
		}
	}
	
	@Override
	protected void onLoadData() {
		listAction.execute(isRefresh);
	}

}
