// Stand-in for the camera library's processing node: a the JPEG-metadata quirk flag, b the quirks.
package L;

public class f_2 {
    public boolean a;
    public Object b;
}
