// Stand-in for AndroidX FragmentStateManager: c is the fragment it manages.
package K0;

public class V_2 {
    public final u_2 c;

    public V_2(u_2 fragment) {
        this.c = fragment;
    }
}
