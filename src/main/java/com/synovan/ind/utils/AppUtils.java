/*
 * Three static helpers with no shared state: a network check, a dialog shown from a layout without
 * a title bar, and hiding the soft keyboard.
 */
package com.synovan.ind.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

public class AppUtils {

    /** Whether the device has a connected network. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null active network counts as offline, as when a test clears it.
        return info != null && info.isConnected();
    }

    /** Builds a dialog from layout (root view rootId) and shows it. */
    public static Dialog showDialog(Activity activity, int layout, int rootId) {
        Dialog dialog = new Dialog(activity);
        // The no-title feature must be requested before setContentView, or the window throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.show();
        return dialog;
    }

    /** Hides the keyboard. */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused there is no window token to pass, so nothing is hidden.
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
