// Stand-in for the crypto library's AES-CTR-HMAC AEAD parameters: key sizes a and b, variant e;
// a() says whether keys need an ID.
package Q2;

public final class j_2 {
    public final int a;
    public final int b;
    public final i_2 e;

    public j_2(int aesKeySize, int hmacKeySize, i_2 variant) {
        this.a = aesKeySize;
        this.b = hmacKeySize;
        this.e = variant;
    }

    public boolean a() {
        return e != i_2.j;
    }
}
