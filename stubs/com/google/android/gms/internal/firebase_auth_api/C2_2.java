// Stand-in for the crypto library's AES-GCM parameters: key, IV and tag sizes and variant.
package com.google.android.gms.internal.firebase_auth_api;

public final class C2_2 {
    public final int a;
    public final int b;
    public final int c;
    public final d2_2 d;

    public C2_2(int keySize, int ivSize, int tagSize, d2_2 variant) {
        this.a = keySize;
        this.b = ivSize;
        this.c = tagSize;
        this.d = variant;
    }
}
