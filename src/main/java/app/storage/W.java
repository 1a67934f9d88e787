package app.storage;

/**
 * An edge between two nodes of the capture pipeline: b is the consumer it feeds.
 */
public class W {
    public Object b;

    public static W d() {
        return new W();
    }
}
