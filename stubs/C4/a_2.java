// Stand-in for a small obfuscated listener class: kind 22 hands each image that becomes
// available on a reader to the capture node a (j2.k_2) it serves.
package C4;

public class a_2 implements M.h0_2 {
    public final Object a;
    public final int b;

    public a_2(Object target, int kind) {
        this.a = target;
        this.b = kind;
    }

    public void c(M.i0_2 reader) {
        if (b == 22) {
            G.i0_2 image = reader.acquireLatestImage();
            if (image != null) {
                ((j2.k_2) a).e.add(image);
            }
        }
    }
}
