// Stand-in for Play services' obfuscated API client builder; kind tells which merged role it plays.
package A2;

public final class b_2 {
    public final int kind;

    public b_2(int kind) {
        this.kind = kind;
    }
}
