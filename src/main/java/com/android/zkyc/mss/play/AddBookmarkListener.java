/*
 * Saves a bookmark for the page being read into the activity's secondary database when clicked,
 * then confirms with a toast and closes the dialog that held the button. The bookmark table and
 * its eight varchar columns are created on first use, before the row is built from the activity's
 * current opus, chapter and page.
 */
package com.android.zkyc.mss.play;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.daltedor.androidprivate.utils.DateUtils;
import com.daltedor.androidprivate.utils.T;

import java.util.Hashtable;

/**
 * 添加书签的监听.
 */
class AddBookmarkListener implements View.OnClickListener{

    final ComicPlayActivity activity;
    final Dialog dialog;

    AddBookmarkListener(final ComicPlayActivity activity, final Dialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        // The schema calls run only when tabbleIsExist reports the table missing. The fields and
        // table name must be set before onCreate, which receives the database opened here.
        if (!activity.secondaryDb.tabbleIsExist("tab_shuqian")) {
            activity.secondaryDb.setDatabaseField("bookid", "varchar");
            activity.secondaryDb.setDatabaseField("charpterid", "varchar");
            activity.secondaryDb.setDatabaseField("pagenum", "varchar");
            activity.secondaryDb.setDatabaseField("xcode", "varchar");
            activity.secondaryDb.setDatabaseField("title", "varchar");
            activity.secondaryDb.setDatabaseField("img_hor_url", "varchar");
            activity.secondaryDb.setDatabaseField("marktime", "varchar");
            activity.secondaryDb.setDatabaseField("charpternum", "varchar");
            activity.secondaryDb.setTableName("tab_shuqian");
            SQLiteDatabase mDb = activity.secondaryDb.getReadableDatabase();
            activity.secondaryDb.onCreate(mDb);
        }
        // Hashtable rejects null values, so opusId, chapterId, opusName and coverUrl must all be
        // non-null or put throws.
        Hashtable<String, String> table = new Hashtable<String, String>(4);
        table.put("bookid", activity.opusId);
        table.put("charpterid", activity.chapterId);
        table.put("charpternum", activity.chapterNumber + "");
        table.put("pagenum", activity.startPage + "");
        // xcode joins opus id and chapter id, for example "a1" + "c9" gives "a1c9", so each
        // chapter of a book gets its own key.
        table.put("xcode", activity.opusId + activity.chapterId);
        table.put("title", activity.opusName);
        table.put("img_hor_url", activity.coverUrl);
        table.put("marktime", DateUtils.getStringDateShort());
        // xcode is passed as the last argument of insert.
        activity.secondaryDb.insert("tab_shuqian", table, "xcode");

        T.showShort(activity, "添加书签成功~");
        dialog.dismiss();
    }
}
