package window;

/**
 * The single shared constants object of the window layout code.
 */
public final class WindowLayoutConstants {
    public static final WindowLayoutConstants INSTANCE = new WindowLayoutConstants();

    private WindowLayoutConstants() {
    }
}
