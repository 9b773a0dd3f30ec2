package net.dravator.main.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.ab.base.adapter.PowerAdapter;
import com.chinainternetthings.utils.ImageLoaderUtil;

import net.dravator.temp.bean.ShowLinkedModel;

/**
 * Grid of cover images, one per linked entry; the image url is bound by field name.
 */
public class BookHotAdapter extends PowerAdapter<ShowLinkedModel> {

	public BookHotAdapter(Context context, int layoutID, int[] viewIds, Class<?> cls, String[] field) {
		super(context, layoutID, viewIds, cls, field);
		setAdapterLoadNetWorkImgCallBack(new IAdapterLoadNetWorkImgCallBack() {
			@Override
			public void loadImgCallBack(String imagePath, ImageView imageView, int position) {
				ImageLoaderUtil.display(imageView, imagePath);
			}
		});
	}
}
