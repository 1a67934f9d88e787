/*
 * Runnable that replaces the printer's connection. It closes any existing one, records the type,
 * then opens a new one through the static openConnection for V1, or through connectNetwork
 * followed by a non-null getConnection check for V2. On success it stores the profile id, clears
 * connectedDeviceId and reports connected true with that profile id. On any exception it closes
 * the printer again and reports printer_connection_failed with a message from errorMessage.
 */
package printer;

import kotlin.NoWhenBranchMatchedException;

import C4.q_2;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class PrinterConnectTask implements Runnable {
    public final HprtLabelPrinter printer;

    public final PrinterType type;

    public final String connectionType;

    public final String target;

    public final int port;

    public final String profileId;

    public final q_2 result;

    public PrinterConnectTask(HprtLabelPrinter printer,
                              PrinterType type,
                              String connectionType,
                              String target,
                              int port,
                              String profileId,
                              q_2 result) {

        this.printer = printer;

        this.type = type;

        this.connectionType = connectionType;

        this.target = target;

        this.port = port;

        this.profileId = profileId;

        this.result = result;

    }

    @Override

    public final void run() {


        HprtLabelPrinter labelPrinter = this.printer;

        try {

            // Closing first drops the previous connection even when the new attempt then fails.
            labelPrinter.closePrinter();

            // The type is set before opening and again after success, so it is recorded whichever
            // branch runs.
            labelPrinter.printerType = this.type;

            boolean opened = false;

            switch (this.type) {

                case V1:

                    // V1 reports success through its boolean return, while V2 is judged by whether
                    // a connection object exists after connectNetwork.
                    opened = HprtLabelPrinter.openConnection(this.connectionType, this.target, this.port);

                    break;

                case V2:

                    labelPrinter.connectNetwork(this.connectionType, this.target);

                    opened = labelPrinter.getConnection() != null;

                    break;

                default:

                    // Any other type throws, which lands in the catch below.
                    throw new NoWhenBranchMatchedException();
            }

            if (!opened) {

                // A failed open becomes an exception so the catch path closes the printer and
                // reports the error.
                throw new IllegalStateException("El SDK HPRT no pudo abrir la conexión.");

            }

            labelPrinter.printerType = this.type;

            // Stores profileId. target is used only to open the connection.
            labelPrinter.profileId = this.profileId;

            // Clears connectedDeviceId once the connection is established.
            labelPrinter.connectedDeviceId = null;

            labelPrinter.sendSuccess(this.result, MapsKt.mapOf(
                    new Pair("connected", Boolean.TRUE),
                    new Pair("profileId", this.profileId)
            ));

        } catch (Exception e) {

            // Closes again so a partly opened connection is not left behind after a failure.
            this.printer.closePrinter();

            this.printer.sendError(this.result, "printer_connection_failed", HprtLabelPrinter.errorMessage(e, "No se pudo conectar con la impresora."));

        }

    }
}
