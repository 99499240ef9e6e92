package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.List;

public class MyDB{
	/**
	 * One shared instance, so helper, database and cursor are shared by every caller.
	 */
	private static MyDB sInstance;
	private static final String dbName = "pp_db";
	private static final String tableName = "user";
	
	private SQLiteDatabase database;
	private DataBaseHelper helper;
	private ContentValues value;
	private Cursor cursor;
	
	//单例模式
	public static synchronized MyDB getsInstance(){
		if (sInstance==null) {
			sInstance = new MyDB();
		}
		return sInstance;
	}
	
	//创建数据库
	public void createTable(Context context){
		// The helper is built once; later calls keep the first context.
		if (helper == null) {
			helper = new DataBaseHelper(context, dbName);
		}
	}
	
	//更新数据库
	public void updataDB(Context context,int version){
		// Always replaces the helper, so later insert, update and query use this version.
		helper = new DataBaseHelper(context, dbName, version);
	}
	
	//设置存储数据
	public ContentValues setContentValue(int id,String name){
		// The row is also kept in the shared field value.
		value = new ContentValues();
		value.put("id", id);
		value.put("name", name);
		return value;
	}
	
	//插入数据
	public void insert(Context context,List<ContentValues> value){
		if (helper == null) {
			helper = new DataBaseHelper(context, dbName);
		}
		database = helper.getWritableDatabase();
		
		// Each row is inserted on its own; an empty list writes nothing.
		for (int i = 0; i < value.size(); i++) {
			database.insert(tableName, null, value.get(i));
		}
	}
	
	/**
	 * 更新数据
	 * @param context
	 * @param key  键值
	 * @param newValues  更新的数据
	 * @param whereId  条件列名
	 * @param whereValue  值
	 */
	public void update(Context context,String key,Object newValues,String whereId,String[] whereValue){
		value = new ContentValues();
		// A String is put as is; any other value (e.g. an Integer) as its text, which the
		// column's type turns back into a number (id is INTEGER).
		if (newValues instanceof String) {
			value.put(key, (String)newValues);
		} else if (newValues != null) {
			value.put(key, newValues.toString());
		}
		if (helper == null) {
			helper = new DataBaseHelper(context, dbName);
		}
		database = helper.getWritableDatabase();
		
		// whereId becomes "whereId=?", so whereValue needs one element, e.g. "id" with {"3"}.
		database.update(tableName, value, whereId+"=?", whereValue);
	}
	
	public void query(Context context,String[] query,String keyId,String[] keyValue,String queryKey){
		if (helper == null) {
			helper = new DataBaseHelper(context, dbName);
		}
		database = helper.getReadableDatabase();
		
		cursor = database.query(tableName, query, keyId+"=?", keyValue, null, null, null);
		while(cursor.moveToNext()){ 
			// queryKey must be one of the columns in query, or no value can be read for it.
			String name = cursor.getString(cursor.getColumnIndex(queryKey));
			Log.i("QUERY VALUE>>>", name);
		}
		cursor.close();
	}
}
