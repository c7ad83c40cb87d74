package app.news.core.listener;

import android.view.View;

import com.synovan.ind.activity.MainPage;

/** MainPage gives "Contact us" no handler but noOp(). */
public class ContactUsClickListener implements View.OnClickListener {

    public MainPage mainPage;

    public ContactUsClickListener(MainPage mainPage) {
        this.mainPage = mainPage;
    }

    @Override
    public void onClick(View v) {
        mainPage.noOp();
    }
}
