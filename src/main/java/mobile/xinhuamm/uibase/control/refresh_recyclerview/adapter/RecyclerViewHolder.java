/*
 * Gives bindData a row's data binding and a per-row cache of child views, so each id found once is
 * not searched in the view tree again.
 */
package mobile.xinhuamm.uibase.control.refresh_recyclerview.adapter;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds an item's binding and caches the views looked up by id.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private ViewDataBinding mBinding;
    private SparseArray<View> mViews = new SparseArray<View>();

    public RecyclerViewHolder(View itemView, ViewDataBinding binding) {
        super(itemView);
        this.mBinding = binding;
    }

    public ViewDataBinding getBinding() {
        return mBinding;
    }

    public View getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            // A missing id stores null, which reads as a miss, so that id is searched again on
            // every call.
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }

    public TextView getTextView(int id) {
        // Throws ClassCastException when the view with this id is not a TextView; getImageView
        // does the same for ImageView.
        return (TextView) getView(id);
    }

    public ImageView getImageView(int id) {
        return (ImageView) getView(id);
    }
}
