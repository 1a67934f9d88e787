// Stand-in for the camera library's capture-request callback of a capture node (a holder).
package G;

public class x0_2 {
    public final Object a;
    public final int b;

    public x0_2(Object node, int kind) {
        this.a = node;
        this.b = kind;
    }
}
