// Stand-in for Kotlin's Pair under its obfuscated name: holds the two values of one map entry.
package Q4;

public final class g_2 {
    public final Object first;
    public final Object second;

    public g_2(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
