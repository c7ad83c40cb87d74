/*
 * Creates tabs.db at schema version 1 with TABS_TABLE: an autoincrement ID plus a text name, URL
 * and image per row.
 */
package app.news.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The browser's tabs: one TABS_TABLE row a tab. */
public class TabsDatabaseHelper extends SQLiteOpenHelper {

    public TabsDatabaseHelper(Context context) {
        // onCreate runs only when the file does not exist yet.
        super(context, "tabs.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE TABS_TABLE (ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, URL TEXT, IMAGE TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
