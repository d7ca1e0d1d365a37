/*
 * Stores each download range of a chapter as one thread_info row (thread_id, url, start, end,
 * finished), which DownloadTask reads on start and rewrites as bytes arrive. Every method opens
 * the database through the shared DatabaseManager and calls closeDatabase when its statement is
 * done.
 */
package com.android.zkyc.mss.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * ThreadDao on the thread_info table of download.db. Rows are keyed by url; deleteById takes the
 * url too and removes every thread row of that download.
 */
public class DownloadFileStoreImpl implements ThreadDao {
	private DatabaseManager manager;

	public DownloadFileStoreImpl(Context context) {
		manager = DatabaseManager.getInstance(DatabaseHelper.getInstance(context));
	}

	public synchronized void deleteById(String url) {
		manager.openWritableDatabase().execSQL("delete from thread_info where url = ?", new Object[] { url });
		manager.closeDatabase();
	}

	public synchronized void insert(ThreadInfo threadInfo) {
		manager.openWritableDatabase().execSQL("insert into thread_info(thread_id,url,start,end,finished) values(?,?,?,?,?)",
				new Object[] { threadInfo.getId(), threadInfo.getUrl(), threadInfo.getStart(), threadInfo.getEnd(), threadInfo.getFinished() });
		manager.closeDatabase();
	}

	/**
	 * An empty result means no saved ranges; DownloadTask.start then splits the file afresh and
	 * inserts new rows.
	 */
	public synchronized List<ThreadInfo> queryThreads(String url) {
		List<ThreadInfo> threads = new ArrayList<ThreadInfo>();
		SQLiteDatabase database = manager.openReadableDatabase();
		Cursor cursor = database.rawQuery("select * from thread_info where url = ?", new String[] { url });
		while (cursor.moveToNext()) {
			// Columns are looked up by name, so the select * column order does not matter.
			threads.add(new ThreadInfo(cursor.getString(cursor.getColumnIndex("thread_id")), url,
					cursor.getInt(cursor.getColumnIndex("start")), cursor.getInt(cursor.getColumnIndex("end")),
					cursor.getInt(cursor.getColumnIndex("finished"))));
		}
		cursor.close();
		manager.closeDatabase();
		return threads;
	}

	/**
	 * finished is the count of bytes done inside that one range, not the whole file; the row is
	 * matched on both url and thread_id.
	 */
	public synchronized void update(String url, String threadId, int finished) {
		manager.openWritableDatabase().execSQL("update thread_info set finished = ? where url = ? and thread_id = ?",
				new Object[] { finished, url, threadId });
		manager.closeDatabase();
	}
}
