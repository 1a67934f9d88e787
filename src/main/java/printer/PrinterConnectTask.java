package printer;

import kotlin.NoWhenBranchMatchedException;

import C4.q_2;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class PrinterConnectTask implements Runnable {
    public final HprtLabelPrinter printer;

    public final PrinterType type;

    public final String address;

    public final String profileId;

    public final int timeout;

    public final String profile;

    public final q_2 result;

    public PrinterConnectTask(HprtLabelPrinter printer,
                              PrinterType type,
                              String address,
                              String profileId,
                              int timeout,
                              String profile,
                              q_2 result) {

        this.printer = printer;

        this.type = type;

        this.address = address;

        this.profileId = profileId;

        this.timeout = timeout;

        this.profile = profile;

        this.result = result;

    }

    @Override

    public final void run() {


        HprtLabelPrinter labelPrinter = this.printer;

        try {

            // Closes any previous connection before opening the new one.
            labelPrinter.closePrinter();

            // The model is set before connecting and assigned again after success.
            labelPrinter.printerModel = this.type;

            int i = this.type.ordinal();

            boolean opened = false;

            switch (i) {

                case 0:

                    opened = HprtLabelPrinter.openConnection(this.address, this.profileId, this.timeout);

                    break;

                case 1:

                    labelPrinter.connectNetwork(this.address, this.profileId);

                    opened = labelPrinter.getConnection() != null;

                    break;

                default:

                    // Any other ordinal throws, which lands in the catch below.
                    throw new NoWhenBranchMatchedException();
            }

            if (!opened) {

                throw new IllegalStateException("El SDK HPRT no pudo abrir la conexión.");

            }

            // Printer state is committed only after the open step succeeds.
            HprtLabelPrinter contained = this.printer;

            contained.printerModel = this.type;

            // Stores profile, not profileId. profileId is used only to open the connection.
            contained.profileId = this.profile;

            // Clears pendingCode once the connection is established.
            contained.pendingCode = null;

            contained.sendSuccess(this.result, MapsKt.mapOf(
                    new Pair("connected", Boolean.TRUE),
                    new Pair("profileId", this.profile)
            ));

        } catch (Exception e) {

            // Closes the printer again before reporting, so the error path mirrors the close done
            // at the start.
            this.printer.closePrinter();

            this.printer.sendError(this.result, "printer_connection_failed", HprtLabelPrinter.errorMessage(e, "No se pudo conectar con la impresora."));

        }

    }
}
