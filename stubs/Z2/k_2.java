// Stand-in for the crypto library's HMAC parameter variants.
package Z2;

public final class k_2 {
    public static final k_2 a = new k_2("NO_PREFIX");

    public final String name;

    public k_2(String name) {
        this.name = name;
    }
}
