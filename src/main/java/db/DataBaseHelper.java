/*
 * Opens a database whose name the caller gives, at version 1 unless another version is passed.
 * onCreate runs only when the database file is first created, and it makes the user table with an
 * integer id and a text name.
 */
package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * MyDB的数据库：表user(id, name)
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	public DataBaseHelper(Context context, String dbName) {
		this(context, dbName, 1);
	}

	public DataBaseHelper(Context context, String dbName, int version) {
		super(context, dbName, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table user(id INTEGER, name TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
