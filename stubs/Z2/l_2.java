// Stand-in for the crypto library's HMAC parameters: key and tag sizes, variant, hash type.
package Z2;

public final class l_2 {
    public final int a;
    public final int b;
    public final k_2 c;
    public final j_2 d;

    public l_2(int keySize, int tagSize, k_2 variant, j_2 hashType) {
        this.a = keySize;
        this.b = tagSize;
        this.c = variant;
        this.d = hashType;
    }
}
