/*
 * Provides one shared DEFAULT instance whose equality and hash use no instance state. Past the
 * type check, equals compares only null constants, so its result does not depend on which
 * DefaultSignInOptions is passed. hashCode hashes a fixed array, so every instance gets the same
 * hash.
 */
package signin.options;

import java.util.Arrays;

import objects.ObjectsUtil;

public final class DefaultSignInOptions implements com.google.android.gms.common.api.b_2 {
    public static final DefaultSignInOptions DEFAULT = new DefaultSignInOptions();

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DefaultSignInOptions)) {
            return false;
        }
        DefaultSignInOptions defaultSignInOptions = (DefaultSignInOptions) obj;
        defaultSignInOptions.getClass();
        if (ObjectsUtil.equal(null, null) && ObjectsUtil.equal(null, null) && ObjectsUtil.equal(null, null) && ObjectsUtil.equal(null, null) && ObjectsUtil.equal(null, null)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{false, false, null, false, false, null, null, null, null});
    }
}
