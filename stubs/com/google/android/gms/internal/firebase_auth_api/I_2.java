// Stand-in for Firebase Auth's internal API: b is its endpoint client, f the API key.
package com.google.android.gms.internal.firebase_auth_api;

public class I_2 {
    public final Y1_2 b;
    public final String f;

    public I_2(Y1_2 client, String apiKey) {
        this.b = client;
        this.f = apiKey;
    }
}
