// Stand-in for Firebase Auth's internal response type (a marker).
package com.google.android.gms.internal.firebase_auth_api;

public interface H_2 {
}
