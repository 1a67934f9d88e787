package driver;

/**
 * The port driver a plugin binding hands to the plugin.
 */
public interface PortDriver {
}
