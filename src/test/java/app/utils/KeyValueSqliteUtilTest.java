/*
 * Creates jsb.sqlite with a key/value data table, as the game stores its values, and checks that
 * KeyValueSqliteUtil reads a value by key and returns null for an absent or empty key.
 */
package app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeyValueSqliteUtilTest {

    @Test
    public void readsTheGamesSavedValues() {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = app.openOrCreateDatabase("jsb.sqlite", 0, null);
        db.execSQL("CREATE TABLE data(key TEXT PRIMARY KEY,value TEXT)");
        db.execSQL("INSERT INTO data(key,value) VALUES(?,?)", new Object[]{"best_score", "42"});
        // The database is closed before the reads, so the utility opens the file itself.
        db.close();

        assertEquals("42", KeyValueSqliteUtil.getItemValue(app, "best_score"));
        assertNull(KeyValueSqliteUtil.getItemValue(app, "missing"));
        assertNull(KeyValueSqliteUtil.getItemValue(app, ""));
    }
}
