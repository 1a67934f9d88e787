// Stand-in for the crypto library's HPKE AEAD ids.
package com.google.android.gms.internal.firebase_auth_api;

public final class I3_2 {
    public static final I3_2 a = new I3_2("AES_128_GCM");

    public final String name;

    private I3_2(String name) {
        this.name = name;
    }
}
