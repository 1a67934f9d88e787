package app.storage;

/**
 * Body of the camera-availability flow built by the camera-manager constructor: holds the
 * dispatcher it reads and the continuation it resumes.
 */
public class CameraAvailabilityBlock {
    public final TaggedDispatcher dispatcher;
    public final Object continuation;

    public CameraAvailabilityBlock(TaggedDispatcher dispatcher, Object continuation) {
        this.dispatcher = dispatcher;
        this.continuation = continuation;
    }
}
