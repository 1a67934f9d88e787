// Stand-in for AndroidX Fragment: who e, added flag k, retained flag C0, child manager M.
package K0;

import java.util.UUID;

public class u_2 {
    public String e = UUID.randomUUID().toString();
    public boolean k;
    public boolean C0;
    public final N_2 M = new N_2();

    @Override
    public String toString() {
        return "Fragment{" + e + "}";
    }
}
