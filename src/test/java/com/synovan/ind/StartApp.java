/*
 * Launches whatever activity the package declares as launcher, against the local NewsApiServer. It
 * then prints whether three top-bar views are shown and every visible text with its hint, and
 * saves the whole window as target/mainpage.png.
 */
package com.synovan.ind;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synovan.ind.activity.NewsAppTest;
import com.ucmini.privatebrowser.R;

import newsapi.NewsApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** The start (README), not in the test run: the launcher activity, what it shows and a screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        NewsApiServer.start(app.getString(R.string.news_api_base));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class comes from the launch intent, so the manifest decides which screen is tested.
        Activity page = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The wait lets background requests post their results, which the idle then runs before
        // any view is read.
        NewsAppTest.idle(1000);
        View root = page.getWindow().getDecorView();
        System.out.println(page.getLocalClassName() + ": top bar " + root.findViewById(R.id.menuDot).isShown() + ", search box "
                + root.findViewById(R.id.searchUrlEt).isShown() + ", tabs " + root.findViewById(R.id.tab_layout).isShown());
        printTexts(root);
        // Native graphics mode makes draw produce real pixels; the target folder must already
        // exist, as FileOutputStream creates no folders.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/mainpage.png"));
    }

    static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  \"" + ((TextView) view).getText() + "\" hint: " + ((TextView) view).getHint());
        }
        // For a plain view the loop test fails at once, so the walk is depth-first in child order,
        // and an EditText prints both its text and its hint.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
