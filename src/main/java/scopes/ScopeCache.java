package scopes;

/**
 * A cache of sign-in scopes; kind tells which of the merged cache roles it plays.
 */
public final class ScopeCache {
    public final int kind;

    public ScopeCache(int kind) {
        this.kind = kind;
    }
}
