/*
 * Runs the home screen: a pager of news categories built from JSON stored in preferences, a search
 * box that turns text into a URL for the in-app browser, and a dot menu with policy, contact and
 * disclaimer entries. The search button, the keyboard search action and a URI in the launching
 * intent each insert a new row into TABS_TABLE. Each of them then writes that row id and the URL
 * to the app preferences before WebViewActivity starts. Interstitial ads are switched by flags in
 * the ADS_PREFS file, and the intended action still runs whether the ad closes or fails. Without
 * network at start, a dialog offers settings, and onActivityResult handles the return from them.
 */
package com.synovan.ind.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.onesignal.OneSignal;
import com.synovan.ind.fragment.NewsListFragment;
import com.synovan.ind.utils.AppUtils;
import com.synovan.ind.utils.MyApplication;
import com.ucmini.privatebrowser.R;

import app.news.core.listener.DisclaimerClickListener;
import app.news.core.listener.ContactUsClickListener;
import app.news.core.listener.PrivacyPolicyClickListener;
import app.news.core.ads.AdCallback;
import app.news.core.ads.AdManager;
import app.news.core.database.TabsDatabaseHelper;
import app.news.core.util.AppPreferences;
import app.news.core.util.CancelClickListener;
import app.news.core.util.CategoryConfig;
import app.news.core.util.DialogChoiceListener;
import app.news.core.util.JsonItem;
import app.news.core.util.RetryClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("WrongConstant")
public class MainPage extends AppCompatActivity {

    /**
     * App preferences, fetched in the constructor so they are ready before onCreate; its editor
     * writes TAB_ID and LAST_CALLED_URL before WebViewActivity starts.
     */
    public AppPreferences prefs;
    /**
     * The activity itself, kept so anonymous listeners and lambdas can pass it as a Context.
     */
    public Activity activity;
    public Button searchButton;
    public ImageView menuDotView, searchView, notificationView;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Gives access to the tabs database; each URL opened from this screen adds one row to
     * TABS_TABLE through it.
     */
    public TabsDatabaseHelper dbHelper;
    public EditText searchEditText;

