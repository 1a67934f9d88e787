// Stand-in for the camera library's capture-node input edge: surfaces a (primary), b (secondary),
// c (postview), the output formats f, and its size, format, virtual flag and edges.
package L;

import android.util.Size;

import java.util.List;

public class a_2 {
    public G.E0_2 a;
    public G.E0_2 b;
    public G.E0_2 c;
    public final List<Integer> f;
    public final Size size;
    public final int format;
    public final boolean virtualCamera;
    public final app.storage.PipelineEdge requestEdge;
    public final app.storage.PipelineEdge errorEdge;

    public a_2(Size size, int format, List<Integer> formats, boolean virtualCamera, app.storage.PipelineEdge requestEdge,
            app.storage.PipelineEdge errorEdge) {
        this.size = size;
        this.format = format;
        this.f = formats;
        this.virtualCamera = virtualCamera;
        this.requestEdge = requestEdge;
        this.errorEdge = errorEdge;
    }
}
