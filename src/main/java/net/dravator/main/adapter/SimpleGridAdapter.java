/*
 * Grid adapter over ShowLinkedModel items on top of PowerAdapter. The constructor hands the
 * layout, view ids, model class and list names to the base class, then installs an image callback
 * that loads each URL with ImageLoaderUtil and a view binder. A click on a row's ibtnClickActivity
 * button passes that row's model, the context and 1 to Reflection.callSkipToTemplate, with
 * TemplateLogic.skipToTemplate named by string.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ab.base.adapter.PowerAdapter;
import com.chinainternetthings.utils.ImageLoaderUtil;

import net.dravator.aizhoukou.activity.R;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.Reflection;

public class SimpleGridAdapter extends PowerAdapter<ShowLinkedModel> {
	ViewBinder viewBinder = new ViewBinder() {

		@Override
		public void binderViewValue(View parentView, View itemView, int position) {
			// The item is fetched by position at bind time, so a reused view always opens its
			// current row.
			if (itemView.getId() == R.id.ibtnClickActivity) {
				ShowLinkedModel channelModel = getItem(position);
				itemView.setOnClickListener(new ItemClick(channelModel));
			}
		}
	};

	public class ItemClick implements View.OnClickListener {
		ShowLinkedModel showModel;

		public ItemClick(ShowLinkedModel showModel) {
			super();
			this.showModel = showModel;
		}

		@Override
		public void onClick(View v) {
			Reflection.callSkipToTemplate("net.dravator.main.common.TemplateLogic",
					"skipToTemplate", v.getContext(), showModel, 1);
		}
	}

	IAdapterLoadNetWorkImgCallBack adapterLoadNetWorkImgCallBack = new IAdapterLoadNetWorkImgCallBack() {

		@Override
		public void loadImgCallBack(String url, ImageView imgv, int position) {
			ImageLoaderUtil.display(imgv, url);
		}
	};

	public SimpleGridAdapter(Context context, int resource, int[] resId,
			Class<?> modelClass, String[] listName) {
		super(context, resource, resId, modelClass, listName);
		setAdapterLoadNetWorkImgCallBack(adapterLoadNetWorkImgCallBack);
		setViewBinder(viewBinder);

	}
}
