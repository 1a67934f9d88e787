// Stand-in for atomicfu's AtomicInt: a is the value.
package c4;

public class c_2 {
    public volatile int a;

    public c_2(int value) {
        this.a = value;
    }
}
