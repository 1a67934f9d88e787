// Stand-in for AndroidX's "back gesture in progress" state: holds its event.
package R0;

public class g_2 {
    public final b_2 a;

    public g_2(b_2 event) {
        this.a = event;
    }
}
