// Stand-in for AndroidX BackEventCompat: the gesture progress.
package R0;

public class b_2 {
    public final float a;

    public b_2(float progress) {
        this.a = progress;
    }
}
