/*
 * Paged news list for the module id passed in the arguments, shown in BaseFragment's XListView.
 * onActivityCreated builds a RequestAction for News/GetNoTopNewsByAtlasList with that mid. Its
 * listener stops the refresh and adds the returned NewsModelList to the adapter; then
 * onActivityCreated calls startRefresh. onLoadData runs the action with the current isRefresh.
 * Tapping a row opens a podcast or shoot detail screen, and the publish button opens
 * ShootUploadActivity for the same mid.
 */
package net.dravator.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.util.ArrayList;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.adapter.WZNewsAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.activity.PodCastDetailActivity;
import net.dravator.temp.activity.ShootDetailActivity;
import net.dravator.temp.activity.ShootUploadActivity;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.NewsModelList;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.fragment.BaseFragment;

public class WZPicFragment extends BaseFragment implements View.OnClickListener {
	private String mid;
	private WZNewsAdapter adapter;
	private RequestAction listAction;
	private ImageView ivPublish;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wz_pic, null);
		ivPublish = (ImageView) view.findViewById(R.id.ivPublish);
		ivPublish.setOnClickListener(this);
		// Runs after inflation so the base class can find its list inside this view.
		super.initXListView(view);
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		adapter = new WZNewsAdapter(getActivity());
		setAdater(adapter);
		// Requires an arguments Bundle holding the "id" string; the same value is used for the
		// list request and for the upload screen.
		mid = getArguments().getString("id");

		listAction = new RequestAction(getActivity());

		RequestpPara params = new RequestpPara();
		params.getPara().put("action", "News/GetNoTopNewsByAtlasList");
		params.getPara().put("mid", mid);
		params.setTargetClass(NewsModelList.class);
		params.isPage = true;
		listAction.setRequestpPara(params);
		listAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute() {
				// Stopped before the type check, so the indicator also ends when the data is null
				// or not a NewsModelList.
				stopRefresh();
				Object object = listAction.getData();
				if (object != null && object instanceof NewsModelList) {
					NewsModelList modelList = (NewsModelList) object;
					ArrayList<NewsModel> models = modelList.getData();
					// isRefresh is read when the response arrives, together with the new models.
					adapter.addList(models, isRefresh);
				}
			}
		});

		startRefresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// List positions run one ahead of adapter positions, so a tap at list position 3 reads
		// adapter item 2.
		int type = adapter.getItemViewType(pos - 1);
		// view type 1 is an audio item
		if (type == 1) {
			PodCastDetailActivity.detailLauncher(getActivity(), adapter.getItem(pos - 1).getId() + "");
		} else {
			// Non-audio items open the shoot detail with a fixed page title rather than the item's
			// own title.
			ShootDetailActivity.detailLauncher(getActivity(), adapter.getItem(pos - 1).getId() + "", "问政详情");
		}
	}

	@Override
	public void onLoadData() {
		listAction.execute(isRefresh);
	}

	@Override
	public void onClick(View v) {
		// Compared by reference against the publish button, the only view this listener is
		// registered on.
		if (v == ivPublish) {
			Bundle extras = new Bundle();
			extras.putString("title", " ");
			extras.putString("mid", mid);
			// The upload screen gets a blank title, this module's mid, and isExposure set to
			// false.
			extras.putBoolean("isExposure", false);
			ShootUploadActivity.launcher(getActivity(), ShootUploadActivity.class, extras);
		}

	}
}
