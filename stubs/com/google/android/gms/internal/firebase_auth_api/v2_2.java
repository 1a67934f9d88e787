// Stand-in for the crypto library's AES-CTR-HMAC AEAD key: holds its parts.
package com.google.android.gms.internal.firebase_auth_api;

public final class v2_2 {
    public final z2_2 a;
    public final k4_2 b;
    public final k4_2 c;
    public final e_2 d;
    public final Integer e;

    public v2_2(z2_2 parameters, k4_2 aesKey, k4_2 hmacKey, e_2 outputPrefix, Integer id) {
        this.a = parameters;
        this.b = aesKey;
        this.c = hmacKey;
        this.d = outputPrefix;
        this.e = id;
    }
}
