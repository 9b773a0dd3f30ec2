/*
 * Supplies a RecyclerView from a list of items and leaves the layout choice and the filling of
 * each row to a subclass. onCreateViewHolder inflates the layout from getItemLayoutId, through
 * data binding when it can. onBindViewHolder wires the row tap, calls bindData, then flushes the
 * binding. The add, clear and delete methods change mData and redraw the whole list.
 */
package mobile.xinhuamm.uibase.control.refresh_recyclerview.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items: each item's layout is inflated through data binding, bound in
 * bindData, and a tap on it goes to the ItemClickListener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected Context mContext;
    protected List<T> mData;
    private ItemClickListener<T> mItemClickListener;

    public interface ItemClickListener<T> {
        void itemClick(int position, T item);
    }

    public BaseRecyclerAdapter(Context context) {
        this(context, null);
    }

    public BaseRecyclerAdapter(Context context, List<T> list) {
        this.mContext = context;
        // A list passed in is kept as is, not copied, so later changes to that list show in the
        // adapter. A null list gives a new empty one.
        this.mData = list != null ? list : new ArrayList<T>();
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract void bindData(RecyclerViewHolder holder, int position, T item);

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        int layoutId = getItemLayoutId(viewType);
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, parent, false);
        // When no binding comes back, the layout is inflated plainly and the holder's binding
        // stays null.
        View itemView = binding != null ? binding.getRoot() : inflater.inflate(layoutId, parent, false);
        return new RecyclerViewHolder(itemView, binding);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        final T item = mData.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time instead of being captured at bind time, so a
                // row moved by delete reports where it is now. NO_POSITION, given for a row being
                // removed, is ignored.
                int pos = holder.getAdapterPosition();
                if (mItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mItemClickListener.itemClick(pos, mData.get(pos));
                }
            }
        });
        bindData(holder, position, item);
        if (holder.getBinding() != null) {
            // Runs the binding's pending updates now, so the row shows this item's data in the
            // same frame.
            holder.getBinding().executePendingBindings();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * replace true puts the list in place of the items; false appends it.
     */
    public void addList(List<T> list, boolean replace) {
        if (replace) {
            mData.clear();
        }
        // A null list adds nothing. With replace true, that leaves the adapter empty.
        if (list != null) {
            mData.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void delete(int position) {
        // A position outside 0..size-1 makes the list throw IndexOutOfBoundsException.
        mData.remove(position);
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener<T> listener) {
        this.mItemClickListener = listener;
    }
}
