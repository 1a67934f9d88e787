// Stand-in for AndroidX FragmentManager's back-transition preparing action: counts its runs.
package K0;

public class M_2 implements Runnable {
    public final N_2 a;
    public int runs;

    public M_2(N_2 manager) {
        this.a = manager;
    }

    public void run() {
        runs++;
    }
}
