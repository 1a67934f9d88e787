package channel;

import D4.f_2;
import D4.v_2;

/**
 * Event sink of a status stream: each event goes to the Dart side as a success envelope on the
 * channel, the way an event channel delivers it.
 */
public final class PrinterStatusSink {
    public final f_2 messenger;
    public final String channelName;

    public PrinterStatusSink(f_2 messenger, String channelName) {
        this.messenger = messenger;
        this.channelName = channelName;
    }

    public void emit(boolean flag) {
        sendResult(flag);
    }

    public void sendResult(Object event) {
        messenger.e(channelName, v_2.a.c(event), null);
    }
}
