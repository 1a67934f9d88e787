/*
 * Exposes the WindowLayoutConstants singleton as a constant on an interface.
 */
package window;

public interface WindowDefaults {
    public static final WindowLayoutConstants constants = WindowLayoutConstants.INSTANCE;
}
