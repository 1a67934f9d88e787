// Stand-in for AndroidX's back-event handler: d is the back callback it serves.
package R0;

public class d {
    public final i_2 d;

    public d(i_2 callback) {
        this.d = callback;
    }
}
