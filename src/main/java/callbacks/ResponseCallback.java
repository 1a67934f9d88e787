package callbacks;

/**
 * Receives the reply to a query sent with PrinterManager.sendQuery.
 */
public interface ResponseCallback {
    /**
     * @param success  true when the printer answered
     * @param response the bytes received, or null when none arrived
     */
    void onStatusReceived(boolean success, byte[] response);
}
