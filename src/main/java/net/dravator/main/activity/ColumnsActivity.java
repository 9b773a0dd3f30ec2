/*
 * Lets the user choose which news columns are shown. The full list arrives as the intent extra
 * "columnList", and the chosen set is read from the preference key "columns", falling back to
 * every column when nothing is saved. initData sorts columns into added and not-added rows, saves
 * the added set and posts the rows to the handler, which passes them to the adapter. The adapter
 * reports taps through delete and add, which edit userAdd and rerun initData.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.adapter.ColumnsAdapter;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.file.SharedPreferencesBase;

import org.feezu.liuli.timeselector.Utils.TextUtil;

public class ColumnsActivity extends BaseActivity implements ColumnsAdapter.ColumnDeleteListener {

	private ListView columnList;
	ArrayList<ShowLinkedModel> modelList;
	ArrayList<ShowLinkedModel> userAdd;
	ArrayList<ShowLinkedModel> hadAdd = new ArrayList<ShowLinkedModel>();
	private ColumnsAdapter adapter;

	/**
	 * Receives the row list built in initData and gives it to the adapter.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ArrayList<Object> data = (ArrayList<Object>) msg.obj;
			adapter.setData(data);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_columns);
		initView();
		columnList = (ListView)findViewById(R.id.columnList);
		modelList=(ArrayList<ShowLinkedModel>) getIntent().getSerializableExtra("columnList");

		showLeftButton("全部栏目", net.dravator.dangzeng.R.drawable.white_back_default);
		adapter =new ColumnsAdapter(this);
		adapter.setColumnDeleteListener(this);
		columnList.setAdapter(adapter);

		userAdd=new ArrayList<>();
		String strcolumns=SharedPreferencesBase.getInstance(this).getStrParams("columns");
		if(!TextUtil.isEmpty(strcolumns)){
			List<ShowLinkedModel> hasAddModelList = JSONArray.parseArray(strcolumns,ShowLinkedModel.class);
			userAdd.addAll(hasAddModelList);
		}
		// With nothing saved, or an empty saved list, every column starts out as added.
		if(userAdd.size()==0){
			userAdd.addAll(modelList);
		}
		initData();
	}
	/**
	 * Sorts columns into added and not added on a worker thread, then saves the added list. Each
	 * call starts a new thread; the threads and delete or add take turns on the shared
	 * lists.
	 */
	public void initData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (ColumnsActivity.this) {

				hadAdd.clear();
				ArrayList<ShowLinkedModel> unAdd = new ArrayList<>();
				for(int i = 0;i<modelList.size();i++){
					int isyes=-1;
					int id =modelList.get(i).getId();
					for(int j =0;j<userAdd.size();j++){
						// A column counts as added if its id is in userAdd or its isDefault is 1;
						// the default check sits inside the loop, so with an empty userAdd even
						// default columns land in the not-added section.
						if(id ==userAdd.get(j).getId()||modelList.get(i).getIsDefault()==1){
							isyes=j;
							break;
						}
					}
					if(isyes!=-1){
						hadAdd.add(modelList.get(i));
					}else{
						modelList.get(i).setDelete(true);
						unAdd.add(modelList.get(i));
					}
				}

				// Rows of at most five columns each, headed by the section tags 0 (added) and 2 (not added)
				ArrayList<Object> data=new ArrayList<Object>();
				int tag = 0;
				data.add(tag);
				for(int i = 0;i<hadAdd.size();i++){
					// A new row starts at index 0 and every fifth item, e.g. 7 added columns give
					// [0, row of 5, row of 2, 2, ...].
					if(i==0){
						data.add(new ArrayList<ShowLinkedModel>());
					}
					else if(i%5==0){
						data.add(new ArrayList<ShowLinkedModel>());
					}
					((ArrayList<ShowLinkedModel>)data.get(data.size()-1)).add(hadAdd.get(i));
				}
				data.add(2);
				for(int i = 0;i<unAdd.size();i++){
					if(i==0){
						data.add(new ArrayList<ShowLinkedModel>());
					}
					else if(i%5==0){
						data.add(new ArrayList<ShowLinkedModel>());
					}
					((ArrayList<ShowLinkedModel>)data.get(data.size()-1)).add(unAdd.get(i));
				}

				// userAdd is rebuilt from hadAdd in modelList order, which drops duplicates and
				// ids no longer in the full list before saving it as JSON.
				userAdd.clear();
				userAdd.addAll(hadAdd);
				String strcolumn = JSON.toJSONString(hadAdd);
				SharedPreferencesBase.getInstance(ColumnsActivity.this).saveParams("columns",strcolumn);

				Message msg = handler.obtainMessage();
				msg.obj=data;
				handler.sendMessage(msg);
				}
			}
		}).start();

	}
	@Override
	public synchronized void delete(ShowLinkedModel model) {
		boolean remove = userAdd.remove(model);
		if(remove){
			initData();
		}
	}

	@Override
	public synchronized void add(ShowLinkedModel model) {
		model.setDelete(false);
		userAdd.add(model);
		initData();
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Result code 11 is set whenever the activity stops, so the caller receives it after the
		// column screen closes.
		setResult(11);
	}
}
