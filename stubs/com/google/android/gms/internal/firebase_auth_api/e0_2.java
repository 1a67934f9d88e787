// Stand-in for Firebase Auth's internal MFA finalize request: assertion a, id token b, tenant c.
package com.google.android.gms.internal.firebase_auth_api;

public class e0_2 {
    public final j3.e_2 a;
    public final String b;
    public final String c;

    public e0_2(j3.e_2 assertion, String idToken, String tenantId) {
        this.a = assertion;
        this.b = idToken;
        this.c = tenantId;
    }
}
