/*
 * When the keyboard's search action is sent with non-empty text, the screen hides the keyboard and
 * shows a NewsListFragment for "posts?search=" plus the encoded text. It passes no category, so no
 * "more" button appears.
 */
package com.synovan.ind.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.synovan.ind.fragment.NewsListFragment;
import com.synovan.ind.utils.AppUtils;
import com.ucmini.privatebrowser.R;

/** Lists the posts that match the text searched for, as a category page lists its own. */
public class SearchNews extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_news);
        findViewById(R.id.back).setOnClickListener(view -> finish());
        EditText searchEditText = findViewById(R.id.searchEt);
        searchEditText.setOnEditorActionListener((textView, i, keyEvent) -> {
            String text = searchEditText.getText().toString();
            // An empty search is consumed and does nothing; any other action returns false and
            // keeps its default handling.
            if (i != EditorInfo.IME_ACTION_SEARCH || text.isEmpty()) {
                return i == EditorInfo.IME_ACTION_SEARCH;
            }
            AppUtils.hideKeyboard(this);
            // replace() drops earlier results; Uri.encode turns "rain & floods" into
            // "rain%20%26%20floods", keeping the & inside the search value.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.results, NewsListFragment.newInstance("posts?search=" + Uri.encode(text), null))
                    .commit();
            return true;
        });
    }
}
