/*
 * Turns the printer's reply to a queued command job into a finished PrintResult and offers it on
 * PrinterManager.resultQueue; the task is read only to name its type in the failure message.
 */
package command;

import app.bridge.PrinterManager;

import callbacks.ResponseCallback;

import task.PrintResult;
import task.PrintTask;

/**
 * Hands the printer's reply to a command job back as a PrintResult.
 */
public class CommandFiller implements ResponseCallback {
    public final PrintTask task;
    public final int kind;

    public CommandFiller(PrintTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void onStatusReceived(boolean success, byte[] response) {
        PrintResult result = new PrintResult();
        result.success = success;
        result.finished = true;
        result.data = response;
        // On failure the message names the task's type, e.g. type 5 gives "no reply to command 5";
        // on success error stays null.
        result.error = success ? null : "no reply to command " + task.type;
        PrinterManager.resultQueue.offer(result);
    }
}
