/*
 * Carries a select listener and a callback, both null until a caller assigns them.
 */
package app.news.core.util;

public class CategoryConfig {

    public CategorySelectListener selectListener;
    public CategoryCallback callback;

    public CategoryConfig(String name, JsonItem item) {
    }

    public interface CategorySelectListener {
    }

    public interface CategoryCallback {
    }
}
