/*
 * Records which opus ids are collected in the collect_info table, with insert, delete and an
 * existence check by opus_id. Each method borrows the shared connection from DatabaseManager and
 * releases it before returning, which keeps the manager's open count balanced.
 */
package com.android.zkyc.mss.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CollectDaoImpl implements CollectDao {
    private DbHelper helper = null;
    private DatabaseManager manager = null;

    /**
     * The helper passed on here is ignored if DatabaseManager was already created by another DAO.
     */
    public CollectDaoImpl(Context context) {
        helper = DbHelper.getInstance(context);
        manager = DatabaseManager.getInstance(helper);
    }

    @Override
    public synchronized void add(String opus_id) {
        SQLiteDatabase db = manager.openWritableDatabase();
        db.execSQL("insert into collect_info(opus_id) values(?)", new Object[] {opus_id});
        manager.closeDatabase();
    }

    @Override
    public synchronized void remove(String opus_id) {
        SQLiteDatabase db = manager.openWritableDatabase();
        db.execSQL("delete from collect_info where opus_id = ?", new Object[] {opus_id});
        manager.closeDatabase();
    }

    public boolean exists(String opus_id){
        SQLiteDatabase db = manager.openReadableDatabase();
        Cursor cursor = db.rawQuery("select * from collect_info where opus_id = ?", new String[]{opus_id});
        // True when at least one matching row exists; moveToNext fails on an empty cursor.
        boolean flag = cursor.moveToNext();
        cursor.close();
        manager.closeDatabase();
        return flag;
    }
}
