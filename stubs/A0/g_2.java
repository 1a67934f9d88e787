// Stand-in for the data store's state flow: W publishes a value.
package A0;

public class g_2 {
    public Object a;

    public void W(Object value) {
        a = value;
    }
}
