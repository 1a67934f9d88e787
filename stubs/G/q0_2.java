// Stand-in for the camera library's Preview.SurfaceProvider: b receives a surface request.
package G;

public interface q0_2 {
    void b(G0_2 request);
}
