// Stand-in for the camera library's ImageProxy: b gives its image info; close releases it.
package G;

public interface i0_2 {
    Object b();

    void close();
}
