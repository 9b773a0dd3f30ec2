/*
 * Binds ImgModel items through PowerAdapter, handing image loading to ImageLoaderUtil and giving
 * each row's ibtnLvyou button its own click handler. A tap opens SubjectPhotoBrowserActivity with
 * the item's id and title in a Bundle. Both hooks are registered in the constructor before any row
 * is bound.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ab.base.adapter.PowerAdapter;
import com.chinainternetthings.utils.ImageLoaderUtil;

import net.dravator.dangzeng.R;
import net.dravator.temp.activity.SubjectPhotoBrowserActivity;
import net.dravator.temp.bean.ImgModel;

public class SubjectAdapter extends PowerAdapter<ImgModel>{

    public SubjectAdapter(Context context, int resource, int[] resId, Class<?> cla,
            String[] columnName) {
        super(context, resource, resId, cla, columnName);
        this.setAdapterLoadNetWorkImgCallBack(adapterLoadNetWorkImgCallBack);
        this.setViewBinder(viewBinder);
    }

               
    /**
     * PowerAdapter calls this with the image path, target view and row position; only the path and
     * view are used.
     */
    PowerAdapter.IAdapterLoadNetWorkImgCallBack adapterLoadNetWorkImgCallBack=new PowerAdapter.IAdapterLoadNetWorkImgCallBack() {
        
        @Override
        public void loadImgCallBack(String imagePath, ImageView imageView, int position) {
            ImageLoaderUtil.display(imageView,imagePath);
        }
    };
    
    PowerAdapter.ViewBinder viewBinder = new PowerAdapter.ViewBinder() {

        @Override
        public void binderViewValue(View parentView, View itemView, int position) {
            // Only the button gets a listener; a new ItemClick per bind ties the tap to the item
            // shown now, so a recycled button does not open the item it showed before.
            if (itemView.getId() == R.id.ibtnLvyou) {
                ImgModel imgModel = getItem(position);
                itemView.setOnClickListener(new ItemClick(imgModel));
            }
        }
    };
    
    public class ItemClick implements View.OnClickListener{

        ImgModel imgModel;
        
        public ItemClick(ImgModel imgModel){
            this.imgModel=imgModel;
        }
        
        @Override
        public void onClick(View v) {
            Bundle extras=new Bundle();
            // String concatenation turns the id into text, e.g. 7 becomes "7"; themeId and title
            // are the keys the launched activity receives.
            extras.putString("themeId", ""+imgModel.getId());
            extras.putString("title", imgModel.getTitle());
            SubjectPhotoBrowserActivity.launcher(v.getContext(), SubjectPhotoBrowserActivity.class,extras);
        }
        
    }

}
