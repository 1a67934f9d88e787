/*
 * Runnable that delivers one boolean. Kind 0 passes it to the result sink's i method, and any
 * other kind emits it through the status monitor's sink when one is set. target must match kind,
 * or the cast throws ClassCastException.
 */
package printer;

import C4.q_2;

import channel.PrinterStatusSink;

import monitor.StatusMonitor;

public final class ResultDispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public ResultDispatchTask(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                q_2 methodResultSink = (q_2) this.target;
                methodResultSink.i(this.flag);
                return;
            default:
                StatusMonitor statusMonitor = (StatusMonitor) this.target;
                PrinterStatusSink printerStatusSink = statusMonitor.statusSink;
                // With no sink set, the value is dropped without error.
                if (printerStatusSink != null) {
                    printerStatusSink.emit(this.flag);
                }
                return;
        }
    }
}
