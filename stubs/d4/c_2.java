// Stand-in for the secure-storage plugin's pending migration: preferences c, backup prefix d,
// request e, callback f and storage g.
package d4;

import android.content.SharedPreferences;

public class c_2 {
    public final SharedPreferences c;
    public final String d;
    public final d1.b_2 e;
    public final j_2 f;
    public final e_2 g;

    public c_2(SharedPreferences c, String d, d1.b_2 e, j_2 f, e_2 g) {
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }
}
