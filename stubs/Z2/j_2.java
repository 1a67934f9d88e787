// Stand-in for the crypto library's HMAC hash types (b SHA1 to f SHA512).
package Z2;

public final class j_2 {
    public static final j_2 b = new j_2("SHA1");
    public static final j_2 c = new j_2("SHA224");
    public static final j_2 d = new j_2("SHA256");
    public static final j_2 e = new j_2("SHA384");
    public static final j_2 f = new j_2("SHA512");

    public final String name;

    public j_2(String name) {
        this.name = name;
    }
}
