package app.news.core.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One JSON object read without checked exceptions: a missing string reads as "".
 */
public class JsonItem {

    public JSONObject json;

    public JsonItem() {
        this(new JSONObject());
    }

    public JsonItem(JSONArray array, int index) {
        this(array.optJSONObject(index));
    }

    private JsonItem(JSONObject json) {
        this.json = json;
    }

    public JsonItem getObject(String key) {
        return new JsonItem(json.optJSONObject(key));
    }

    public String getString(String key) {
        return json.optString(key);
    }
}
