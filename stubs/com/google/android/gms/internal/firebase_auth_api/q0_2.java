// Stand-in for Firebase Auth's internal token response: b is the id token.
package com.google.android.gms.internal.firebase_auth_api;

public class q0_2 implements H_2 {
    public final String b;

    public q0_2(String idToken) {
        this.b = idToken;
    }
}
