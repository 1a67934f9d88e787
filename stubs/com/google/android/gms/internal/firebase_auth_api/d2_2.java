// Stand-in for the crypto library's parameter variants (TINK k, CRUNCHY l, NO_PREFIX m).
package com.google.android.gms.internal.firebase_auth_api;

public final class d2_2 {
    public static final d2_2 k = new d2_2("TINK");
    public static final d2_2 l = new d2_2("CRUNCHY");
    public static final d2_2 m = new d2_2("NO_PREFIX");

    private final String name;

    public d2_2(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
