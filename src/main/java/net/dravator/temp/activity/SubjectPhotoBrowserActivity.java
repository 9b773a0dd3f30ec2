/*
 * Photo-set viewer built on PhotoListActivity. initData fills the title and an optional like count
 * from the intent and loads photos by themeId. setPhotos puts the launcher's index in place of the
 * one it is given.
 */
package net.dravator.temp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import net.dravator.dangzeng.R;

/**
 * 图集浏览: 按图集id (themeId) 从服务器取图片, 显示图集标题、每张图的说明和点赞数 (up)
 */
public class SubjectPhotoBrowserActivity extends PhotoListActivity {

	/**
	 * Read from the index extra in initData; setPhotos later uses it instead of its own index
	 * argument.
	 */
	private int startIndex = 0;

	/**
	 * 打开图集
	 * 
	 * @param themeId
	 *            图集id
	 * @param index
	 *            从第几张开始
	 * @param title
	 *            图集标题
	 */
	public static void launcher(Context context, String themeId, int index, String title) {
		Intent intent = new Intent(context, SubjectPhotoBrowserActivity.class);
		intent.putExtra("themeId", themeId);
		intent.putExtra("index", index);
		intent.putExtra("title", title);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_out);
	}

	@Override
	protected void initData() {
		String title = getIntent().getStringExtra("title");
		String up = getIntent().getStringExtra("up");
		startIndex = getIntent().getIntExtra("index", 0);
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(title);
		TextView tvUpNum = (TextView) findViewById(R.id.tvUpNum);
		// launcher does not put an up extra, so the count is shown only when another caller
		// supplies a non-empty one.
		if (!TextUtils.isEmpty(up)) {
			tvUpNum.setText("赞 " + up);
			tvUpNum.setVisibility(View.VISIBLE);
		}
		loadPhotos(getIntent().getStringExtra("themeId"));
	}

	@Override
	protected void setPhotos(java.util.ArrayList<String> urls, java.util.ArrayList<String> titles, int index) {
		// An out-of-range start falls back to the first photo: index 5 with 3 urls opens at 0.
		super.setPhotos(urls, titles, startIndex < urls.size() ? startIndex : 0);
	}
}
