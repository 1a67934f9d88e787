// Stand-in for the camera library's target-name option r0.
package S;

public final class l_2 {
    public static final String r0 = "targetName";
}
