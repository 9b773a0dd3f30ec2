/*
 * Binds NewsModel rows through the PowerAdapter base, which is given the layout, view ids, model
 * class and column names. The constructor registers two hooks on the base. One is a view binder
 * that sets the visibility of the video badge, the summary and the tag, and makes the title
 * single-line or wrapping. The other is an image callback that hides the image view when the path
 * is empty and otherwise loads the path with ImageLoaderUtil.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.adapter.PowerAdapter;
import com.chinainternetthings.utils.ImageLoaderUtil;

import net.dravator.aizhoukou.activity.R;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.help.UtilsMethod;

public class NMNewsModleAdapter extends PowerAdapter<NewsModel> {

	private Context context;

	public NMNewsModleAdapter(Context context, int resource, int[] resId,
			Class<?> cla, String[] columnName) {
		super(context, resource, resId, cla, columnName);
		this.context = context;
		// Both hook fields are instance initializers. Java runs these after super returns and
		// before this line, so the values registered here are not null.
		setAdapterLoadNetWorkImgCallBack(adapterLoadNetWorkImgCallBack);
		setViewBinder(viewBinder);
	}

	PowerAdapter.ViewBinder viewBinder = new PowerAdapter.ViewBinder() {

		@Override
		public void binderViewValue(View parentView, View itemView, int position) {
			if (itemView.getId() == R.id.videoPlay) {
				NewsModel model = getItem(position);

				ImageView videoPlay = (ImageView) itemView
						.findViewById(R.id.videoPlay);
				// The play badge shows only for type 100002 items that have an image URL. Every
				// other row hides it, which also resets badges on recycled rows.
				if (model.getNewsType() == 100002) {

					if (TextUtils.isEmpty(model.getImgUrl())) {
						videoPlay.setVisibility(View.GONE);
					} else {
						videoPlay.setVisibility(View.VISIBLE);
					}
				} else {
					videoPlay.setVisibility(View.GONE);
				}

			} else if (itemView.getId() == R.id.tvNewssummary) {
				NewsModel item = getItem(position);
				TextView description = (TextView) itemView
						.findViewById(R.id.tvNewssummary);
				TextView textTitle = (TextView) parentView
						.findViewById(R.id.tvNewsTxt);
				TextView tvNewsTag = (TextView) parentView
						.findViewById(R.id.tvNewsTag);
				UtilsMethod.hasRead(textTitle, item.getId());
				// When a summary exists, the title is forced onto one line to leave room for it.
				// Without a summary the title may wrap.
				if (!TextUtils.isEmpty(item.getDescription())) {
					description.setVisibility(View.VISIBLE);
					textTitle.setSingleLine(true);
					description.setText(item.getDescription());
				} else {
					description.setVisibility(View.GONE);
					textTitle.setSingleLine(false);
				}
				
				if(TextUtils.isEmpty(item.getNewsTag())){
					tvNewsTag.setVisibility(View.GONE);
				}else{
					tvNewsTag.setText(item.getNewsTag());
					tvNewsTag.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	IAdapterLoadNetWorkImgCallBack adapterLoadNetWorkImgCallBack = new IAdapterLoadNetWorkImgCallBack() {

		@Override
		public void loadImgCallBack(String imagePath, ImageView imageView,
				int position) {
			// An empty path hides the image view, so rows without a picture collapse instead of
			// keeping a stale image from a recycled view.
			if (TextUtils.isEmpty(imagePath)) {
				imageView.setVisibility(View.GONE);
			} else {
				imageView.setVisibility(View.VISIBLE);
				ImageLoaderUtil.display(imageView, imagePath);
			}
		}
	};

}
