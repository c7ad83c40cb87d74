/*
 * Passes a click on to MainPage.openPrivacyPolicy along with the PopupWindow given at
 * construction, so that method gets the popup as well as the page.
 */
package app.news.core.listener;

import android.view.View;
import android.widget.PopupWindow;

import com.synovan.ind.activity.MainPage;

public class PrivacyPolicyClickListener implements View.OnClickListener {

    public MainPage mainPage;
    public PopupWindow popupWindow;

    public PrivacyPolicyClickListener(MainPage mainPage, PopupWindow popupWindow) {
        this.mainPage = mainPage;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        mainPage.openPrivacyPolicy(popupWindow);
    }
}
