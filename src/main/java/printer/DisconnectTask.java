package printer;

import C4.q_2;

import app.printer2.PrinterGlobals;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Answers the state of the open label printer connection. Mode 1 closes the connection first
 * (disconnect), mode 0 only reports it (getStatus).
 */
public final class DisconnectTask implements Runnable {
    public final HprtLabelPrinter printer;

    public final q_2 result;

    public final int mode;

    public DisconnectTask(HprtLabelPrinter printer, q_2 result, int mode) {
        this.printer = printer;
        this.result = result;
        this.mode = mode;
    }

    @Override
    public final void run() {
        if (mode == 1) {
            printer.closePrinter();
        }
        // V1 profiles use the shared port's flag, V2 profiles their own connection.
        boolean connected = printer.printerType == PrinterType.V1
                ? PrinterGlobals.opened
                : printer.printerType == PrinterType.V2 && printer.getConnection() != null;
        printer.sendSuccess(result, MapsKt.mapOf(
                new Pair("connected", connected),
                new Pair("profileId", printer.profileId)
        ));
    }
}
