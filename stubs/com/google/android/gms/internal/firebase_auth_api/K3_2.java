// Stand-in for the crypto library's HPKE KEM ids (h is X-Wing).
package com.google.android.gms.internal.firebase_auth_api;

public final class K3_2 {
    public static final K3_2 a = new K3_2("DHKEM_X25519_HKDF_SHA256");
    public static final K3_2 h = new K3_2("X_WING");

    public final String name;

    private K3_2(String name) {
        this.name = name;
    }
}
