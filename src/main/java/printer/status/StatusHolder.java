package printer.status;

/**
 * The polling thread that StatusReadThread hands unsolicited replies to. Set by
 * PrinterStatusThread on devices that support status polling.
 */
public final class StatusHolder {
    public static volatile PrinterStatusThread thread;
}
