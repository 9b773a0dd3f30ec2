/*
 * Shows a fixed three-column grid of place-category keywords. A tap hands the keyword to any
 * installed map app as a nearby-search geo intent. Failure to find such an app is reported with a
 * toast instead of crashing.
 */
package net.dravator.temp.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import net.dravator.dangzeng.R;
import net.dravator.temp.adapter.NearbyKeyAdapter;
import net.dravator.temp.dialog.ToastView;

/**
 * 周边栏目: 地点类别宫格 (酒店、银行等), 点击在地图上搜索周边该类地点
 */
public class NearbyFragment extends BaseFragment {

	private static final int COLUMN_NUM = 3;
	private GridView gridView;
	private NearbyKeyAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.column_grid_layout, null);
		gridView = (GridView) view.findViewById(R.id.gridView);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter gets the same column count as the grid so its layout matches setNumColumns.
		adapter = new NearbyKeyAdapter(getActivity(), COLUMN_NUM);
		gridView.setNumColumns(COLUMN_NUM);
		gridView.setAdapter(adapter);
		adapter.setOnItemClickCallBack(new NearbyKeyAdapter.IOnItemClickCallBack() {

			@Override
			public void onItemclickCallBack(String key) {
				searchNearby(key);
			}
		});
	}

	private void searchNearby(String key) {
		// geo:0,0 with a q parameter asks the map app to search near the current position.
		// Uri.encode percent-encodes the keyword, so "gas station" becomes "gas%20station".
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(key)));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastView.showToast("没有可用的地图应用");
		}
	}
}
