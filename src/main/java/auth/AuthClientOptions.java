/*
 * Immutable options read from two builder fields, with a default instance whose flag is set false,
 * and with equality and hashing that compare the flag and the name.
 */
package auth;

import java.util.Arrays;

import objects.ObjectsUtil;

public final class AuthClientOptions implements com.google.android.gms.common.api.b_2 {
    public static final AuthClientOptions DEFAULT_SIGN_IN;
    public final boolean requestEmail;
    public final String accountName;

    static {
        d1.b_2 builder = new d1.b_2(6, false);
        builder.b = Boolean.FALSE;
        DEFAULT_SIGN_IN = new AuthClientOptions(builder);
    }

    public AuthClientOptions(d1.b_2 builder) {
        // Unboxing requires builder.b to hold a non-null Boolean; the static block sets it before
        // it builds the default.
        this.requestEmail = (Boolean) builder.b;
        this.accountName = (String) builder.c;
    }

    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof AuthClientOptions)) {
            return false;
        }
        AuthClientOptions authClientOptions = (AuthClientOptions) object;
        authClientOptions.getClass();
        return ObjectsUtil.equal(null, null) && this.requestEmail == authClientOptions.requestEmail && ObjectsUtil.equal(this.accountName, authClientOptions.accountName);
    }

    public final int hashCode() {
        // Hashes the same fields that equals compares, so options that are equal hash alike.
        return Arrays.hashCode(new Object[]{null, this.requestEmail, this.accountName});
    }
}
