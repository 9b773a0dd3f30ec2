/*
 * Runs favourite-news operations on the collection_news table of LocalNewsDb on the background
 * thread; each public call sets doType to pick the operation. The listener tells results apart
 * with getDoType: find-all delivers a list of CollectionNewsModel, and the other operations
 * deliver a Boolean.
 */
package net.dravator.temp.action;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.dravator.temp.bean.CollectionNewsModel;

/**
 * 新闻收藏 (本地数据库): 1 查询全部, 2 取消收藏, 3 收藏, 4 是否已收藏.
 * 一条收藏由新闻id和所属栏目名(newsType)确定.
 */
public class CollectionNewsAction extends BaseAction
{
	private static final int FIND_ALL = 1;
	private static final int DELETE = 2;
	private static final int SAVE = 3;
	private static final int FIND_BY_ID = 4;

	private int doType = 0;
	private String newsId;
	private String newsType;
	private CollectionNewsModel model;

	public CollectionNewsAction(Context context)
	{
		super(context);
	}

	public void findAll()
	{
		doType = FIND_ALL;
		execute(true);
	}

	public void del(String newsId, String newsType)
	{
		this.newsId = newsId;
		this.newsType = newsType;
		doType = DELETE;
		execute(true);
	}

	public void save(CollectionNewsModel model)
	{
		this.model = model;
		doType = SAVE;
		execute(true);
	}

	public void findById(String newsId, String newsType)
	{
		this.newsId = newsId;
		this.newsType = newsType;
		doType = FIND_BY_ID;
		execute(true);
	}

	public int getDoType()
	{
		return doType;
	}

	/**
	 * A null newsType becomes an empty string here and when saving, so rows stored without a type
	 * still match the where clause.
	 */
	private String[] key(String newsId, String newsType)
	{
		return new String[] { newsId, newsType == null ? "" : newsType };
	}

	@Override
	protected void doInbackground()
	{
		SQLiteDatabase db = LocalNewsDb.getInstance(context).getWritableDatabase();
		String where = "newsId = ? AND newsType = ?";
		switch (doType)
		{
		case FIND_ALL:
			ArrayList<CollectionNewsModel> list = new ArrayList<CollectionNewsModel>();
			Cursor cursor = db.query("collection_news", new String[] { "newsId", "title", "newsType", "type", "imageUrlOne", "date" },
					null, null, null, null, "time DESC");
			while (cursor.moveToNext())
			{
				CollectionNewsModel item = new CollectionNewsModel();
				item.setNewsId(cursor.getString(0));
				item.setTitle(cursor.getString(1));
				item.setNewsType(cursor.getString(2));
				item.setType(cursor.getInt(3));
				item.setImageUrlOne(cursor.getString(4));
				item.setDate(cursor.getString(5));
				list.add(item);
			}
			cursor.close();
			update(list);
			break;
		case DELETE:
			// True when at least one matching row was removed, false when none existed.
			update(db.delete("collection_news", where, key(newsId, newsType)) > 0);
			break;
		case SAVE:
			// Deleting the old row first keeps one row per id and type, and a re-save moves it to
			// the top with a fresh time.
			db.delete("collection_news", where, key(model.getNewsId(), model.getNewsType()));
			ContentValues values = new ContentValues();
			values.put("newsId", model.getNewsId());
			values.put("title", model.getTitle());
			values.put("newsType", model.getNewsType() == null ? "" : model.getNewsType());
			values.put("type", model.getType());
			values.put("imageUrlOne", model.getImageUrlOne());
			values.put("date", model.getDate());
			values.put("time", System.currentTimeMillis());
			// insert returns -1 on failure, so the result is false in that case.
			update(db.insert("collection_news", null, values) != -1);
			break;
		case FIND_BY_ID:
			Cursor found = db.query("collection_news", new String[] { "_id" }, where, key(newsId, newsType), null, null, null);
			// True when the query yields at least one row.
			boolean exists = found.moveToFirst();
			found.close();
			update(exists);
			break;
		}
	}
}
