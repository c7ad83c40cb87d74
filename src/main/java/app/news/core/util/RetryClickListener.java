/*
 * Closes its dialog, then reports choice to the DialogChoiceListener; CancelClickListener reuses
 * this class with 0.
 */
package app.news.core.util;

import android.app.Dialog;
import android.view.View;

/** Dismisses the dialog and makes its choice: 1, retry. */
public class RetryClickListener implements View.OnClickListener {

    public Dialog dialog;
    public DialogChoiceListener listener;
    public int choice = 1;

    public RetryClickListener(Dialog dialog, DialogChoiceListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before notifying means the dialog is already closed when the listener acts on
        // the choice.
        dialog.dismiss();
        listener.onChoice(choice);
    }
}
