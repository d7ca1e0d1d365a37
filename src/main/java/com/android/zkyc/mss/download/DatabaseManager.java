/*
 * Callers get the single instance through getInstance and must pair each open call with exactly
 * one closeDatabase call. openCount tracks how many of those pairs are still open.
 */
package com.android.zkyc.mss.download;

import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

// Shares one database connection; it is opened by the first user and closed when the last one releases it.
public class DatabaseManager
{
  private static DatabaseManager instance;
  private static DatabaseHelper helper;
  private SQLiteDatabase database;
  private AtomicInteger openCount = new AtomicInteger();

  public static synchronized void initialize(DatabaseHelper databaseHelper)
  {
    // Only the first helper passed in is kept; later calls leave instance and helper as they were.
    if (instance == null)
    {
      instance = new DatabaseManager();
      helper = databaseHelper;
    }
  }

  public static synchronized DatabaseManager getInstance(DatabaseHelper databaseHelper)
  {
    if (instance == null)
      initialize(databaseHelper);
    return instance;
  }

  public synchronized void closeDatabase()
  {
    if (this.openCount.decrementAndGet() == 0)
      this.database.close();
  }

  public synchronized SQLiteDatabase openReadableDatabase()
  {
    // Whichever open call raises the count to 1 decides the handle. A writable request made while
    // a readable one is held gets that same handle back.
    if (this.openCount.incrementAndGet() == 1)
      this.database = helper.getReadableDatabase();
    return this.database;
  }

  public synchronized SQLiteDatabase openWritableDatabase()
  {
    if (this.openCount.incrementAndGet() == 1)
      this.database = helper.getWritableDatabase();
    return this.database;
  }
}
