// Stand-in for the AndBase library's com.ab.base.adapter.PowerAdapter: a list adapter that inflates one layout per row
// and binds bean fields to views by name. viewIds[i] shows the field fieldNames[i] (a TextView gets its text; an
// ImageView a drawable id, or an image URL through the image callback); then the ViewBinder, when set, is called
// once for every view in viewIds (also those past the last field name), after the default binding.
package com.ab.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PowerAdapter<T> extends BaseAdapter {

	public interface ViewBinder {
		void binderViewValue(View parentView, View itemView, int position);
	}

	public interface IAdapterLoadNetWorkImgCallBack {
		void loadImgCallBack(String url, ImageView imageView, int position);
	}

	private final Context context;
	private final int layout;
	private final int[] viewIds;
	private final Class<?> beanClass;
	private final String[] fieldNames;
	private final List<T> items = new ArrayList<T>();
	private ViewBinder viewBinder;
	private IAdapterLoadNetWorkImgCallBack imgCallBack;

	public PowerAdapter(Context context, int layout, int[] viewIds, Class<?> beanClass, String[] fieldNames) {
		this.context = context;
		this.layout = layout;
		this.viewIds = viewIds;
		this.beanClass = beanClass;
		this.fieldNames = fieldNames;
	}

	public void setViewBinder(ViewBinder viewBinder) {
		this.viewBinder = viewBinder;
	}

	public void setAdapterLoadNetWorkImgCallBack(IAdapterLoadNetWorkImgCallBack imgCallBack) {
		this.imgCallBack = imgCallBack;
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	/** Appends the rows; with notify the list is told at once. */
	public void addAll(List<T> list, boolean notify) {
		items.addAll(list);
		if (notify) {
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		T item = getItem(position);
		for (int i = 0; i < viewIds.length; i++) {
			View view = convertView.findViewById(viewIds[i]);
			if (view == null) {
				continue;
			}
			if (i < fieldNames.length) {
				bind(view, valueOf(item, fieldNames[i]), position);
			}
			if (viewBinder != null) {
				viewBinder.binderViewValue(convertView, view, position);
			}
		}
		return convertView;
	}

	private void bind(View view, Object value, int position) {
		if (view instanceof TextView) {
			((TextView) view).setText(value == null ? "" : String.valueOf(value));
		} else if (view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			if (value instanceof Integer) {
				imageView.setImageResource((Integer) value);
			} else if ((value == null || value instanceof String) && imgCallBack != null) {
				imgCallBack.loadImgCallBack((String) value, imageView, position);
			}
		}
	}

	/** The bean's value for a name: its getter (getX / isX), else its field. */
	private Object valueOf(T item, String name) {
		if (item == null) {
			return null;
		}
		Class<?> type = beanClass.isInstance(item) ? beanClass : item.getClass();
		String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
		try {
			for (String prefix : new String[] { "get", "is" }) {
				try {
					Method getter = type.getMethod(prefix + cap);
					return getter.invoke(item);
				} catch (NoSuchMethodException e) {
					// next form
				}
			}
			for (Class<?> c = type; c != null; c = c.getSuperclass()) {
				try {
					Field field = c.getDeclaredField(name);
					field.setAccessible(true);
					return field.get(item);
				} catch (NoSuchFieldException e) {
					// look in the superclass
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("cannot read " + name + " of " + type.getName(), e);
		}
		throw new IllegalArgumentException(type.getName() + " has no field " + name);
	}
}
