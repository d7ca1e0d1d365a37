/*
 * Reflection-based SQLite store for one database file. getDatabase opens the file under
 * StoragePaths' data directory on first use. On every call it then runs onConfigure, migrates
 * inside one transaction when the stored version differs from the target, and runs onOpen. Entity
 * classes mark fields with SqlSet (name, type, isKey), and the private helpers turn those into
 * create-table text, ContentValues and key where-clauses, and turn Cursor rows back into objects.
 * The type strings TEXT, INT, REAL, LONG and BLOB choose the accessor; any other type is skipped.
 */
package com.evbetia.base.sql;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.evbetia.support.DebugLog;
import com.evbetia.support.StoragePaths;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

public abstract class ErdoSQLHelper
{
	/**
	 * Cached connection; null until getDatabase opens it, and null again after close.
	 */
	private SQLiteDatabase db = null;

	private String fileName = null;

	/**
	 * Target schema version, compared with the one stored in the file.
	 */
	private int version = 0;

	/**
	 * onCreate(db, tableName, c) fills both placeholders; for example, an INT key id plus a TEXT
	 * title on table t gives create table if not exists t(id INT primary key,title TEXT).
	 */
	protected static final String CREATE_SQL =
		"create table if not exists $tableName$($tableContent$)";

	public ErdoSQLHelper(String fileName, int version)
	{
		this.fileName = fileName;
		this.version = version;
	}

	/**
	 * Synchronized with getDatabase, so the next getDatabase call after close reopens the file.
	 */
	public synchronized void close()
	{
		if (db != null)
		{
			if (db.isOpen())
			{
				db.close();
			}

			db = null;
		}
	}

	protected final synchronized SQLiteDatabase getDatabase()
	{
		try
		{
			if (db == null)
			{
				File dataPath = new File(StoragePaths.getDataPath());
				if (!dataPath.exists())
				{
					dataPath.mkdirs();
				}
				else if (dataPath.isDirectory())
				{
					dataPath.delete();
					dataPath.mkdirs();
				}

				// The data path ends in a slash, so fileName is appended directly.
				File dbFile = new File(StoragePaths.getDataPath() + fileName);
				db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
			}

			// Runs on every call, not only when the file is first opened.
			onConfigure(db);

			int currentVersion = db.getVersion();

			if (currentVersion != version)
			{
				db.beginTransaction();
				try
				{
					// A stored version of 0 is treated as a new file. Otherwise, stored 2 with
					// target 3 calls onUpgrade(db, 2, 3), and stored 4 with target 3 calls
					// onDowngrade.
					if (currentVersion == 0)
					{
						onCreate(db);
					}
					else if (currentVersion > version)
					{
						onDowngrade(db, currentVersion, version);
					}
					else
					{
						onUpgrade(db, currentVersion, version);
					}
					// Reached only if the hook did not throw; on a throw the transaction ends
					// without success, the version stays unchanged, and the exception is logged
					// below.
					db.setVersion(version);
					db.setTransactionSuccessful();
				}
				finally
				{
					db.endTransaction();
				}
			}

			onOpen(db);
		}
		catch (Exception e)
		{
			DebugLog.log(e);
		}

		// Returns the connection even after a failed migration, and null if opening failed.
		return db;
	}

	protected abstract void onCreate(SQLiteDatabase db);

