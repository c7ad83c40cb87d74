/*
 * Holds process-wide state set in onCreate: the static instance, which NewsFetcher reads for its
 * API base, and the AppPreferences. Both are null before the Application is created. loadImage
 * starts one thread per call and sets the bitmap on the main thread.
 */
package com.synovan.ind.utils;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import app.news.core.util.AppPreferences;

import java.io.InputStream;
import java.net.URL;

public class MyApplication extends Application {

    public static MyApplication instance;
    public static AppPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = new AppPreferences(this);
    }

    public static AppPreferences getPreferences() {
        return preferences;
    }

    /** Loads the image at url into imageView off the main thread; a recycled row keeps its last. */
    public static void loadImage(Context context, ImageView imageView, String url) {
        imageView.setTag(url);
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                new Handler(Looper.getMainLooper()).post(() -> {
                    // The tag holds the latest URL asked for this view, so a late image for a URL
                    // that has since been replaced is dropped.
                    if (url.equals(imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
