/*
 * Creates and versions the SQLite file download.db, which has three tables: thread_info, file_info
 * with one row per chapter file, and opus_info with one row per comic. getInstance hands out one
 * shared helper, which DatabaseManager then opens and closes.
 */
package com.android.zkyc.mss.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper
{
  private static DatabaseHelper instance = null;

  private DatabaseHelper(Context context)
  {
    super(context, "download.db", null, 1);
  }

  public static DatabaseHelper getInstance(Context context)
  {
    // The first call fixes the Context for the shared helper, and later calls ignore their
    // argument.
    if (instance == null)
      instance = new DatabaseHelper(context);
    return instance;
  }

  public void onCreate(SQLiteDatabase database)
  {
    database.execSQL("create table thread_info(thread_id integer,url text,start integer,end integer,finished integer)");
    // These column names, including downloadStauts as spelled, must match the names
    // SqliteFileInfoDao looks up. screenOrientation and varch are text columns but are given
    // integers.
    database.execSQL("create table file_info(opus_id text,id text,chapter_num text,chapterName text,url text,fileName text,filePath text,length integer,finished integer,downloadStauts integer,isDynamic integer,screenOrientation text,varch text)");
    database.execSQL("create table opus_info(opus_id text,opus_name text,img_url text,length integer,finished integer)");
  }

  public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
  {
    // Any version change drops all three tables before creating them again, so stored download
    // rows and progress are lost on upgrade.
    database.execSQL("drop table if exists thread_info");
    database.execSQL("create table thread_info(thread_id integer,url text,start integer,end integer,finished integer)");
    database.execSQL("drop table if exists file_info");
    database.execSQL("create table file_info(opus_id text,id text,chapter_num text,chapterName text,url text,fileName text,filePath text,length integer,finished integer,downloadStauts integer,isDynamic integer,screenOrientation text,varch text)");
    database.execSQL("drop table if exists opus_info");
    database.execSQL("create table opus_info(opus_id text,opus_name text,img_url text,length integer,finished integer)");
  }
}
