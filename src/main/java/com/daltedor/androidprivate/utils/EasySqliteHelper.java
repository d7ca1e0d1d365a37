package com.daltedor.androidprivate.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * Small tables of text columns in one database file. A table is declared with setDatabaseField and
 * setTableName, then made by onCreate. The file is opened without a schema version, so a helper
 * that owns the schema of the same file (download.db) still creates its tables when it opens it.
 */
public class EasySqliteHelper {

	private final File path;
	private SQLiteDatabase database;
	private String tableName;
	private final ArrayList<String> fields = new ArrayList<String>();

	public EasySqliteHelper(Context context, String name) {
		path = context.getDatabasePath(name);
	}

	public synchronized SQLiteDatabase getWritableDatabase() {
		if (database == null || !database.isOpen()) {
			path.getParentFile().mkdirs();
			database = SQLiteDatabase.openOrCreateDatabase(path, null);
		}
		return database;
	}

	public synchronized void close() {
		if (database != null) {
			database.close();
		}
	}

	public SQLiteDatabase getReadableDatabase() {
		return getWritableDatabase();
	}

	public void setDatabaseField(String name, String type) {
		fields.add(name + " " + type);
	}

	public void setTableName(String name) {
		tableName = name;
	}

	/**
	 * Creates the declared table with the declared fields, then forgets them.
	 */
	public void onCreate(SQLiteDatabase db) {
		if (tableName == null || fields.isEmpty()) {
			return;
		}
		StringBuilder sql = new StringBuilder("create table if not exists " + tableName + "(");
		for (int i = 0; i < fields.size(); i++) {
			sql.append(i > 0 ? "," : "").append(fields.get(i));
		}
		db.execSQL(sql.append(")").toString());
		tableName = null;
		fields.clear();
	}

	public boolean tabbleIsExist(String table) {
		Cursor cursor = getReadableDatabase().rawQuery(
				"select count(*) from sqlite_master where type='table' and name=?", new String[] { table });
		boolean exists = cursor.moveToFirst() && cursor.getInt(0) > 0;
		cursor.close();
		return exists;
	}

	/**
	 * Stores one row; an older row with the same value in the key column is replaced, and the new row
	 * comes last.
	 */
	public void insert(String table, Map<String, String> values, String key) {
		SQLiteDatabase db = getWritableDatabase();
		if (values.get(key) != null) {
			db.delete(table, key + "=?", new String[] { values.get(key) });
		}
		StringBuilder names = new StringBuilder();
		StringBuilder marks = new StringBuilder();
		ArrayList<Object> args = new ArrayList<Object>();
		for (Map.Entry<String, String> entry : values.entrySet()) {
			names.append(names.length() > 0 ? "," : "").append(entry.getKey());
			marks.append(marks.length() > 0 ? ",?" : "?");
			args.add(entry.getValue());
		}
		db.execSQL("insert into " + table + "(" + names + ") values(" + marks + ")", args.toArray());
	}

	/**
	 * All rows of the table, oldest first.
	 */
	public Cursor select(String table) {
		return getReadableDatabase().rawQuery("select * from " + table + " order by rowid", null);
	}

	public void delete(String table, String column, String value) {
		getWritableDatabase().delete(table, column + "=?", new String[] { value });
	}

	/**
	 * Drops the table with all its rows.
	 */
	public void deleteTable(String table) {
		getWritableDatabase().execSQL("drop table if exists " + table);
	}
}
