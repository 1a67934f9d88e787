// Stand-in for the camera library's image-reader listener: c is called when an image is ready.
package M;

public interface h0_2 {
    void c(i0_2 reader);
}
