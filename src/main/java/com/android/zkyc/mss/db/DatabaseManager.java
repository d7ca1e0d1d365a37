/*
 * Reference-counts one SQLiteDatabase handle so several DAOs can share it. Every open call must be
 * paired with one closeDatabase call.
 */
package com.android.zkyc.mss.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.atomic.AtomicInteger;

// Shares one database connection, opened on first use and closed when the last user releases it.
public class DatabaseManager {
    /**
     * Number of open calls not yet matched by closeDatabase.
     */
    private AtomicInteger openCount = new AtomicInteger();
    private static DatabaseManager instance;
    /**
     * Static and set only by the first initialize; helpers passed to later calls are ignored.
     */
    private static DbHelper helper;
    private SQLiteDatabase database;

    public static synchronized void initialize(DbHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager();
            DatabaseManager.helper = helper;
        }
    }

    public static synchronized DatabaseManager getInstance(DbHelper helper) {
        if (instance == null) {
            initialize(helper);
        }
        return instance;
    }

    public synchronized SQLiteDatabase openWritableDatabase() {
        // Only the step from 0 to 1 fetches a handle: A opens (1), B opens (2) and reuses it, A
        // closes (1), B closes (0) and the handle is closed.
        if (openCount.incrementAndGet() == 1) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public synchronized SQLiteDatabase openReadableDatabase() {
        if (openCount.incrementAndGet() == 1) {
            database = helper.getReadableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (openCount.decrementAndGet() == 0) {
            database.close();
        }
    }
}
