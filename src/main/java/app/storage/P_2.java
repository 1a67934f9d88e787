package app.storage;

/**
 * Body of the camera-availability flow built by the camera-manager constructor: holds the
 * dispatcher it reads and the continuation it resumes.
 */
public class P_2 {
    public final TaggedDispatcher a;
    public final Object b;

    public P_2(TaggedDispatcher dispatcher, Object continuation) {
        this.a = dispatcher;
        this.b = continuation;
    }
}
