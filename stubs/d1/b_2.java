// Stand-in for an obfuscated Play services options builder: a kind tag and the value slots b and c.
package d1;

public class b_2 {
    public final int a;
    public final boolean flag;
    public Object b;
    public Object c;

    public b_2(int kind, boolean flag) {
        this.a = kind;
        this.flag = flag;
    }
}
