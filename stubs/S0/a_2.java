// Stand-in for Play services' obfuscated API client key; kind tells which merged role it plays.
package S0;

public final class a_2 {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }
}
