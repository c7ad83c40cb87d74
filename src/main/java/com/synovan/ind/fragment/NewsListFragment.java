/*
 * newInstance stores an API path and an optional category id as arguments, and onCreateView builds
 * the list and the "more" button from them and starts one NewsFetcher request for the path. The
 * adapter always reads the posts field, which starts empty and on success is replaced by the
 * fetched array, followed by a full refresh. Each row shows title, modified time, author and
 * image, and opens the post's link.
 */
package com.synovan.ind.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.synovan.ind.activity.MoreCatNews;
import com.synovan.ind.utils.MyApplication;
import com.ucmini.privatebrowser.R;

import app.news.core.listener.NewsItemClickListener;
import app.news.core.util.JsonItem;
import app.news.core.util.NewsFetcher;

import org.json.JSONArray;

/**
 * A category tab's page, or news search results: the posts at the news API's "path", shown as in
 * MoreCatNews. With a "catId", its "more" button opens MoreCatNews on that category.
 */
public class NewsListFragment extends Fragment {

    /**
     * Starts empty so the list has zero rows until the answer arrives; NewsFetcher posts its
     * callbacks on the main thread, where the adapter reads this field.
     */
    public JSONArray posts = new JSONArray();
    public RecyclerView newsList;

    public static NewsListFragment newInstance(String path, String catId) {
        Bundle args = new Bundle();
        args.putString("path", path);
        // A null catId stays null in the arguments and hides the "more" button; SearchNews passes
        // null.
        args.putString("catId", catId);
        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_list, container, false);
        String catId = requireArguments().getString("catId");
        View more = view.findViewById(R.id.more);
        more.setVisibility(catId == null ? View.GONE : View.VISIBLE);
        more.setOnClickListener(v -> startActivity(new Intent(getActivity(), MoreCatNews.class).putExtra("catId", catId)));
        newsList = view.findViewById(R.id.recyclerView);
        newsList.setLayoutManager(new LinearLayoutManager(getContext()));
        newsList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // One layout serves every row, so viewType is not used; the subclass is anonymous
                // because ViewHolder is abstract.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.cat_news_list_2, parent, false)) {
                };
            }

            @Override
            public int getItemCount() {
                return posts.length();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                View row = holder.itemView;
                // A new JsonItem over the post at this position is built on each bind; title and
                // author come from nested objects, and the title's HTML becomes styled text.
                JsonItem item = new JsonItem(posts, position);
                ((TextView) row.findViewById(R.id.title)).setText(Html.fromHtml(item.getObject("title").getString("rendered")));
                ((TextView) row.findViewById(R.id.time)).setText(item.getString("modified"));
                ((TextView) row.findViewById(R.id.name)).setText(item.getObject("author_meta").getString("display_name"));
                // The URL also tags the image view, so a row rebound to another post ignores the
                // older download.
                MyApplication.loadImage(null, row.findViewById(R.id.image), item.getString("featured_image"));
                row.findViewById(R.id.click).setOnClickListener(new NewsItemClickListener(holder, item));
            }
        });
        new NewsFetcher().fetch(requireArguments().getString("path"), new NewsFetcher.FetchCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    posts = new JSONArray(response);
                    newsList.getAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
        return view;
    }
}
