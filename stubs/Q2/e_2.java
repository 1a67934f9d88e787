// Stand-in for the crypto library's AES-CTR-HMAC AEAD key: holds its parts.
package Q2;

public final class e_2 {
    public final j_2 a;
    public final x3.c_2 b;
    public final x3.c_2 c;
    public final f3.a_2 d;
    public final Integer e;

    public e_2(j_2 parameters, x3.c_2 aesKey, x3.c_2 hmacKey, f3.a_2 outputPrefix, Integer id) {
        this.a = parameters;
        this.b = aesKey;
        this.c = hmacKey;
        this.d = outputPrefix;
        this.e = id;
    }
}
