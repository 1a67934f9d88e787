// Stand-in for Firebase Auth's internal response callback: p gets the response, zza a failure.
package com.google.android.gms.internal.firebase_auth_api;

public interface O_2 {
    void p(H_2 response);

    void zza(String error);
}
