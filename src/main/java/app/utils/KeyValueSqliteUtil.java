/*
 * Reads string values by key from a small SQLite key-value table named data in the file
 * jsb.sqlite. One static database handle is opened on first use, reopened whenever it is found
 * closed, and shared by later reads. getItemValue queries with a bound parameter and returns null
 * on an empty key, an open failure or any exception.
 */
package app.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.common.common.utils.LogUtil;

public class KeyValueSqliteUtil {

    /**
     * Shared across calls and never closed here; each read checks isOpen before reusing it.
     */
    private static SQLiteDatabase mDatabase;

    static private class KeyValueDbHelper extends SQLiteOpenHelper {
        KeyValueDbHelper(Context context) {
            super(context, "jsb.sqlite", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // key is the primary key, so the table holds at most one row per key.
            db.execSQL("CREATE TABLE IF NOT EXISTS data(key TEXT PRIMARY KEY,value TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // It only logs, leaving the schema and rows as they are.
            LogUtil.LogD("COM-SqliteUtil", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        }
    }

    /**
     * 从Sqlite读取数据. 如果存在多条相同的key数据,只取非空的第一个.
     *
     * @return value
     */
    public static String getItemValue(Context context, String key) {
        if (TextUtils.isEmpty(key)){
            LogUtil.LogD("COM-SqliteUtil", "无效的key，key = " + key);
            return null;
        }

        String result = null;
        Cursor cursor = null;

        try {
            // getWritableDatabase creates the file and table through onCreate on first use; if it
            // throws, the catch below turns that into a null result.
            if (mDatabase == null || !mDatabase.isOpen()) {
                mDatabase = new KeyValueDbHelper(context).getWritableDatabase();
                if (mDatabase == null || !mDatabase.isOpen()) {
                    return null;
                } else {
                    LogUtil.LogD("COM-SqliteUtil", "getItemValue, 成功打开数据库,mDatabase = "+mDatabase);
                }
            }

            String selection = "select value from data where key=?";
            cursor = mDatabase.rawQuery(selection, new String[]{key});
            // A NULL column leaves result null, so the loop keeps reading; it stops on the row
            // after the first non-null value.
            while (cursor.moveToNext()) {
                if (result != null){
                    LogUtil.LogD("COM-SqliteUtil", "这个key对应的value有多个,只取非空的第一个.");
                    break;
                }
                result = cursor.getString(cursor.getColumnIndex("value"));
            }
        } catch (Exception e) {
            LogUtil.LogD("COM-SqliteUtil", "获取Sqlite数据异常，异常原因：" + e.getMessage());
        } finally {
            // The cursor is closed on every exit, including exceptions; on the early null return
            // it is still null.
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }
}
