package app.bridge;

import callbacks.ResponseCallback;

import task.PrintResult;
import task.PrintTask;

/**
 * Hands the printer's reply to a command list job back as a PrintResult.
 */
public final class MultiHandler implements ResponseCallback {
    public final PrintTask task;
    public final int kind;

    public MultiHandler(PrintTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void onStatusReceived(boolean success, byte[] response) {
        PrintResult result = new PrintResult();
        result.success = success;
        result.finished = true;
        result.data = response;
        result.error = success ? null : "no reply to command list " + task.type;
        PrinterManager.resultQueue.offer(result);
    }
}
