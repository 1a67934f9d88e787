// Stand-in for Firebase Auth's internal endpoint client: base URL a, transport b; d builds a URL.
package com.google.android.gms.internal.firebase_auth_api;

public class Y1_2 {
    public final String a;
    public final Object b;

    public Y1_2(String baseUrl, Object transport) {
        this.a = baseUrl;
        this.b = transport;
    }

    public String d(String path, String apiKey) {
        return a + path + "?key=" + apiKey;
    }
}
