package printer.status;

/**
 * Registered by id in PrinterStatusThread.listeners. Called only for notifications sent with
 * notifyMode true.
 */
public interface StatusCallback {
    /**
     * 当打印状态改变时回调
     *
     * @param status 打印机状态
     */
    void onStatusChanged(int status);
}
