package command;

/**
 * The one CommandBuffer the serial printer's commands are appended to.
 */
public final class CommandBufferHolder {
    public static final CommandBuffer instance = new CommandBuffer();
}
