package app.news.core.ads;

/** Stand-in for the ad network's interstitial callback. */
public interface AdCallback {
    void onAdClosed();

    void onAdFailed();
}
