// Stand-in for a small obfuscated locator class: holds its kind.
package H3;

public class a_2 {
    public final int a;

    public a_2(int kind) {
        this.a = kind;
    }
}
