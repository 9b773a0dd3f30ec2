/*
 * Customises a PowerAdapter of NewsModel items through two hooks set in the constructor: a
 * ViewBinder whose binderViewValue receives a child view and its position, and an image-loading
 * callback. The binder switches on the child's id. It shows the video play mark, hides an empty
 * summary, marks read titles and cuts long titles to two lines, and chooses the list image. Images
 * are loaded through ImageLoaderUtil by way of the callback.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.adapter.PowerAdapter;
import com.chinainternetthings.utils.ImageLoaderUtil;

import net.dravator.dangzeng.R;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.help.UtilsMethod;

public class NewsModleAdapter extends PowerAdapter<NewsModel> {

	private Context context;

	public NewsModleAdapter(Context context, int resource, int[] resId,
			Class<?> cla, String[] columnName) {
		super(context, resource, resId, cla, columnName);
		this.context = context;
		// Field initialisers run right after super(), so both hooks are already built when they
		// are passed here.
		setAdapterLoadNetWorkImgCallBack(adapterLoadNetWorkImgCallBack);
		setViewBinder(viewBinder);
	}

	ViewBinder viewBinder = new ViewBinder() {

		@Override
		public void binderViewValue(View parentView, View itemView, int position) {

			if (itemView.getId() == R.id.videoPlay) {
				NewsModel model = getItem(position);
				ImageView videoPlay = (ImageView) itemView
						.findViewById(R.id.videoPlay);
				// The play mark shows only for items of news type 100002 that also have an image
				// URL; every other case hides it.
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
				if (!TextUtils.isEmpty(item.getDescription())) {
					description.setVisibility(View.VISIBLE);
					description.setText(item.getDescription());
				} else {
					description.setVisibility(View.GONE);
				}
			} else if (itemView.getId() == R.id.tvNewsTxt) {
				final NewsModel item = getItem(position);
				final TextView textTitle = (TextView) itemView
						.findViewById(R.id.tvNewsTxt);
				UtilsMethod.hasRead(textTitle, item.getId());
				ViewTreeObserver vto = textTitle.getViewTreeObserver();
				Object oldListener = textTitle.getTag(R.id.tvNewsTxt);
				if (oldListener instanceof ViewTreeObserver.OnGlobalLayoutListener) {
					vto.removeGlobalOnLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) oldListener);
				}
				// The listener from an earlier bind is removed first, so a recycled title view
				// holds only one. Line count is known only after layout, which is why the
				// truncation is deferred.
				ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						textTitle.getViewTreeObserver();
						// Truncate the title to two lines with an ellipsis
						if (textTitle.getLineCount() > 2) {
							// getLineEnd(1) is the end offset of the second line, and three
							// characters before it are dropped to make room for "...". If the
							// second line ends at 40, the text becomes the first 37 characters
							// plus "...".
							int lineEndIndex = textTitle.getLayout()
									.getLineEnd(1);
							String text = textTitle
									.getText()
									.subSequence(0, lineEndIndex - 3)
									+ "...";
							textTitle.setText(text);
							// Stored back into the model, so later binds of this item start from
							// the already shortened title.
							item.setTitle(text);
						}
					}
				};
				textTitle.setTag(R.id.tvNewsTxt, listener);
				vto.addOnGlobalLayoutListener(listener);
				// A title with a summary is forced onto one line; without one it may wrap, and the
				// listener cuts it to two lines.
				if (!TextUtils.isEmpty(item.getDescription())) {
					textTitle.setSingleLine(true);
				} else {
					textTitle.setSingleLine(false);
				}
			} else if (itemView.getId() == R.id.tvNewsTxt) {
				NewsModel item = getItem(position);
				TextView textTitle = (TextView) itemView
						.findViewById(R.id.tvNewsTxt);
				UtilsMethod.hasRead(textTitle, item.getId());
			} else if (itemView.getId() == R.id.ivNewsImg) {
				NewsModel item = getItem(position);
				ImageView newImg = (ImageView) itemView
						.findViewById(R.id.ivNewsImg);
				// Null or empty means the item has no image at all.
				String imageUrl = getListImgUrl(item);
				if (TextUtils.isEmpty(imageUrl)) {
					// The placeholder is set before hiding so a recycled view doesn't keep an
					// earlier item's picture.
					newImg.setImageResource(R.drawable.news_list_bg);
					newImg.setVisibility(View.GONE);
				} else {
					newImg.setVisibility(View.VISIBLE);
					adapterLoadNetWorkImgCallBack.loadImgCallBack(imageUrl,
							newImg, position);
				}
			}

		}
	};
	IAdapterLoadNetWorkImgCallBack adapterLoadNetWorkImgCallBack = new IAdapterLoadNetWorkImgCallBack() {

		@Override
		public void loadImgCallBack(String imagePath, ImageView imageView,
				int position) {
			if (TextUtils.isEmpty(imagePath)) {
				imageView.setVisibility(View.VISIBLE);
			} else {
				imageView.setVisibility(View.VISIBLE);
				ImageLoaderUtil.display(imageView, imagePath);
			}

		}
	};

	/**
	 * Prefers imgUrl and falls back to the first entry of imgList: an empty imgUrl with imgList
	 * {"a", "b"} gives "a". Returns null when bean is null or neither source has a value.
	 */
	private String getListImgUrl(NewsModel bean) {
		String s = null;
		if (bean != null) {
			if (!TextUtils.isEmpty(bean.getImgUrl())) {
				s = bean.getImgUrl();
			} else if (bean.getImgList() != null
					&& bean.getImgList().length >= 1) {
				s = bean.getImgList()[0];
			}
		}

		return s;

	}

}
