// Stand-in for the crypto library's HPKE KDF ids (d is HKDF-SHA256).
package com.google.android.gms.internal.firebase_auth_api;

public final class J3_2 {
    public static final J3_2 d = new J3_2("HKDF_SHA256");
    public static final J3_2 e = new J3_2("HKDF_SHA384");

    public final String name;

    private J3_2(String name) {
        this.name = name;
    }
}
