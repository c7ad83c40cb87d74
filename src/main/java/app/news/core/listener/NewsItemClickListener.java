/*
 * Opens a tapped post in BannerDetails: the click reads the post's "link" and passes it as the
 * "url" extra, which BannerDetails loads.
 */
package app.news.core.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.synovan.ind.activity.BannerDetails;

import app.news.core.util.JsonItem;

/** Opens the post in BannerDetails by its "link". */
public class NewsItemClickListener implements View.OnClickListener {

    public RecyclerView.ViewHolder holder;
    public JsonItem item;

    public NewsItemClickListener(RecyclerView.ViewHolder holder, JsonItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Context context = holder.itemView.getContext();
        // A post without "link" opens BannerDetails with an empty url, since JsonItem reads a
        // missing string as "" rather than throwing.
        context.startActivity(new Intent(context, BannerDetails.class).putExtra("url", item.getString("link")));
    }
}
