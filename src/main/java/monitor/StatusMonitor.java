package monitor;

import channel.PrinterStatusSink;

/**
 * Holds the sink that ResultDispatchTask kind 1 emits status flags to.
 */
public final class StatusMonitor {
    public PrinterStatusSink statusSink;

    public StatusMonitor(PrinterStatusSink statusSink) {
        this.statusSink = statusSink;
    }
}
