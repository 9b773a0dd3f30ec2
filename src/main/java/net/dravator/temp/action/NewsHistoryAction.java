/*
 * Keeps a local search history in the news_history table of LocalNewsDb. Each public method stores
 * the operation in doType, plus the text for a save, and then calls execute; doInbackground
 * switches on that stored type. A find publishes every entry, newest first. A save inserts a new
 * entry or refreshes the time of an existing one. Delete-all empties the table. doType and history
 * are shared fields, so each call overwrites the previous request's state.
 */
package net.dravator.temp.action;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.dravator.temp.bean.NewsHistoryModel;

/**
 * 搜索历史 (本地数据库): 1 查询全部, 2 保存一条, 3 全部删除
 */
public class NewsHistoryAction extends BaseAction
{
	private static final int FIND = 1;
	private static final int SAVE = 2;
	private static final int DELETE_ALL = 3;

	/**
	 * 0 matches no case, so running before any of the three public methods only opens the
	 * database.
	 */
	private int doType = 0;
	private String history;

	public NewsHistoryAction(Context context)
	{
		super(context);
	}

	public void findNewsHistory()
	{
		doType = FIND;
		execute(true);
	}

	public void saveNewsHistory(String history)
	{
		this.history = history;
		doType = SAVE;
		execute(true);
	}

	public void delAllNewsHistory()
	{
		doType = DELETE_ALL;
		execute(true);
	}

	public int getDoType()
	{
		return doType;
	}

	@Override
	protected void doInbackground()
	{
		SQLiteDatabase db = LocalNewsDb.getInstance(context).getWritableDatabase();
		switch (doType)
		{
		case FIND:
			ArrayList<NewsHistoryModel> list = new ArrayList<NewsHistoryModel>();
			// Only the history column is read; ordering by time DESC puts the most recently saved
			// or re-saved entry first.
			Cursor cursor = db.query("news_history", new String[] { "history" }, null, null, null, null, "time DESC");
			while (cursor.moveToNext())
			{
				NewsHistoryModel model = new NewsHistoryModel();
				model.setHistory(cursor.getString(0));
				list.add(model);
			}
			cursor.close();
			update(list);
			break;
		case SAVE:
			// An exact text match is looked up first so the same search is stored once; saving it
			// again only moves it to the top by updating its time, and in that case nothing is
			// passed to update.
			Cursor exists = db.query("news_history", new String[] { "_id" }, "history = ?", new String[] { history }, null, null, null);
			boolean isNew = !exists.moveToFirst();
			exists.close();
			ContentValues values = new ContentValues();
			values.put("history", history);
			values.put("time", System.currentTimeMillis());
			if (isNew)
			{
				db.insert("news_history", null, values);
				// 只把新加的一条交给界面追加显示
				ArrayList<NewsHistoryModel> added = new ArrayList<NewsHistoryModel>();
				NewsHistoryModel model = new NewsHistoryModel();
				model.setHistory(history);
				added.add(model);
				update(added);
			}
			else
			{
				db.update("news_history", values, "history = ?", new String[] { history });
			}
			break;
		case DELETE_ALL:
			db.delete("news_history", null, null);
			update(true);
			break;
		}
	}
}
