package task;

/**
 * The outcome of a job whose bytes are handed back instead of printed.
 */
public final class PrintResult {
    public boolean success;
    public boolean finished;
    public byte[] data;
    public String error;
}
