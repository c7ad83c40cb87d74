/*
 * Shows a paged list of news posts for the category id passed in the catId intent extra. loadPosts
 * requests the page numbered by page and appends the results to the shared posts array, which
 * NewsAdapter renders. The scroll listener asks for the next page when the last item is visible,
 * and a swipe refresh starts again from page 1. The isLoading flag keeps at most one scroll
 * request going, and the identity check on posts drops responses that belong to an earlier list. A
 * banner ad is shown at the bottom.
 */
package com.synovan.ind.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.synovan.ind.utils.MyApplication;
import com.ucmini.privatebrowser.R;

import app.news.core.listener.NewsItemClickListener;
import app.news.core.ads.AdManager;
import app.news.core.util.JsonItem;
import app.news.core.util.NewsFetcher;

import org.json.JSONArray;

@SuppressLint("WrongConstant")
public class MoreCatNews extends AppCompatActivity {

    public RecyclerView newsList;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Set before every request from the scroll listener or a refresh, and read by the scroll
     * listener to skip new requests.
     */
    public boolean isLoading = false;
    /**
     * All loaded posts in order; a refresh replaces the array instead of clearing it, so loadPosts
     * callbacks can tell by identity whether they are stale.
     */
    public JSONArray posts = new JSONArray();
    /**
     * View type 1 is the only type the adapter inflates, so it must match the case in onCreateViewHolder().
     */
    public NewsAdapter adapter = new NewsAdapter(1);
    /**
     * Number of the next page to request; starts at 1 and advances only when a page returns items.
     */
    public int page = 1;
    public ImageView backButton;
    public Activity activity;

    public MoreCatNews() {
        MyApplication.getPreferences();
        activity = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.morecat_news);

        refreshLayout = findViewById(R.id.swipyRefreshLayout);
        newsList = findViewById(R.id.recyclerView);
        backButton=findViewById(R.id.back);
        TextView title=findViewById(R.id.title);
        newsList.setLayoutManager(new LinearLayoutManager(activity));
        newsList.setItemAnimator(new DefaultItemAnimator());
        newsList.setNestedScrollingEnabled(false);
        newsList.setAdapter(adapter);

        // The bottom banner is requested once, independent of the list loading.
        AdManager.getInstance().showBanner(this,findViewById(R.id.bottomBannerLay));

        backButton.setOnClickListener(view -> {
            onBackPressed();
        });

        // The first page loads at once with the spinner shown.
        refreshLayout.setRefreshing(true);
        loadPosts();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page and the list are reset before the reload, so page 1 replaces the old
                // items instead of being appended to them, and a page still in flight is dropped.
                // isLoading keeps the emptied list from asking for page 1 a second time.
                page = 1;
                posts = new JSONArray();
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(true);
                isLoading = true;
                loadPosts();
            }
        });

        newsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // The cast relies on the LinearLayoutManager set in onCreate; the null check
                // covers a list without a manager.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Stops a second request while one is in flight. The flag is cleared when a page
                // returns items or fails, so an empty page stops further paging.
                if (isLoading) {
                    return;
                }

                // Load the next page once the last item is visible
                if (manager != null && manager.findLastVisibleItemPosition() == posts.length() - 1) {
                    // With 13 posts loaded, the item at position 12 becoming visible requests page
                    // 2, provided the first page succeeded.
                    isLoading = true;
                    loadPosts();
                }
            }
        });
    }

    /**
     * Renders posts with a single view type, fixed in the constructor and returned for every
     * position.
     */
    public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public int viewType;

        public NewsAdapter(int viewType) {
            this.viewType = viewType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {

                case 1:
                    View layoutView = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.cat_news_list_2, viewGroup, false);
                    holder = new NewsViewHolder(layoutView);
                    break;

            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            return viewType;
        }

        @Override
        public int getItemCount() {
            return posts.length();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Guards against the null holder that onCreateViewHolder returns for any view type
            // other than 1.
            if (!(holder instanceof NewsViewHolder)) {
                return;
            }

            NewsViewHolder newsViewHolder = (NewsViewHolder) holder;

            JsonItem item = new JsonItem(posts, position);

            // title.rendered is HTML and is shown as styled text; modified is shown as stored;
            // featured_image is loaded into the image view.
            newsViewHolder.titleView.setText(Html.fromHtml(item.getObject("title").getString("rendered")));
            newsViewHolder.timeView.setText(item.getString("modified"));
            MyApplication.loadImage(null, newsViewHolder.imageView, item.getString("featured_image"));

            // Each bind sets a new listener with this position's holder and item, replacing the
            // one left on a recycled view.
            newsViewHolder.clickLayout.setOnClickListener(new NewsItemClickListener(newsViewHolder,item));
            newsViewHolder.authorView.setText(item.getObject("author_meta").getString("display_name"));
        }

        public class NewsViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout clickLayout;
            public TextView titleView, authorView, timeView;
            public ImageView imageView;

            public NewsViewHolder(View view) {
                super(view);

                clickLayout = view.findViewById(R.id.click);
                titleView = view.findViewById(R.id.title);
                authorView = view.findViewById(R.id.name);
                timeView = view.findViewById(R.id.time);
                imageView = view.findViewById(R.id.image);
            }
        }
    }

    /**
     * Requests the current page of the category from the catId extra, 13 posts per page, through
     * NewsFetcher.
     */
    public final void loadPosts() {

        String catId = getIntent().getStringExtra("catId");
        String url = "posts?categories=" + catId + "&per_page=13&page=" + page;
        // Example: page 3 is in flight and the user refreshes, so posts becomes a new array; when
        // page 3 returns, list != posts and the response is dropped, leaving the spinner and
        // isLoading to the new page-1 request.
        JSONArray list = posts;

        new NewsFetcher().fetch(url, new NewsFetcher.FetchCallback() {
            @Override
            public void onFailure(String error) {
                if (list == posts) {
                    refreshLayout.setRefreshing(false);
                    isLoading = false;
                }
            }

            @Override
            public void onSuccess(String response) {
                if (list != posts) {
                    return;
                }
                refreshLayout.setRefreshing(false);

                try {
                    JSONArray newPosts = new JSONArray(response);
                    for (int i = 0; i < newPosts.length(); i++) {
                        // Items are appended to the shared array, so adapter position i is the
                        // i-th post loaded across all pages.
                        posts.put(newPosts.getJSONObject(i));
                    }

                    if (newPosts.length() > 0) {
                        page++;
                        isLoading = false;
                    }

                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
       // Hands Back to the dispatcher, so its registered callbacks or the default finish apply.
       getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
