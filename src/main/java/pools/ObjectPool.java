package pools;

/**
 * A pool of reusable objects; kind tells which of the merged pool roles it plays.
 */
public final class ObjectPool {
    public final int kind;

    public ObjectPool(int kind) {
        this.kind = kind;
    }
}
