/*
 * Shows a paged view of the items linked to one "show" record. onCreate takes the title from the
 * ShowLinkedModel in the "data" extra, then initData sends a "General/GetShowById" request through
 * ShowLinkedModelAction. When the reply arrives, each returned ShowLinkedModel becomes a fragment
 * through TemplateLogic.skipToTemplate with mode 2, and the fragments go to addData together with
 * the models. The loading indicator is visible from the request's start until its reply.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.bean.ShowLinkedModel;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class NewsPageActivity extends BasePageActivity {

	private Bundle bundle;
	private String id;
	private ShowLinkedModelAction horizontalAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initView();
		bundle = getIntent().getExtras();
		String title = null;
		if (bundle != null) {
			ShowLinkedModel info = (ShowLinkedModel) bundle.getSerializable("data");
			if (info != null) {
				title = info.getTitle();
				// Stores the model's linked id, but initData replaces id before any request uses
				// it.
				id = "" + info.getLinkedDataId();
			}
		}
		// The title stays null when there are no extras or no "data" model.
		showLeftButton(title, R.xml.white_back_click);
		initData();
	}

	public void initData() {

		horizontalAction = new ShowLinkedModelAction(this);
		horizontalAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				proloading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPostExecute() {
				proloading.setVisibility(View.GONE);
				Object object = horizontalAction.getData();
				if (null != object) {
					// The cast assumes the action returns a list whose every element is a
					// ShowLinkedModel, which the loop below casts to.
					ArrayList<Object> allItem = (ArrayList<Object>) object;
					if (allItem != null && allItem.size() != 0) {

						ArrayList<Fragment> alArrayList = new ArrayList<Fragment>();

						for (int i = 0; i < allItem.size(); i++) {
							ShowLinkedModel navigation = (ShowLinkedModel) allItem.get(i);
							// Fragments are built in the same order as allItem, so the two lists
							// passed to addData line up index by index.
							alArrayList.add(TemplateLogic.skipToTemplate(NewsPageActivity.this, navigation, 2));
						}
						addData(alArrayList, allItem);
					}
				}
			}
		});
		// Overwrites the id set in onCreate, so the request uses the "id" string extra, or "" when
		// there are no extras.
		id = getIntent().getExtras() == null ? "" : getIntent().getExtras().getString("id");
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", "General/GetShowById");
		requestParams.put("id", id);
		horizontalAction.setRequestParams(requestParams);
		horizontalAction.execute(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPause(this);
	};
}