	protected abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	protected abstract void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion);

	protected void onConfigure(SQLiteDatabase db)
	{
	}

	protected void onOpen(SQLiteDatabase db)
	{
	}

	/**
	 * The column list comes from getCreateSQLText; the table is created only if absent.
	 */
	protected <T> void onCreate(SQLiteDatabase db, String tableName, Class<T> c)
	{
		String sql = CREATE_SQL.replace("$tableName$", tableName);
		sql = sql.replace("$tableContent$", getCreateSQLText(c));

		db.execSQL(sql);
	}

	/**
	 * Inserts every annotated field, key included. rawID stays -2 when the database is unavailable
	 * or read-only; SQLiteDatabase.insert returns -1 when the insert fails.
	 */
	protected void putObject(SQLiteDatabase db, String tableName, Object obj)
	{
		long rawID = -2;

		if (db != null && db.isOpen() && !db.isReadOnly())
		{
			rawID = db.insert(tableName, "", getSQLValues(obj));
		}

		DebugLog.log("rawID=" + rawID);
	}

	/**
	 * Deletes the row whose key column equals obj's key field, as built by getKeyString.
	 */
	protected void delete(SQLiteDatabase db, String tableName, Object obj)
	{
		if (db != null && db.isOpen() && !db.isReadOnly())
		{
			db.delete(tableName, getKeyString(obj), null);
		}
	}

	/**
	 * Deletes every row whose key is in list, using a single key in (...) clause.
	 */
	protected <T> void deleteList(SQLiteDatabase db, String tableName, ArrayList<T> list)
	{
		if (db != null && db.isOpen() && !db.isReadOnly())
		{
			String whereSQL = getDeleteListString(list);
			DebugLog.log("whereSQL=" + whereSQL);
			db.delete(tableName, whereSQL, null);
		}
	}

	protected <T> void deleteAll(SQLiteDatabase db, String tableName)
	{
		if (db != null && db.isOpen() && !db.isReadOnly())
		{
			db.delete(tableName, null, null);
		}
	}

	/**
	 * Writes every annotated field except the key into the row matched by the given object's key,
	 * so a full entity instance is expected.
	 */
	protected void modify(SQLiteDatabase db, String tableName, Object key)
	{
		if (db != null && db.isOpen() && !db.isReadOnly())
		{
			ContentValues values = getSQLValues(key, true);
			db.update(tableName, values, getKeyString(key), null);
		}
	}

	/**
	 * Appends rows to the caller's list and returns that list, ordered by key descending; numPer
	 * 20 with offset 40 yields the third page of 20. c needs a no-argument constructor usable by
	 * newInstance.
	 */
	protected <T> ArrayList<T> getList(SQLiteDatabase db,
		String tableName, ArrayList<T> list, Class<T> c, int numPer, int offset)
	{
		if (db != null && db.isOpen() && !db.isReadOnly())
		{
			Cursor cursor =
				db.query(tableName,
					null,
					null,
					null,
					null,
					null,
					getKeyName(c) + " DESC limit " + numPer + " offset " + offset);

			try
			{
				cursor.moveToFirst();
				while (!cursor.isAfterLast())
				{
					T node = c.newInstance();
					initItemBySQL(node, cursor);

					list.add(node);

					cursor.moveToNext();
				}

				cursor.close();
			}
			catch (Exception e)
			{
				DebugLog.log(e);
			}
		}

		return list;
	}

	/**
	 * Matches the key column against key as a bound string argument. If several rows match, the
	 * last one read wins; null is returned when none match or the database is unavailable.
	 */
	protected <T> T getItem(SQLiteDatabase db,
			String tableName, Class<T> c, String key)
	{
		T node = null;
		
		if (db != null && db.isOpen() && !db.isReadOnly())
		{
			String keyName = getKeyName(c);
			
			Cursor cursor =
				db.query(tableName,
					null, //return values
					keyName + "=?", //where conditions 
					new String[] { String.valueOf(key) }, //where values
					null, //group by
					null, //having
					keyName + " DESC");//order by
			
			try
			{
				cursor.moveToFirst();
				while (!cursor.isAfterLast())
				{
					node = c.newInstance();
					initItemBySQL(node, cursor);

					cursor.moveToNext();
				}

				cursor.close();
			}
			catch (Exception e)
			{
				DebugLog.log(e);
			}
		}

		return node;
	}

	/**
	 * Uses getDeclaredFields, so columns come from annotated fields declared on c itself,
	 * including non-public ones and excluding inherited ones. The other helpers use getFields,
	 * which lists public fields, inherited ones included.
	 */
	private static <T> String getCreateSQLText(Class<T> c)
	{
		StringBuilder sb = new StringBuilder();
		Field[] fields = c.getDeclaredFields();

		if (fields != null && fields.length > 0)
		{
			for (Field field : fields)
			{
				SqlSet set = field.getAnnotation(SqlSet.class);
				if (set != null)
				{
					String name = set.name();
					String type = set.type();
					sb.append(name);
					sb.append(' ');
					sb.append(type);
					if (set.isKey())
					{
						sb.append(' ');
						sb.append("primary key");
					}

					sb.append(',');
				}
			}

			// Drops the comma after the last column.
			int len = sb.length();
			sb.delete(len - 1, len);
		}

		return sb.toString();
	}

	/**
	 * Reads the fields of the first element's class, so every element is expected to share that
	 * class. Integer keys 1, 2 and 3 in column id give id in (1,2,3); TEXT keys are quoted and
	 * escaped, giving id in ('a','b').
	 */
	private static <T> String getDeleteListString(ArrayList<T> list)
	{
		String result = "";

		StringBuilder sb = new StringBuilder();

		Field[] fields = null;
		fields = list != null && list.size() > 0 ? list.get(0).getClass().getFields() : null;

		if (fields != null && fields.length > 0)
		{
			Field field = null;
			SqlSet set = null;

			for (int j = 0; j < fields.length; j++)
			{
				field = fields[j];
				set = field.getAnnotation(SqlSet.class);
				if (set != null)
				{
					String name = set.name();
					String type = set.type();
					if (set.isKey())
					{
						result = name + " in (";

						try
						{
							field.setAccessible(true);
							for (int i = 0; i < list.size(); i++)
							{
								T item = list.get(i);

								if (type.equals("TEXT"))
								{
									String strValue = (String) field.get(item);
									sb.append(DatabaseUtils.sqlEscapeString(String.valueOf(strValue)));
								}
								else if (type.equals("INT"))
								{
									int intValue = field.getInt(item);
									sb.append(intValue);
								}
								else if (type.equals("REAL"))
								{
									float floatValue = field.getFloat(item);
									sb.append(floatValue);
								}
								else if (type.equals("LONG"))
								{
									long longValue = field.getLong(item);
									sb.append(longValue);
								}
								else if (type.equals("BLOB"))
								{
									byte[] bytesValue = (byte[]) field.get(item);
									sb.append(bytesValue);
								}

								sb.append(',');
							}

							// drop the trailing separator
							int len = sb.length();
							sb.delete(len - 1, len);
						}
						catch (Exception e)
						{
							DebugLog.log(e);
						}

						result += sb.toString() + ")";
						break;
					}
				}
			}
		}

		return result;
	}

	/**
	 * Builds name=value for the first public annotated key field, or returns empty when there is
	 * none. INT key 5 gives id=5; the TEXT value it's gives id='it''s', and a null TEXT value
	 * becomes the literal 'null'.
	 */
	private static String getKeyString(Object obj)
	{
		String key = "";

		Field[] fields = null;
		fields = obj.getClass().getFields();

		if (fields != null && fields.length > 0)
		{
			Field field = null;
			SqlSet set = null;

			for (int j = 0; j < fields.length; j++)
			{
				field = fields[j];
				set = field.getAnnotation(SqlSet.class);
				if (set != null)
				{
					String name = set.name();
					String type = set.type();
					if (set.isKey())
					{
						try
						{
							field.setAccessible(true);
							if (type.equals("TEXT"))
							{
								String strValue = (String) field.get(obj);
								key = name + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(strValue));
							}
							else if (type.equals("INT"))
							{
								int intValue = field.getInt(obj);
								key = name + "=" + intValue;
							}
							else if (type.equals("REAL"))
							{
								float floatValue = field.getFloat(obj);
								key = name + "=" + floatValue;
							}
							else if (type.equals("LONG"))
							{
								long longValue = field.getLong(obj);
								key = name + "=" + longValue;
							}
							else if (type.equals("BLOB"))
							{
								byte[] bytesValue = (byte[]) field.get(obj);
								key = name + "=" + bytesValue;
							}
						}
						catch (Exception e)
						{
							DebugLog.log(e);
						}

						break;
					}
				}
			}
		}

		return key;
	}

	/**
	 * Column name of the first public key field, used as the sort column in queries; empty when c
	 * has no key field.
	 */
	private static <T> String getKeyName(Class<T> c)
	{
		String name = "";

		Field[] fields = null;
		fields = c.getFields();

		if (fields != null && fields.length > 0)
		{
			Field field = null;
			SqlSet set = null;

			for (int j = 0; j < fields.length; j++)
			{
				field = fields[j];
				set = field.getAnnotation(SqlSet.class);
				if (set != null)
				{
					String attrName = set.name();
					if (set.isKey())
					{
						name = attrName;

						break;
					}
				}
			}
		}

		return name;
	}

	private static ContentValues getSQLValues(Object obj)
	{
		return getSQLValues(obj, false);
	}

	/**
	 * With skipKey true the key column is left out, which modify relies on so the key is not
	 * rewritten.
	 */
	private static ContentValues getSQLValues(Object obj, boolean skipKey)
	{
		ContentValues values = new ContentValues();

		Field[] fields = null;
		fields = obj.getClass().getFields();

		if (fields != null && fields.length > 0)
		{
			Field field = null;
			SqlSet set = null;

			for (int j = 0; j < fields.length; j++)
			{
				field = fields[j];
				set = field.getAnnotation(SqlSet.class);
				if (set != null)
				{
					String name = set.name();
					String type = set.type();
					boolean isKey = set.isKey();
					if (!isKey || !skipKey)
					{
						try
						{
							field.setAccessible(true);
							if (type.equals("TEXT"))
							{
								String strValue = (String) field.get(obj);
								values.put(name, strValue);
							}
							else if (type.equals("INT"))
							{
								int intValue = field.getInt(obj);
								values.put(name, intValue);
							}
							else if (type.equals("REAL"))
							{
								float floatValue = field.getFloat(obj);
								values.put(name, floatValue);
							}
							else if (type.equals("LONG"))
							{
								long longValue = field.getLong(obj);
								values.put(name, longValue);
							}
							else if (type.equals("BLOB"))
							{
								byte[] bytesValue = (byte[]) field.get(obj);
								values.put(name, bytesValue);
							}
						}
						catch (Exception e)
						{
							DebugLog.log(e);
						}
					}
				}
			}
		}

		return values;
	}

	/**
	 * Fills each annotated public field from the column of the same name. A missing column gives
	 * index -1, so the cursor read throws; only that field is skipped, after logging.
	 */
	private static Object initItemBySQL(Object node, Cursor cursor)
	{
		Field[] fields = null;
		fields = node.getClass().getFields();

		if (fields != null && fields.length > 0)
		{
			Field field = null;

			SqlSet set = null;

			for (int j = 0; j < fields.length; j++)
			{
				field = fields[j];
				set = field.getAnnotation(SqlSet.class);
				if (set != null)
				{
					String name = set.name();
					String type = set.type();

					try
					{
						field.setAccessible(true);
						int colIdx = cursor.getColumnIndex(name);
						if (type.equals("TEXT"))
						{
							field.set(node, cursor.getString(colIdx));
						}
						else if (type.equals("INT"))
						{
							field.set(node, cursor.getInt(colIdx));
						}
						else if (type.equals("REAL"))
						{
							field.set(node, cursor.getFloat(colIdx));
						}
						else if (type.equals("LONG"))
						{
							field.set(node, cursor.getLong(colIdx));
						}
						else if (type.equals("BLOB"))
						{
							field.set(node, cursor.getBlob(colIdx));
						}
					}
					catch (Exception e)
					{
						DebugLog.log(e);
					}
				}
			}
		}

		return node;
	}

}
