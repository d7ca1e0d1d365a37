/*
 * Records message notice ids in the message_notice_info table, with insert, delete and an
 * existence check by id. Each call borrows the shared DatabaseManager connection and releases it
 * before returning.
 */
package com.android.zkyc.mss.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class NoticeDaoImpl implements NoticeDao {
    private DbHelper helper = null;
    private DatabaseManager manager = null;

    /**
     * The DbHelper and DatabaseManager singletons are shared with the other DAOs.
     */
    public NoticeDaoImpl(Context context) {
        helper = DbHelper.getInstance(context);
        manager = DatabaseManager.getInstance(helper);
    }

    @Override
    public synchronized void add(String messIds) {
        SQLiteDatabase db = manager.openWritableDatabase();
        db.execSQL("insert into message_notice_info(id) values(?)", new String[]{messIds});
        manager.closeDatabase();
    }

    /**
     * Not declared in NoticeDao, so callers need the concrete type to remove an entry.
     */
    public synchronized void remove(String messIds) {
        SQLiteDatabase db = manager.openWritableDatabase();
        db.execSQL("delete from message_notice_info where id = ?", new Object[]{messIds});
        manager.closeDatabase();
    }

    public boolean exists (String messid){
        SQLiteDatabase db = manager.openReadableDatabase();
        Cursor cursor = db.rawQuery("select * from message_notice_info where id = ?", new String[]{messid});
        // True when the query yields at least one row.
        boolean flag = cursor.moveToNext();
        cursor.close();
        manager.closeDatabase();
        return flag;
    }

}
