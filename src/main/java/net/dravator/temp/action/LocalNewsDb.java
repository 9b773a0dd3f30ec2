/*
 * Opens one SQLite file for the whole process through a lazily made singleton; onCreate makes both
 * tables the first time the file is missing.
 */
package net.dravator.temp.action;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库: 搜索历史 news_history, 新闻收藏 collection_news
 */
class LocalNewsDb extends SQLiteOpenHelper
{
	private static final String DB_NAME = "temp_news.db";
	/**
	 * Schema changes in onCreate reach existing installs only through onUpgrade, when this version
	 * is raised.
	 */
	private static final int DB_VERSION = 1;
	private static LocalNewsDb instance;

	static synchronized LocalNewsDb getInstance(Context context)
	{
		if (instance == null)
		{
			// Using the application context keeps the singleton from holding on to an activity.
			instance = new LocalNewsDb(context.getApplicationContext());
		}
		return instance;
	}

	private LocalNewsDb(Context context)
	{
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// UNIQUE on history means a second plain insert of the same term violates the constraint.
		db.execSQL("CREATE TABLE news_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, history TEXT NOT NULL UNIQUE, time INTEGER)");
		db.execSQL("CREATE TABLE collection_news (_id INTEGER PRIMARY KEY AUTOINCREMENT, newsId TEXT, title TEXT, newsType TEXT, type INTEGER, imageUrlOne TEXT, date TEXT, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
}
