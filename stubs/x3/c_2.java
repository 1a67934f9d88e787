// Stand-in for the crypto library's secret key bytes: b holds the bytes.
package x3;

public final class c_2 {
    public final f3.a_2 b;

    public c_2(f3.a_2 b) {
        this.b = b;
    }
}
