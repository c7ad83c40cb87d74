package app.news.core.util;

import android.os.Handler;
import android.os.Looper;

import com.synovan.ind.utils.MyApplication;
import com.ucmini.privatebrowser.R;

import java.net.URL;
import java.util.Scanner;

/** GETs a path of the news API (R.string.news_api_base) off the main thread, answering on it. */
public class NewsFetcher {

    public interface FetchCallback {
        void onSuccess(String response);

        void onFailure(String error);
    }

    public void fetch(String path, FetchCallback callback) {
        String url = MyApplication.instance.getString(R.string.news_api_base) + path;
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            // An HTTP error status throws here too, and is answered as a failure.
            try (Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
                String body = scanner.hasNext() ? scanner.next() : "";
                main.post(() -> callback.onSuccess(body));
            } catch (Exception e) {
                main.post(() -> callback.onFailure(String.valueOf(e)));
            }
        }).start();
    }
}
