// Stand-in for Firebase Auth's internal result callback: a gets a failure status, b a result.
package com.google.android.gms.internal.firebase_auth_api;

public interface A_2 {
    void a(F2.E6 status);

    void b(Object result);
}
