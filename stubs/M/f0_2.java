// Stand-in for the camera library's image-capture options: F output mode, E output format.
package M;

public final class f0_2 {
    public static final String F = "outputMode";
    public static final String E = "outputFormat";
}
