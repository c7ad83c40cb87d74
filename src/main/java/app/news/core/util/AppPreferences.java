/*
 * Opens the private "APP_PREFS" preferences and one shared Editor; writes through editor show up
 * only after commit() or apply().
 */
package app.news.core.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences("APP_PREFS", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }
}
