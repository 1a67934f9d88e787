// Stand-in for AndroidX OnBackPressedCallback: d_2 is its owner (a fragment manager).
package R0;

public class i_2 {
    public final Object d_2;

    public i_2(Object owner) {
        this.d_2 = owner;
    }
}
