// Stand-in for the camera library's edge between pipeline nodes: b is the consumer it feeds.
package app.storage;

public class W {
    public Object b;

    public static W d() {
        return new W();
    }
}
