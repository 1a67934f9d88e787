// Stand-in for the crypto library's AES-GCM parameters: key, IV and tag sizes and variant.
package Q2;

public final class m_2 {
    public final int a;
    public final int b;
    public final int c;
    public final i_2 d;

    public m_2(int keySize, int ivSize, int tagSize, i_2 variant) {
        this.a = keySize;
        this.b = ivSize;
        this.c = tagSize;
        this.d = variant;
    }
}
