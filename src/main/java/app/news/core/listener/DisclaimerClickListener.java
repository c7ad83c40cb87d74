package app.news.core.listener;

import com.synovan.ind.activity.MainPage;

/** MainPage gives "Disclaimer" no handler but noOp(), as for "Contact us". */
public class DisclaimerClickListener extends ContactUsClickListener {

    public DisclaimerClickListener(MainPage mainPage) {
        super(mainPage);
    }
}
