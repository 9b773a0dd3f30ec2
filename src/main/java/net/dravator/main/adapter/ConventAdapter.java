package net.dravator.main.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.ab.base.adapter.PowerAdapter;
import com.chinainternetthings.utils.ImageLoaderUtil;

import net.dravator.temp.bean.ShowLinkedModel;

/**
 * List of linked entries with a picture and a title, bound by field name.
 */
public class ConventAdapter extends PowerAdapter<ShowLinkedModel> {

	public ConventAdapter(Context context, int layoutID, int[] viewIds, Class<?> cls, String[] field) {
		super(context, layoutID, viewIds, cls, field);
		setAdapterLoadNetWorkImgCallBack(new IAdapterLoadNetWorkImgCallBack() {
			@Override
			public void loadImgCallBack(String imagePath, ImageView imageView, int position) {
				ImageLoaderUtil.display(imageView, imagePath);
			}
		});
	}
}
