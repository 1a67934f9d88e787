// Stand-in for the crypto library's parameter variants (TINK h, CRUNCHY i, NO_PREFIX j).
package Q2;

public final class i_2 {
    public static final i_2 h = new i_2("TINK");
    public static final i_2 i = new i_2("CRUNCHY");
    public static final i_2 j = new i_2("NO_PREFIX");

    private final String name;

    public i_2(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
