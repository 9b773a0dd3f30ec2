/*
 * Backs an editable column list whose rows come from a mixed list: an Integer 0 becomes a
 * delete-toggle header, any other Integer becomes a "more" row, and every other element is a page
 * of ShowLinkedModel items drawn by a GroupGridPagesView. The header button flips the shared
 * isDelete flag. A refresh then passes that flag to every grid and swaps the header icon. Taps on
 * grid items come back through ColumnListener, which reports them to the registered
 * ColumnDeleteListener as deletions or additions.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.view.GroupGridPagesView;
import net.dravator.temp.bean.ShowLinkedModel;

/**
 * 栏目编辑的adapter
 */
public class ColumnsAdapter extends BaseAdapter {

	private ArrayList<Object> all = new ArrayList<Object>();
	private ColumnsHolder holder;
	private Context mContext;
	
	private boolean isDelete = false;
	
	public ColumnsAdapter(Context context){
		this.mContext = context;
	}
	/**
	 * Before the new rows are copied in, each non-Integer element of the current data is cast to a
	 * list and emptied. The adapter keeps its own list and copies only the element references from
	 * the caller's list.
	 */
	public void setData(ArrayList<Object> all) {
		if(this.all != null){
			for(int i = 0; i< this.all.size();i++){
				if (!(this.all.get(i) instanceof Integer)) {
					ArrayList<ArrayList<ShowLinkedModel>> m  = (ArrayList<ArrayList<ShowLinkedModel>>) this.all.get(i);
					m.clear();
				}
			}
		}
		this.all.clear();
		this.all.addAll(all);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return all == null ? 0 : all.size();
	}

	@Override
	public Object getItem(int position) {
		return all.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	/**
	 * Example: Integer 0 gives type 0, Integer 3 gives type 1, and a list of models gives type 2.
	 */
	@Override
	public int getItemViewType(int position) {
		Object obj = getItem(position);
		if (obj instanceof Integer) {
			int t = (Integer) obj;
			if(t==0){
				return 0;
			}else{
				return 1;
			}
			
		}else {
			return 2;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View convertview = convertView;
		int type = getItemViewType(position);
		// The holder is a field and is replaced on every call, so it only refers to the row being
		// built right now. Every branch below inflates a new view and does not use the recycled
		// one.
		holder = new ColumnsHolder();
		if(type ==0){
			convertview = LayoutInflater.from(mContext).inflate(R.layout.columns_item_top_delete, null);
			holder.delete = (ImageButton)convertview.findViewById(R.id.ibtnDelete);
			
			holder.delete.setOnClickListener(new DeleteClickListener());
		}else if(type ==1){
			convertview = LayoutInflater.from(mContext).inflate(R.layout.columns_item_more, null);
		}else if(type ==2){
			convertview = LayoutInflater.from(mContext).inflate(R.layout.columns_item_layout, null);
			holder.gview = (GroupGridPagesView)convertview.findViewById(net.dravator.dangzeng.R.id.ggview);
			holder.lineView = convertview.findViewById(net.dravator.dangzeng.R.id.lineView);
			convertview.setTag(holder);
		}
		if (type == 2) {
			holder.gview.initHeightOne();
			// The current isDelete flag is passed here, so toggling it and calling
			// notifyDataSetChanged redraws every grid in the matching mode.
			holder.gview.setGridView((List)all.get(position),isDelete);
			holder.gview.setGridViewOnitemListener(new ColumnListener());
			// The divider shows on even positions only. For example, rows 0 and 2 show it and row
			// 1 hides it.
			if(position%2==0){
				holder.lineView.setVisibility(View.VISIBLE);
			}else{
				holder.lineView.setVisibility(View.GONE);
			}
			
		}else if(type ==1){

		}else if(type ==0){
			// The header icon reflects the mode. It shows the "complete" image while editing and
			// the "delete" image otherwise.
			if(isDelete){
				holder.delete.setImageResource(R.drawable.column_complete_click);
			}else{
				holder.delete.setImageResource(R.drawable.column_delete_click);
			}
		}
		return convertview;
	}
	
	class DeleteClickListener implements View.OnClickListener{
		public DeleteClickListener(){
		}
		@Override
		public void onClick(View v) {
			// Flipping the flag has no visible effect until the refresh below runs getView again
			// for every row.
			isDelete = !isDelete;
			notifyDataSetChanged();
		}
		
	}
	
	ColumnDeleteListener mListener;
	
	public void setColumnDeleteListener(ColumnDeleteListener listener){
		this.mListener = listener;
	}
	
	public interface ColumnDeleteListener{
		public void delete(ShowLinkedModel model);
		public void add(ShowLinkedModel model);
	}
	
	class ColumnListener implements GroupGridPagesView.IGridViewOnitemListener{
		@Override
		public void callBackList(ShowLinkedModel serviceEntity) {
			// The two checks are independent. While in edit mode, a model whose own isDelete() is
			// true is reported to both delete and add.
			if(isDelete&&mListener!=null){
				mListener.delete(serviceEntity);
			}
			if(serviceEntity.isDelete()&&mListener!=null){
				mListener.add(serviceEntity);
			}
		}
		
	}
	
	
	private class ColumnsHolder{
		GroupGridPagesView gview;
		ImageButton delete;
		View lineView;
	}
}
