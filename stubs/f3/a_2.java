// Stand-in for the crypto library's byte-string holder: a is the bytes.
package f3;

public final class a_2 {
    public final byte[] a;

    public a_2(byte[] a) {
        this.a = a;
    }
}
