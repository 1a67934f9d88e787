// Stand-in for the camera library's capture-progress callback of a capture node (a holder).
package G;

public class m0 {
    public final Object a;
    public final int b;

    public m0(Object node, int kind) {
        this.a = node;
        this.b = kind;
    }
}
