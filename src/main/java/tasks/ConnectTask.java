/*
 * Opens a USB label printer for a profile and answers the waiting method result. It first ends any
 * earlier session, then opens either the shared V1 port or a V2 connection of the printer's own.
 * It records the profile and device id and sends success; on any exception it closes again and
 * sends an error.
 */
package tasks;

import C4.q_2;

import android.hardware.usb.UsbDevice;

import app.printer2.PrinterGlobals;

import printer.HprtLabelPrinter;
import printer.PrinterType;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Opens a USB label printer once permission is granted: V1 profiles through the shared USB port,
 * V2 profiles through their own connection.
 */
public final class ConnectTask implements Runnable {
    public final HprtLabelPrinter printer;

    public final PrinterType type;

    public final UsbDevice device;

    public final String profileId;

    public final q_2 result;

    public ConnectTask(HprtLabelPrinter printer, PrinterType type, UsbDevice device, String profileId, q_2 result) {
        this.printer = printer;
        this.type = type;
        this.device = device;
        this.profileId = profileId;
        this.result = result;
    }

    @Override
    public final void run() {
        try {
            // Closing first ends any earlier session, so the new type and device start from
            // nothing open.
            printer.closePrinter();
            printer.printerType = this.type;
            boolean opened;
            if (this.type == PrinterType.V1) {
                // openPort answers 0 on success; any other code counts as not opened.
                opened = PrinterGlobals.openPort(printer.getActivity(), this.device) == 0;
            } else {
                printer.connectUsb(this.device);
                // A V2 open is judged by whether the printer now holds a connection.
                opened = printer.getConnection() != null;
            }
            if (!opened) {
                // Throwing sends a failed open into the catch below, so both kinds of failure
                // share one cleanup and error reply.
                throw new IllegalStateException("El SDK HPRT no pudo abrir la conexión.");
            }
            // The profile is recorded only after the open has succeeded.
            printer.profileId = this.profileId;
            // The device id is kept so that unplugging this printer closes the session.
            printer.connectedDeviceId = this.device.getDeviceId();
            printer.sendSuccess(this.result, MapsKt.mapOf(
                    new Pair("connected", Boolean.TRUE),
                    new Pair("profileId", this.profileId)
            ));
        } catch (Exception e) {
            // Closing here also undoes a half-made open before the error is sent.
            printer.closePrinter();
            printer.sendError(this.result, "printer_connection_failed", HprtLabelPrinter.errorMessage(e, "No se pudo conectar con la impresora."));
        }
    }
}