    public MainPage() {
        prefs = MyApplication.getPreferences();
        activity = this;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");

        setContentView(R.layout.main_page);

        dbHelper = new TabsDatabaseHelper(activity);

        searchButton=findViewById(R.id.search_button);
        CoordinatorLayout layout=findViewById(R.id.layout);
        menuDotView=findViewById(R.id.menuDot);
        searchView=findViewById(R.id.search);
        notificationView=findViewById(R.id.notification);
        viewPager=findViewById(R.id.viewpager);;
        tabLayout=findViewById(R.id.tab_layout);
        // Tabs and pager stay hidden until loadCategoryTabs finds at least one stored category.
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        searchEditText=findViewById(R.id.searchUrlEt);

        ImageView ucheckImage = findViewById(R.id.image);
        // The default is the empty string, which differs from "0", so with nothing stored the
        // second call below receives the same string as the first.
        String selectedCatId = (prefs.preferences.getString("selectCatId", ""));

        d.c.d.t.a.a().b("CategorySubscribeTopic");
        if (!selectedCatId.equals("0")) {
            d.c.d.t.a.a().b("CategorySubscribeTopic" + selectedCatId);
        }

        notificationView.setOnClickListener(v -> {
            startActivity(new Intent(activity, NotiFication.class));
        });

        searchView.setOnClickListener(v -> {
            startActivity(new Intent(activity, SearchNews.class));
        });

        menuDotView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup and view are built on each tap; focusable plus outside-touchable
                // lets a tap outside the popup dismiss it.
                PopupWindow popupWindow=new PopupWindow(activity);
                View views =getLayoutInflater().inflate(R.layout.menu_dot_lay,null);
                Animation popup_anim= AnimationUtils.loadAnimation(MainPage.this,R.anim.popupanim);
                views.setAnimation(popup_anim);
                // PopupWindow.setElevation exists only from API 21, hence the version check.
                if (Build.VERSION.SDK_INT >= 21) {
                    popupWindow.setElevation(getResources().getDimension(R.dimen._10sdp));
                }
                popupWindow.setContentView(views);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                // Top-right corner of the screen
                popupWindow.showAtLocation(menuDotView, Gravity.TOP | Gravity.END,0,0);

                // Listeners are attached after the popup is shown; only the privacy entry receives
                // the popup window itself.
                TextView privacyClick=views.findViewById(R.id.privacyPolicyClick);
                privacyClick.setOnClickListener(new PrivacyPolicyClickListener(MainPage.this,popupWindow));
                TextView contactClick=views.findViewById(R.id.contactUsClick);
                contactClick.setOnClickListener(new ContactUsClickListener(MainPage.this));
                TextView disclaimerClick=views.findViewById(R.id.disclaimerClick);
                disclaimerClick.setOnClickListener(new DisclaimerClickListener(MainPage.this));
            }
        });
        // The category list is set up only when the network is available. Otherwise a dialog offers
        // settings or exit.
        if (AppUtils.isNetworkAvailable(activity)) {
            initCategoryList();
        } else {

            // Choice 1 opens system settings under request code 1001, which onActivityResult
            // checks; any other choice finishes every activity in the task and ends the process.
            DialogChoiceListener choiceListener = new DialogChoiceListener() {
                @Override
                public void onChoice(int choice) {
                    if (choice == 1) {
                        startActivityForResult(new Intent("android.settings.SETTINGS"), 1001);
                    } else {
                        finishAffinity();
                        System.exit(0);
                    }
                }
            };
            Dialog dialog = AppUtils.showDialog(this, R.layout.internet_error, R.id.layout);
            TextView settingBtn = dialog.findViewById(R.id.setting);
            settingBtn.setOnClickListener(new RetryClickListener(dialog,choiceListener));

            TextView cancelBtn = dialog.findViewById(R.id.cancel);
            cancelBtn.setOnClickListener(new CancelClickListener(dialog,choiceListener));
        }

        // Runs whether or not the network is up, because it reads only the categories already
        // stored in preferences.
        loadCategoryTabs();

        searchButton.setOnClickListener(view -> {
            // This local prefs shadows the field: ad flags come from the separate ADS_PREFS file
            // and default to off.
            SharedPreferences prefs = getSharedPreferences("ADS_PREFS", MODE_PRIVATE);
            boolean isInterstitialEnableOnUrlOpen = prefs.getBoolean("interstitial_enable_search_button", false);
            if (isInterstitialEnableOnUrlOpen){
                // The search runs after the ad closes or fails to load, so an ad never blocks it.
                AdManager.getInstance().showInterstitial(MainPage.this, new AdCallback() {
                    @Override
                    public void onAdClosed() {
                            performSearch(view);
                    }

                    @Override
                    public void onAdFailed() {
                      performSearch(view);
                    }
                });
            }else {
                performSearch(view);
            }
        });

        // IME_ACTION_SEARCH is consumed by returning true, even when the text is empty; other
        // actions return false so their default handling still applies.
        searchEditText.setOnEditorActionListener((textView, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                String enteredText = searchEditText.getText().toString();
                if (!enteredText.isEmpty()) {
                    AppUtils.hideKeyboard(activity);
                    String searchQuery;
                    // Text starting with an http or https scheme is opened as typed; anything else
                    // becomes a Google search, with Uri.encode turning cricket score into
                    // query=cricket%20score.
                    if (enteredText.startsWith("http://") || enteredText.startsWith("https://")) {
                        searchQuery = enteredText;
                        prefs.editor.putString("LAST_CALLED_URL", searchQuery);
                        prefs.editor.commit();
                    } else {
                        searchQuery = "https://www.google.com/search?query=" + Uri.encode(enteredText);
                    }

                    String tab_id="";

                    // A blank row is inserted for each search, and its new row id as a decimal
                    // string becomes TAB_ID; an insert error returns -1, which is stored as "-1".
                    SQLiteDatabase database = dbHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    values.put("NAME", (String) null);
                    values.put("URL", (String) null);
                    values.put("IMAGE", (String) null);
                    if (tab_id.isEmpty()) {
                        long insertedId = database.insert("TABS_TABLE", null, values);
                        tab_id=insertedId+"";
                    }
                    // commit() writes synchronously, so both keys are stored before the browser
                    // activity starts.
                    prefs.editor.putString("TAB_ID", tab_id);
                    prefs.editor.commit();

                    prefs.editor.putString("LAST_CALLED_URL",searchQuery);
                    prefs.editor.commit();
                    // The intent carries no extras; the tab id and URL are left in the preferences
                    // written above.
                    startActivity(new Intent(activity, WebViewActivity.class));
                }
                return true;
            }
            return false;
        });
        // A URI in the launching intent is opened at once, with its own new tab row, following the
        // same steps as a search; this check runs on every onCreate.
        Uri data = getIntent().getData();
        if (data != null) {
            String url = data.toString();
            String tab_id="";
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("NAME", (String) null);
            values.put("URL", (String) null);
            values.put("IMAGE", (String) null);
            if (tab_id.isEmpty()) {
                long insertedId = database.insert("TABS_TABLE", null, values);
                tab_id=insertedId+"";
            }
            prefs.editor.putString("TAB_ID",tab_id);
            prefs.editor.commit();

            prefs.editor.putString("LAST_CALLED_URL",url);
            prefs.editor.commit();
            startActivity(new Intent(activity, WebViewActivity.class));
        }

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int position) {
                // The flags are read on every page change, so a changed flag applies to the next
                // swipe.
                SharedPreferences prefs = getSharedPreferences("ADS_PREFS", MODE_PRIVATE);

                boolean isInterstitialEnableOnTab = prefs.getBoolean("interstitial_enable_tab", false);
                if (isInterstitialEnableOnTab){
                    // With the default gap of 1, every change shows an ad; a stored gap of 0, none.
                    long gap = prefs.getLong("interstitial_tab_gap_module", 1);

                    // Show an interstitial only on every "gap"-th page change
                    if (gap > 0 && AdManager.getInstance().tabChangeCount % gap == 0) {
                        // The shared counter is tested before it grows. With a gap of 3, the
                        // changes counted 0, 3 and 6 show an ad. Both callbacks do nothing because
                        // the page has already changed.
                        AdManager.getInstance().showInterstitial(MainPage.this, new AdCallback() {
                            @Override
                            public void onAdClosed() {

                            }

                            @Override
                            public void onAdFailed() {

                            }
                        });
                    }
                    // The count lives on the AdManager singleton and rises only while the tab flag
                    // is on, including changes where no ad was shown.
                    AdManager.getInstance().tabChangeCount += 1;
                }
            }
        });
    }

    /**
     * Builds the pager from the news_category JSON in preferences, after a fixed first tab whose
     * id is empty, so its feed path is posts?categories=&per_page=13&page=1.
     */
    public final void loadCategoryTabs() {
        try {

            JSONArray items = new JSONArray();
            JSONObject item = new JSONObject();
            try {
                item.put("id", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                item.put("name", "बड़ी खबर");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            items.put(item);
            // A missing preference parses from the empty string and throws JSONException, which
            // the outer catch swallows, leaving the tabs hidden; an empty array also leaves them
            // hidden, without an exception.
            JSONArray catArray = new JSONArray(prefs.preferences.getString("news_category", ""));

            if (catArray.length() != 0) {

                // Each stored category is appended after the fixed tab, so three stored entries
                // give four tabs.
                for (int i = 0; i < catArray.length(); i++) {
                    JsonItem properties = new JsonItem(catArray, i);
                    items.put(properties.json);
                }

                // Visibility is switched on only here, after the adapter and tab titles are bound.
                viewPager.setAdapter(new CategoryPagerAdapter(items));
                tabLayout.setupWithViewPager(viewPager);
                tabLayout.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Pages over the category array: page i holds a NewsListFragment built from the id of entry i,
     * and its tab title is that entry's name.
     */
    public class CategoryPagerAdapter extends FragmentStatePagerAdapter {

        public JSONArray categories;

        public CategoryPagerAdapter(JSONArray categories) {
            // Uses this activity's support fragment manager; as a state adapter it may destroy
            // off-screen fragments and keep only their saved state.
            super(MainPage.this.getSupportFragmentManager());
            this.categories = categories;
        }

        @Override
        public int getCount() {
            return categories.length();
        }

        @Override
        public Fragment getItem(int position) {
            // optString returns the empty string for a missing id, so such an entry still builds a
            // feed path, with an empty category value.
            String id = categories.optJSONObject(position).optString("id");
            return NewsListFragment.newInstance("posts?categories=" + id + "&per_page=13&page=1", id);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories.optJSONObject(position).optString("name");
        }

    }

    /**
     * Creates a CategoryConfig for the category_list key and attaches an anonymous select listener
     * and callback; it is called at start and after the settings return, each time only when the
     * network is available.
     */
    public void initCategoryList() {
        CategoryConfig categoryConfig = new CategoryConfig("category_list", new JsonItem());

        CategoryConfig.CategorySelectListener selectListener = new CategoryConfig.CategorySelectListener() {};

        CategoryConfig.CategoryCallback callback = new CategoryConfig.CategoryCallback() {};
        categoryConfig.selectListener = selectListener;
        categoryConfig.callback = callback;
    }
    /**
     * Dismisses the menu popup first, then opens the policy page in BannerDetails, passing its
     * address and a view type as string extras.
     */
    public void openPrivacyPolicy(PopupWindow popupWindow){
        popupWindow.dismiss();
        Intent intent = new Intent(activity, BannerDetails.class);
        intent.putExtra("url", "https://app-policy.example/privacy-policy.html");
        intent.putExtra("typeView", "2");
        startActivity(intent);
    }
    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onBackPressed() {
        // super is never called, so Back alone never closes this screen; it shows an interstitial
        // when the flag allows, and either ad outcome leads to the exit dialog.
        SharedPreferences prefs = getSharedPreferences("ADS_PREFS", MODE_PRIVATE);
        boolean isInterstitialEnableBackPress = prefs.getBoolean("interstitial_enable_back_press", false);
        if (isInterstitialEnableBackPress) {
            AdManager.getInstance().showInterstitial(MainPage.this, new AdCallback() {
                @Override
                public void onAdClosed() {
                    MainPage.this.showExitDialog();
                }

                @Override
                public void onAdFailed() {
                    MainPage.this.showExitDialog();
                }
            });

        } else {
            showExitDialog();
        }
    }
    /**
     * OK opens the store listing, Not now only closes the dialog, and Have rated ends the whole
     * app, which is the only exit reachable from the Back key.
     */
    public void showExitDialog() {
        Dialog dialog = AppUtils.showDialog(activity, R.layout.exit_alert, R.id.layout);
        dialog.show();
        TextView ok = dialog.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRatingPage(dialog);
            }
        });

        TextView notNow = dialog.findViewById(R.id.not_now);
        notNow.setOnClickListener(v -> dialog.dismiss());

        TextView haveRated = dialog.findViewById(R.id.have_rated);
        haveRated.setOnClickListener(v -> {
            dialog.dismiss();
            MainPage.this.finishAffinity();
            System.exit(0);
        });
    }
    public void noOp() {
    }
    /**
     * The store address is built from this app's package name and opened with ACTION_VIEW, so
     * whichever app handles that address shows it.
     */
    public void openRatingPage(Dialog dialog) {
        dialog.dismiss();

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
        startActivity(browserIntent);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings request from the startup dialog is handled. If the network is still
        // unavailable on return, the whole app exits.
        if (requestCode == 1001) {
            if (AppUtils.isNetworkAvailable(activity)) {
                initCategoryList();
            } else {
                finishAffinity();
                System.exit(0);
            }
        }
    }


    /**
     * Same steps as the keyboard search action, run from the search button after any interstitial;
     * empty text does nothing.
     */
    void performSearch(View view){
        String enteredText = searchEditText.getText().toString();
        if (!enteredText.isEmpty()) {
            AppUtils.hideKeyboard(activity);
            String searchQuery;
            if (enteredText.startsWith("http://") || enteredText.startsWith("https://")) {
                searchQuery = enteredText;
                prefs.editor.putString("LAST_CALLED_URL", searchQuery);
                prefs.editor.commit();
            } else {
                searchQuery = "https://www.google.com/search?query=" + Uri.encode(enteredText);
            }
            String tab_id="";
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("NAME", (String) null);
            values.put("URL", (String) null);
            values.put("IMAGE", (String) null);
            if (tab_id.isEmpty()) {
                long insertedId = database.insert("TABS_TABLE", null, values);
                tab_id=insertedId+"";
            } else {
                database.update("TABS_TABLE", values, "ID = " + tab_id, null);
                tab_id=Long.parseLong(tab_id)+"";
            }
            prefs.editor.putString("TAB_ID",tab_id);
            prefs.editor.commit();
                prefs.editor.putString("LAST_CALLED_URL",searchQuery);
            prefs.editor.commit();
            startActivity(new Intent(activity, WebViewActivity.class));
        }
    }
}
