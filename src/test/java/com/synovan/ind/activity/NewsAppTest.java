/*
 * Robolectric tests that drive the screens against the local NewsApiServer at the app's
 * news_api_base address. start builds and resumes a screen, next removes and checks the intent it
 * started, and stored reads APP_PREFS. waitFor and idle let the real threads of NewsFetcher and
 * MyApplication.loadImage post back while main-looper tasks run. Ad paths are turned on per test
 * through ADS_PREFS flags.
 */
package com.synovan.ind.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.synovan.ind.fragment.NewsListFragment;
import com.synovan.ind.utils.MyApplication;
import com.ucmini.privatebrowser.R;

import app.news.core.ads.AdManager;
import app.news.core.util.AppPreferences;
import newsapi.NewsApiServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class NewsAppTest {

    final Application app = RuntimeEnvironment.getApplication();
    final AppPreferences prefs = MyApplication.getPreferences();

    @Before
    public void startNewsApi() throws Exception {
        // offline is static and the server starts only once, so a flag left set by the failure
        // test is cleared before each test.
        NewsApiServer.offline = false;
        NewsApiServer.start(app.getString(R.string.news_api_base));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep plus idling give a condition about five seconds
        // before the assertion fails.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle(10);
        }
        assertTrue(done.getAsBoolean());
    }

    public static void idle(long millis) throws InterruptedException {
        Thread.sleep(millis);
        // The sleep gives background threads time to post; idle then runs the tasks already due on
        // the paused main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    String stored(String key) {
        return prefs.preferences.getString(key, "");
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    MainPage launchWithCategories() {
        // Four categories with ids 5 to 8; the tabs test expects five tabs, so position 4 is
        // "Tech", id 8.
        prefs.editor.putString("news_category", "[{\"id\":5,\"name\":\"देश\"},{\"id\":6,\"name\":\"Business\"},"
                + "{\"id\":7,\"name\":\"Films\"},{\"id\":8,\"name\":\"Tech\"}]").commit();
        return start(MainPage.class, null);
    }

    void adsPref(String key) {
        // Mode 0 is MODE_PRIVATE; each ads test turns on one flag and sets the tab gap to 2.
        app.getSharedPreferences("ADS_PREFS", 0).edit().putBoolean(key, true).putLong("interstitial_tab_gap_module", 2).commit();
    }

    @Test
    public void startUpSubscribesTopicsAndHidesTabsWithoutCategories() {
        prefs.editor.putString("selectCatId", "7").commit();
        MainPage page = start(MainPage.class, null);
        assertTrue(ShadowLog.getLogsForTag("OneSignal").stream().anyMatch(log -> log.msg.contains("YOUR_ONESIGNAL_APP_ID")));
        // The singleton keeps topics in a LinkedHashSet, in insertion order, so this also checks
        // that the general topic is added before the one for category 7.
        assertEquals("[CategorySubscribeTopic, CategorySubscribeTopic7]", d.c.d.t.a.a().topics.toString());
        assertEquals(View.GONE, page.tabLayout.getVisibility());
        // The topic set belongs to a static singleton, so it is emptied before the second start.
        d.c.d.t.a.a().topics.clear();
        prefs.editor.putString("selectCatId", "0").commit();
        start(MainPage.class, null);
        assertEquals("[CategorySubscribeTopic]", d.c.d.t.a.a().topics.toString());
    }

    @Test
    public void offlineInternetDialogSettingsOpensSystemSettings() {
        // With no active network, AppUtils.isNetworkAvailable returns false, and the start must
        // show a dialog whose "setting" button opens system settings for result 1001.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MainPage page = start(MainPage.class, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.setting).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("android.settings.SETTINGS", settings.intent.getAction());
        assertEquals(1001, settings.requestCode);
    }

    @Test
    public void categoryTabsListTheirPostsAndOpenMoreCatNews() throws Exception {
        MainPage page = launchWithCategories();
        assertEquals(5, page.tabLayout.getTabCount());
        assertEquals("बड़ी खबर", page.tabLayout.getTabAt(0).getText());
        assertEquals("Tech", page.tabLayout.getTabAt(4).getText());
        page.viewPager.setCurrentItem(4);
        // instantiateItem hands back the pager's fragment at position 4, so its list can be read.
        NewsListFragment tab = (NewsListFragment) page.viewPager.getAdapter().instantiateItem(page.viewPager, 4);
        waitFor(() -> tab.newsList.getChildCount() == 1);
        assertEquals("Ganga clean-up", text(tab.newsList.getChildAt(0), R.id.title));
        tab.getView().findViewById(R.id.more).performClick();
        assertEquals("8", next(page, MoreCatNews.class).getStringExtra("catId"));
    }

    @Test
    public void everySecondTabChangeAsksForAnInterstitial() {
        adsPref("interstitial_enable_tab");
        AdManager ads = AdManager.getInstance();
        ads.tabChangeCount = 0;
        ads.interstitialsAsked = 0;
        MainPage page = launchWithCategories();
        for (int item = 1; item <= 3; item++) {
            page.viewPager.setCurrentItem(item);
        }
        // Three changes with gap 2 must count 3 and ask twice; AdManager's showInterstitial calls
        // onAdFailed at once for each request.
        assertEquals(3, ads.tabChangeCount);
        assertEquals(2, ads.interstitialsAsked);
        // With the gap set to 0, a fourth change must ask for no more.
        app.getSharedPreferences("ADS_PREFS", 0).edit().putLong("interstitial_tab_gap_module", 0).commit();
        page.viewPager.setCurrentItem(4);
        assertEquals(2, ads.interstitialsAsked);
    }

    @Test
    public void searchOpensGoogleSearchOrAnAddressInANewTab() {
        adsPref("interstitial_enable_search_button");
        MainPage page = start(MainPage.class, null);
        page.searchEditText.setText("kittens");
        page.searchButton.performClick();
        WebViewActivity web = start(WebViewActivity.class, next(page, WebViewActivity.class));
        // WebViewActivity loads the URL stored as LAST_CALLED_URL, so this checks what MainPage
        // stored for the typed words.
        assertEquals("https://www.google.com/search?query=kittens", shadowOf(web.webView).getLastLoadedUrl());
        assertEquals("1", stored("TAB_ID"));
        page.searchEditText.setText("https://example.org/a");
        // The keyboard's search action must act as the button does, and an address is loaded as
        // typed.
        page.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        next(page, WebViewActivity.class);
        assertEquals("https://example.org/a", stored("LAST_CALLED_URL"));
        assertEquals("2", stored("TAB_ID"));
        page.searchEditText.setText("");
        page.searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void deepLinkOpensInANewTab() {
        MainPage page = start(MainPage.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/b")));
        next(page, WebViewActivity.class);
        assertEquals("https://example.org/b", stored("LAST_CALLED_URL"));
    }

    @Test
    public void topBarOpensNotificationsAndNewsSearch() throws Exception {
        MainPage page = start(MainPage.class, null);
        page.notificationView.performClick();
        next(page, NotiFication.class);
        page.searchView.performClick();
        SearchNews search = start(SearchNews.class, next(page, SearchNews.class));
        EditText box = search.findViewById(R.id.searchEt);
        box.setText("cricket");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // commit() only queues the transaction on the main looper; idling runs it so
        // findFragmentById finds the results.
        idle(0);
        NewsListFragment results = (NewsListFragment) search.getSupportFragmentManager().findFragmentById(R.id.results);
        waitFor(() -> results.newsList.getChildCount() == 2);
    }

    @Test
    public void menuPrivacyPolicyOpensThePolicyPage() {
        MainPage page = start(MainPage.class, null);
        page.menuDotView.performClick();
        // Robolectric keeps the latest shown PopupWindow on the application's shadow, so the menu
        // need not be found in the view tree.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.privacyPolicyClick).performClick();
        assertFalse(popup.isShowing());
        BannerDetails policy = start(BannerDetails.class, next(page, BannerDetails.class));
        assertEquals("https://app-policy.example/privacy-policy.html", shadowOf(policy.webView).getLastLoadedUrl());
    }

    @Test
    public void backShowsTheExitDialogAfterTheInterstitial() {
        adsPref("interstitial_enable_back_press");
        MainPage page = start(MainPage.class, null);
        // AdManager fails each interstitial at once, so the exit dialog can already be showing
        // when onBackPressed returns.
        page.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // not_now must dismiss the dialog; a second back press shows a new one, whose ok opens the
        // app's store page.
        dialog.findViewById(R.id.not_now).performClick();
        assertFalse(dialog.isShowing());
        page.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.ucmini.privatebrowser",
                shadowOf(page).getNextStartedActivity().getDataString());
    }

    MoreCatNews openCategory5() throws Exception {
        MoreCatNews news = start(MoreCatNews.class, new Intent().putExtra("catId", "5"));
        waitFor(() -> news.posts.length() == 13 && !news.refreshLayout.isRefreshing());
        return news;
    }

    @Test
    public void moreCatNewsListsTheCategorysFirstPage() throws Exception {
        View row = openCategory5().newsList.getChildAt(0);
        assertEquals("Rain & floods", text(row, R.id.title));
        assertEquals("2026-12-01T09:00:00", text(row, R.id.time));
        assertEquals("Asha", text(row, R.id.name));
    }

    @Test
    public void scrollingToTheLastPostAppendsTheNextPage() throws Exception {
        MoreCatNews news = openCategory5();
        // Position 12 is the last of the 13 loaded posts; showing it must fetch the next page,
        // which adds one.
        news.newsList.scrollToPosition(12);
        waitFor(() -> news.posts.length() == 14);
    }

    @Test
    public void swipeRefreshReloadsTheFirstPageOnceAndDropsAPageInFlight() throws Exception {
        MoreCatNews news = openCategory5();
        // Scrolling past the end starts the next page's request, so a request is in flight when
        // the refresh starts.
        news.newsList.scrollBy(0, 99999);
        assertTrue(news.isLoading);
        refresh(news);
        news.newsList.requestLayout();
        // The refresh must bring back 13 posts with page at 2, and 200 ms later there must still
        // be 13, so the page asked for before the refresh was never appended.
        waitFor(() -> news.posts.length() == 13 && news.page == 2);
        idle(200);
        assertEquals(13, news.posts.length());
    }

    static void refresh(MoreCatNews news) {
        // setRefreshing does not call the listener, so the private mListener is read by reflection
        // and called as a swipe would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(news.refreshLayout, "mListener").onRefresh();
    }

    @Test
    public void aFailedRequestStopsTheSpinnerAndFreesPaging() throws Exception {
        MoreCatNews news = openCategory5();
        // With offline set, the server handler throws, so the request fails; the screen must then
        // stop the spinner and clear isLoading.
        NewsApiServer.offline = true;
        refresh(news);
        waitFor(() -> !news.refreshLayout.isRefreshing() && !news.isLoading);
    }

    @Test
    public void tappingAPostOpensItsLink() throws Exception {
        MoreCatNews news = openCategory5();
        news.newsList.getChildAt(1).performClick();
        assertEquals("https://news.example/2", next(news, BannerDetails.class).getStringExtra("url"));
    }

    @Test
    public void backArrowClosesMoreCatNews() throws Exception {
        MoreCatNews news = openCategory5();
        news.backButton.performClick();
        assertTrue(news.isFinishing());
    }
}
