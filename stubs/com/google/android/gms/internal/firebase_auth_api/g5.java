// Stand-in for the crypto library's HMAC parameters: key and tag sizes, variant, hash type.
package com.google.android.gms.internal.firebase_auth_api;

public final class g5 {
    public final int a;
    public final int b;
    public final d2_2 c;
    public final f5_2 d;

    public g5(int keySize, int tagSize, d2_2 variant, f5_2 hashType) {
        this.a = keySize;
        this.b = tagSize;
        this.c = variant;
        this.d = hashType;
    }
}
