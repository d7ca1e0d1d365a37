/*
 * Stores per-chapter download records in the file_info table through the shared DatabaseManager.
 * Each method opens a handle, runs one statement or query, then calls closeDatabase, which keeps
 * the manager's open count balanced. The methods are synchronized on the DAO instance, so calls
 * through one instance run one at a time. DownloadFileInfo fields map to columns with other names:
 * source URL to opus_id, position to isDynamic, order to screenOrientation and priority to varch.
 */
package com.android.zkyc.mss.download;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SqliteFileInfoDao
  implements FileInfoDao
{
  private DatabaseHelper helper = null;
  private DatabaseManager manager = null;

  public SqliteFileInfoDao(Context context)
  {
	  // Both lookups return process-wide singletons, so every DAO instance shares one helper and
	  // one counted connection.
	  this.helper = DatabaseHelper.getInstance(context);
	  this.manager = DatabaseManager.getInstance(this.helper);
	  
  }

  public synchronized void deleteById(String id)
  {
	  SQLiteDatabase database = this.manager.openWritableDatabase();
	  database.execSQL("delete from file_info where id = ?", new Object[] { id });
	  this.manager.closeDatabase();
  }

  public synchronized void insert(DownloadFileInfo fileInfo)
  {
	  SQLiteDatabase database = this.manager.openWritableDatabase();
	  // A row with the same URL counts as already stored. In that case nothing is inserted or
	  // updated, so a second insert for one URL keeps the first row's values.
	  Cursor cursor = database.rawQuery("select * from file_info where url = ?", new String[] { fileInfo.getUrl() });
	  if (!cursor.moveToNext())
		  database.execSQL("insert into file_info(opus_id,id,chapter_num,chapterName,url,fileName,filePath,length,finished,downloadStauts,isDynamic,screenOrientation,varch) values(?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] { fileInfo.getSourceUrl(), fileInfo.getId(), Integer.valueOf(fileInfo.getChapterNumber()), fileInfo.getName(), fileInfo.getUrl(), fileInfo.getFileName(), fileInfo.getSavePath(), Integer.valueOf(fileInfo.getLength()), Integer.valueOf(fileInfo.getFinished()), Integer.valueOf(fileInfo.getStatus()), Integer.valueOf(fileInfo.getPosition()), Integer.valueOf(fileInfo.getOrder()), Integer.valueOf(fileInfo.getPriority()) });
	  // The cursor is closed before the handle is released, so the count drops only after the
	  // query is done with it.
	  cursor.close();
	  this.manager.closeDatabase();

  }

  public synchronized List<DownloadFileInfo> queryByOpusId(String opusId)
  {
	  ArrayList<DownloadFileInfo> fileList = new ArrayList<DownloadFileInfo>();
	  // String.valueOf turns a null id into the text null instead of passing null as a bind
	  // argument.
	  Cursor cursor = this.manager.openReadableDatabase().rawQuery("select * from file_info where opus_id = ?", new String[] { String.valueOf(opusId) });
	  // No matching rows gives an empty list, never null.
	  while (cursor.moveToNext())
	  {
		  DownloadFileInfo fileInfo = new DownloadFileInfo();
		  fileInfo.setId(cursor.getString(cursor.getColumnIndex("id")));
		  fileInfo.setSourceUrl(cursor.getString(cursor.getColumnIndex("opus_id")));
		  fileInfo.setUrl(cursor.getString(cursor.getColumnIndex("url")));
		  fileInfo.setFinished(cursor.getInt(cursor.getColumnIndex("finished")));
		  fileInfo.setName(cursor.getString(cursor.getColumnIndex("chapterName")));
		  fileInfo.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
		  fileInfo.setLength(cursor.getInt(cursor.getColumnIndex("length")));
		  fileInfo.setStatus(cursor.getInt(cursor.getColumnIndex("downloadStauts")));
		  fileInfo.setSavePath(cursor.getString(cursor.getColumnIndex("filePath")));
		  // chapter_num is a text column that is read back with getInt; insert stored it from an
		  // Integer.
		  fileInfo.setChapterNumber(cursor.getInt(cursor.getColumnIndex("chapter_num")));
		  fileInfo.setPosition(cursor.getInt(cursor.getColumnIndex("isDynamic")));
		  fileInfo.setOrder(cursor.getInt(cursor.getColumnIndex("screenOrientation")));
		  fileInfo.setPriority(cursor.getInt(cursor.getColumnIndex("varch")));
		  fileList.add(fileInfo);
	  }
	  cursor.close();
	  this.manager.closeDatabase();
	  return fileList;

  }

  public synchronized int queryStatusByUrl(String url)
  {
	  // An unknown URL returns -1. If several rows share the URL, the status of the last row the
	  // cursor visits is returned.
	  Cursor cursor = this.manager.openWritableDatabase().rawQuery("select * from file_info where url = ?", new String[] { url });
	  int i = -1;
	  while (cursor.moveToNext())
	  {
		  i = cursor.getInt(cursor.getColumnIndex("downloadStauts"));
	  }
	  cursor.close();
      this.manager.closeDatabase();
      return i;

  }

  public synchronized void updateProgress(String id, int finished, int length)
  {
	  SQLiteDatabase database = this.manager.openWritableDatabase();
	  // An id with no matching row changes nothing and raises no error.
	  database.execSQL("update file_info set finished = ? ,length = ?  where id = ?", new Object[] { Integer.valueOf(finished), Integer.valueOf(length), id });
	  this.manager.closeDatabase();

  }

  public synchronized void updateProgressAndStatus(String id, int finished, int length, int status)
  {
	  SQLiteDatabase database = this.manager.openWritableDatabase();
	  database.execSQL("update file_info set finished = ? ,length = ?,downloadStauts = ? where id = ?", new Object[] { Integer.valueOf(finished), Integer.valueOf(length), Integer.valueOf(status), id });
	  this.manager.closeDatabase();

  }

  public synchronized void updateStatus(String id, int status)
  {
	  SQLiteDatabase database = this.manager.openWritableDatabase();
	  database.execSQL("update file_info set downloadStauts = ? where id = ?", new Object[] { Integer.valueOf(status), id });
	  this.manager.closeDatabase();

  }
}
