// Stand-in for the crypto library's AES-CTR-HMAC AEAD parameters: key sizes a and b, variant e;
// a() says whether keys need an ID.
package com.google.android.gms.internal.firebase_auth_api;

public final class z2_2 {
    public final int a;
    public final int b;
    public final d2_2 e;

    public z2_2(int aesKeySize, int hmacKeySize, d2_2 variant) {
        this.a = aesKeySize;
        this.b = hmacKeySize;
        this.e = variant;
    }

    public boolean a() {
        return e != d2_2.m;
    }
}
