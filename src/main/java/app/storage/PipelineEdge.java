package app.storage;

/**
 * An edge between two nodes of the capture pipeline: b is the consumer it feeds.
 */
public class PipelineEdge {
    public Object b;

    public static PipelineEdge d() {
        return new PipelineEdge();
    }
}
