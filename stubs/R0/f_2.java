// Stand-in for a state flow: a is the value; j sets it when the current value is expect.
package R0;

public class f_2 {
    public Object a;

    public synchronized boolean j(Object expect, Object update) {
        if (a != expect) {
            return false;
        }
        a = update;
        return true;
    }
}
