/*
 * Stores opus records in the opus_info table through the shared DatabaseHelper and DatabaseManager
 * singletons. Every method opens the database through the manager and calls closeDatabase when
 * done.
 */
package com.android.zkyc.mss.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class OpusDatabaseDao implements OpusRepository {
	private DatabaseHelper dbHelper = null;
	private DatabaseManager dbManager = null;

	public OpusDatabaseDao(Context context) {
		dbHelper = DatabaseHelper.getInstance(context);
		dbManager = DatabaseManager.getInstance(dbHelper);
	}

	@Override
	public synchronized void saveOpus(OpusInfo opusInfo) {
		SQLiteDatabase db = dbManager.openWritableDatabase();
		Cursor cursor = db.rawQuery("select * from opus_info where opus_id = ?", 
				new String[]{opusInfo.getOpusId()});
		if (!cursor.moveToNext()) {
			db.execSQL("insert into opus_info(opus_id,opus_name,img_url,length,finished ) values(?,?,?,?,?)",
					new Object[] { opusInfo.getOpusId(), opusInfo.getOpusName(),opusInfo.getImgUrl(),
							opusInfo.getLength(), opusInfo.getFinished() });
		}
		cursor.close();
		dbManager.closeDatabase();
	}

	@Override
	public synchronized void removeOpus(String opusId) {
		SQLiteDatabase db = dbManager.openWritableDatabase();
		// Deletes every row with this opus id; no row is not an error.
		db.execSQL("delete from opus_info where opus_id = ?", new Object[] {opusId});
		dbManager.closeDatabase();
	}

	@Override
	public List<OpusInfo> getOpusList() {
		List<OpusInfo> opusList = new ArrayList<OpusInfo>();
		SQLiteDatabase db = dbManager.openReadableDatabase();
		Cursor cursor = db.rawQuery("select * from opus_info", null);
		while (cursor.moveToNext()) {
			OpusInfo opusInfo = new OpusInfo();
			// Columns are looked up by name, so they do not depend on the order of select *.
			opusInfo.setOpusId(cursor.getString(cursor.getColumnIndex("opus_id")));
			opusInfo.setOpusName(cursor.getString(cursor.getColumnIndex("opus_name")));
			opusInfo.setImgUrl(cursor.getString(cursor.getColumnIndex("img_url")));
			opusInfo.setLength(cursor.getInt(cursor.getColumnIndex("length")));
			opusInfo.setFinished(cursor.getInt(cursor.getColumnIndex("finished")));
			opusList.add(opusInfo);
		}
		cursor.close();
		dbManager.closeDatabase();
		return opusList;
	}
}
