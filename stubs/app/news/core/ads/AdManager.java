package app.news.core.ads;

import android.app.Activity;
import android.view.View;

/** Stand-in for the ad network: no ad loads, interstitials fail (counted), banner slots stay empty. */
public class AdManager {

    private static final AdManager instance = new AdManager();
    public long tabChangeCount;
    public int interstitialsAsked;

    public static AdManager getInstance() {
        return instance;
    }

    public void showInterstitial(Activity activity, AdCallback callback) {
        interstitialsAsked++;
        callback.onAdFailed();
    }

    public void showBanner(Activity activity, View slot) {
    }
}
