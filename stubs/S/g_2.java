// Stand-in for the camera library's IO-executor option q0.
package S;

public final class g_2 {
    public static final String q0 = "ioExecutor";
}
