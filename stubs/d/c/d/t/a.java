package d.c.d.t;

import java.util.LinkedHashSet;
import java.util.Set;

/** Stand-in for the cloud messaging SDK: it keeps the topics subscribed; no message arrives. */
public class a {

    private static final a instance = new a();
    public final Set<String> topics = new LinkedHashSet<>();

    public static a a() {
        return instance;
    }

    public void b(String topic) {
        topics.add(topic);
    }
}
