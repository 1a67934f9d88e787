// Stand-in for the crypto library's HPKE parameters: holds KEM, KDF, AEAD and variant.
package com.google.android.gms.internal.firebase_auth_api;

public final class L3_2 {
    public final K3_2 a;
    public final J3_2 b;
    public final I3_2 c;
    public final d2_2 d;

    public L3_2(K3_2 kem, J3_2 kdf, I3_2 aead, d2_2 variant) {
        this.a = kem;
        this.b = kdf;
        this.c = aead;
        this.d = variant;
    }
}
