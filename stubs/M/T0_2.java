// Stand-in for the camera library's use-case config options: b0 is the capture-config unpacker.
package M;

public final class T0_2 {
    public static final String b0 = "captureConfigUnpacker";
}
