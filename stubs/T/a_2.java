// Stand-in for the camera library's device quirks: a is the quirk list of the device registry.
package T;

public final class a_2 {
    public static final M.w0_2 a = new M.w0_2(quirks.QuirkRegistry.INSTANCE.quirks);
}
