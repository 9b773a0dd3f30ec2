/*
 * Wraps PowerAdapter to show ShowLinkedModel items in a grid. The constructor registers an
 * image-loading callback that loads each image URL through ImageLoaderUtil. It also registers a
 * view binder that shows or hides the icon and text views based on the two flags set by
 * isShowImgOrText.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.adapter.PowerAdapter;
import com.chinainternetthings.utils.ImageLoaderUtil;

import net.dravator.aizhoukou.activity.R;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.Reflection;

public class ConventGridAdapter extends PowerAdapter<ShowLinkedModel> {
	private Context context;
	private boolean isShowImg;
	private boolean isShowTv;
	public ConventGridAdapter(Context context, int layoutID, int[] viewIds,
			Class<?> cls, String[] field) {
		super(context, layoutID, viewIds, cls, field);
		this.context = context;

		setAdapterLoadNetWorkImgCallBack(adapterLoadNetWorkImgCallBack);
		setViewBinder(viewBinder);
	}
	/**
	 * Both flags start as false, so the icon and the text stay hidden until this is called with
	 * true. The binder reads the flags when it binds, so they take effect on the next bind.
	 */
	public void isShowImgOrText(boolean _isShowImg,boolean _isShowTv){
		isShowImg = _isShowImg;
		isShowTv = _isShowTv;
	}
	ViewBinder viewBinder = new ViewBinder() {
		@Override
		public void binderViewValue(View parentView, View itemView, int position) {
			// Only views with the ids ivIcon and ivActivityTxt are affected. The binder leaves
			// every other bound view unchanged.
			if (itemView.getId() == R.id.ivIcon) {
				if (isShowImg) {
					itemView.setVisibility(View.VISIBLE);
				}else {
					itemView.setVisibility(View.GONE);
				}
			}else if(itemView.getId() == R.id.ivActivityTxt){
				TextView tv = (TextView) itemView;
				if (isShowTv) {
					itemView.setVisibility(View.VISIBLE);
				}else{
					itemView.setVisibility(View.GONE);
				}
			}
		}
	};
	IAdapterLoadNetWorkImgCallBack adapterLoadNetWorkImgCallBack = new IAdapterLoadNetWorkImgCallBack() {
		@Override
		public void loadImgCallBack(String imagePath, ImageView imageView,
				int position) {
			ImageLoaderUtil.display(imageView, imagePath);
		}
	};
	public class ItemClick implements View.OnClickListener {
		ShowLinkedModel showModel;
		public ItemClick(ShowLinkedModel showModel) {
			this.showModel = showModel;
		}

		@Override
		public void onClick(View v) {
				// The navigation target is resolved by reflection, using the class name and method
				// name given as strings. It receives the clicked view's context, the model
				// captured when this listener was created, and 1.
				Reflection.callSkipToTemplate("net.dravator.main.common.TemplateLogic","skipToTemplate", v.getContext(), showModel,1);
		}
		
	}
}
