// Stand-in for AndroidX FragmentManagerViewModel: keeps the retained fragments; f removes one.
package K0;

import java.util.HashSet;

public class Q_2 {
    public final HashSet<u_2> a = new HashSet<>();

    public void f(u_2 fragment) {
        a.remove(fragment);
    }
}
