package handler;

/**
 * The channel handler a plugin binding hands to the plugin.
 */
public interface ChannelHandler {
}
