package newsapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the news site's WordPress-style REST API: GET posts from posts.json, filtered by
 * "categories" (empty: all) and "search" (in titles), paged by "per_page" and "page", each with
 * the image img/news.png; and img/.
 */
public class NewsApiServer {

    private static HttpServer server;
    /** While set, posts requests fail as a lost connection would. */
    public static boolean offline;

    /** Starts the server once, at the address of base (the app's news_api_base setting). */
    public static synchronized void start(String base) throws IOException, JSONException {
        if (server != null) {
            return;
        }
        URI uri = URI.create(base);
        JSONArray posts = new JSONArray(new String(read("posts.json"), "UTF-8"));
        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.getJSONObject(i);
            post.put("featured_image", uri.resolve("/img/news.png").toString());
        }
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath() + "posts", exchange -> {
            if (offline) {
                throw new IOException("offline");
            }
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
            List<String> categories = Arrays.asList(query.getOrDefault("categories", "").split(","));
            // Search here looks in rendered titles only, where WordPress's search also matches
            // post content and excerpts.
            String search = query.getOrDefault("search", "").toLowerCase();
            int perPage = Integer.parseInt(query.getOrDefault("per_page", "10"));
            int page = Integer.parseInt(query.getOrDefault("page", "1"));
            JSONArray answer = new JSONArray();
            int matched = 0;
            for (int i = 0; i < posts.length(); i++) {
                JSONObject post = posts.optJSONObject(i);
                JSONArray ids = post.optJSONArray("categories");
                boolean inCategory = categories.contains("");
                for (int j = 0; j < ids.length(); j++) {
                    inCategory |= categories.contains(ids.optString(j));
                }
                // A page past the last match returns an empty array here; WordPress answers such a
                // page with a 400 error when any posts match.
                if (inCategory && post.optJSONObject("title").optString("rendered").toLowerCase().contains(search)
                        && matched++ / perPage == page - 1) {
                    answer.put(post);
                }
            }
            send(exchange, answer.toString().getBytes("UTF-8"));
        });
        server.createContext("/img/", exchange -> send(exchange, read(exchange.getRequestURI().getPath().substring(1))));
        server.start();
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = NewsApiServer.class.getResourceAsStream(name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static void send(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }
}
