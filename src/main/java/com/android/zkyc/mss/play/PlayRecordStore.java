/*
 * Saves and reads per-opus reading positions in the play_record table of the "mss" database
 * through EasySqliteHelper. savePlayRecord creates the table on first use, then inserts the given
 * column-to-value map with "opus_id" as the key column. queryPlayRecord returns a cursor on that
 * opus's rows, already moved to the first row.
 */
package com.android.zkyc.mss.play;

import android.content.Context;
import android.database.Cursor;

import com.daltedor.androidprivate.utils.EasySqliteHelper;

import java.util.Hashtable;

public class PlayRecordStore
{
	
	/**
	 * 保存当前的阅读记录
	 * @param cpRefer 要保存的阅读记录字段
	 */
	public static void savePlayRecord(Context context, Hashtable<String, String> cpRefer)
	{
		
		EasySqliteHelper eh = new EasySqliteHelper(context, "mss");
		// Only the first call defines the five varchar columns and creates the table; later calls
		// go straight to the insert.
		if (!eh.tabbleIsExist("play_record"))
		{
			eh.setDatabaseField("opus_id", "varchar");
			eh.setDatabaseField("chapter_id", "varchar");
			eh.setDatabaseField("page_num", "varchar");
			eh.setDatabaseField("chapter_num", "varchar");
			eh.setDatabaseField("varChar", "varchar");
			eh.setTableName("play_record");
			eh.onCreate(eh.getWritableDatabase());
		}
		eh.insert("play_record", cpRefer, "opus_id");
	}
	
	
	/**
	 * 获取当前作品的历史阅读记录
	 */
	public static Cursor queryPlayRecord(Context context, String opusId)
	{
		/**
		 * 创建一个EasySqliteHelper助手类。
		 */
		EasySqliteHelper eh = new EasySqliteHelper(context, "mss");
		Cursor c = null;
		if (eh.tabbleIsExist("play_record"))
		{
			/**
			 * 通过Cursor获取该作品的阅读记录
			 */
			String[] columns = new String[]{"opus_id", "chapter_id", "chapter_num", "page_num", "varChar"};
			c = eh.getReadableDatabase().query("play_record", columns, "opus_id=?", new String[]{opusId}, null, null, null);
			if (c != null)
			{
				c.moveToFirst();
			}
		}
		// This is null when the table does not exist yet. Otherwise the caller owns the cursor,
		// must close it, and should check getCount, since moveToFirst only returns false on an
		// empty result.
		return c;
	}
	


	
}
