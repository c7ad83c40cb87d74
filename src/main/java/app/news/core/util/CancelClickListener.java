package app.news.core.util;

import android.app.Dialog;

/** Dismisses the dialog and makes choice 0, cancel. */
public class CancelClickListener extends RetryClickListener {

    public CancelClickListener(Dialog dialog, DialogChoiceListener listener) {
        super(dialog, listener);
        choice = 0;
    }
}
