package factories;

/**
 * Makes objects for a decode path; kind tells which of the merged factory roles it plays.
 */
public final class ObjectFactory {
    public final int kind;

    public ObjectFactory(int kind) {
        this.kind = kind;
    }
}
