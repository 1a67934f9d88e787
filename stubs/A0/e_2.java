// Stand-in for the data store's read data: a is the value.
package A0;

public class e_2 {
    public final Object a;

    public e_2(Object value) {
        this.a = value;
    }
}
