/*
 * Hosts a NewsListFragment, built from the intent's mid with the News/getnewslist action, in the
 * left_menu_frame container under a title bar showing the intent's title; the fragment does all
 * loading.
 */
package net.dravator.temp.activity;

import android.os.Bundle;

import net.dravator.dangzeng.R;
import net.dravator.temp.fragment.NewsListFragment;

/**
 * 图文列表: 入口 (mid) 下的图文稿件, 点击打开详情
 */
public class ImageTextActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_shoot_detail_layout);
		Bundle bundle = getIntent().getExtras();
		super.initView();
		showLeftButton(bundle.getString("title"), R.drawable.white_back_default);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.left_menu_frame, new NewsListFragment("News/getnewslist", bundle.getString("mid"), null))
				.commit();
	}
}
