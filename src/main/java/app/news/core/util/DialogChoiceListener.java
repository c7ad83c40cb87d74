/*
 * Gets a dialog button's choice: 1 from RetryClickListener, 0 from CancelClickListener.
 */
package app.news.core.util;

public interface DialogChoiceListener {
    void onChoice(int choice);
}
