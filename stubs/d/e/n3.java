package d.e;

import android.content.Context;

/** Stand-in for the push notification SDK: log levels, start, app id; nothing is pushed. */
public class n3 {

    public enum r { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    public static r g = r.WARN;
    public static r f = r.NONE;
    public static Context context;
    public static String appId;

    public static void z(Context c) {
        context = c.getApplicationContext();
    }

    public static void O(String id) {
        appId = id;
    }
}
