/*
 * Decodes a printer's reply to a status query into PrinterStatusThread.printerStatus, then
 * publishes it through PrinterStatusThread.notifyStatus. A reply with 0x72 followed by another
 * byte is read from that next byte. Otherwise the last byte is decoded, and the native status
 * reader may then override the result. notifyStatus sets canQuery back to true, so every reply,
 * even a null or empty one, reopens the polling gate.
 */
package printer.status;

import logging.Logger;
import common.NativeStatusReader;
import callbacks.ResponseCallback;
import quirks.QuirkRegistry;

import androidx.camera.core.internal.compat.quirk.SurfaceOrderQuirk;

import bytes.ByteUtils;

import app.bridge.PrinterManager;

import java.util.Arrays;

public final class PrinterStatusCallback implements ResponseCallback {

    /**
     * When true, notifyStatus also calls the registered StatusCallback listeners.
     */
    public final boolean notifyMode;

    public PrinterStatusCallback(PrinterStatusThread thread, boolean notifyMode) {
        this.notifyMode = notifyMode;
    }

    public PrinterStatusCallback() {
        // The no-argument form turns listener notification on only when the quirk registry finds
        // SurfaceOrderQuirk.
        notifyMode = QuirkRegistry.INSTANCE.find(SurfaceOrderQuirk.class) != null;
    }

    @Override
    public void onStatusReceived(boolean success, byte[] response) {

        Logger.log("IminPrintUtils_PrinterStatusThread", "返回值 0 " + success + "    " + Arrays.toString(response));

        if (response != null && response.length > 0) {
            int idx = ByteUtils.indexOf(response, (byte) 0x72);
            // Falls back to the last byte when 0x72 is absent or is the final byte. For example,
            // {0x10, 0x72} has nothing after the marker.
            if (idx == -1 || response.length < 2 || response.length <= idx + 1) {
                if (PrinterManager.getInstance().usesRawStatusByte()) {
                    PrinterStatusThread.printerStatus = PrinterStatusThread.mapStatusCode(response[response.length - 1]);
                } else {
                    int openCover = ByteUtils.indexOf(response, (byte) 0x12);
                    int cutterErr = ByteUtils.indexOf(response, (byte) 0x31);

                    // If 0x12 or 0x31 appears anywhere in the reply, 0 is decoded instead of the
                    // last byte.
                    byte fallbackByte = (openCover == -1 && cutterErr == -1)
                            ? response[response.length - 1] : 0;
                    PrinterStatusThread.printerStatus = PrinterManager.getInstance().decodeStatusByte(fallbackByte);
                    if (PrinterManager.getInstance().hasNativeStatus()) {
                        NativeStatusReader.refresh();
                        PrinterStatusThread.nativeStatus = NativeStatusReader.readStatus();
                        // A native reading of -1 or 99 is unusable and is replaced by the decoded
                        // status. A usable, nonzero native reading that differs from the decoded
                        // status wins over it.
                        if (PrinterStatusThread.nativeStatus != -1 && PrinterStatusThread.nativeStatus != 99) {
                            if (PrinterStatusThread.printerStatus != PrinterStatusThread.nativeStatus
                                    && PrinterStatusThread.nativeStatus != 0) {
                                PrinterStatusThread.printerStatus = PrinterStatusThread.nativeStatus;
                            }
                        } else {
                            PrinterStatusThread.nativeStatus = PrinterStatusThread.printerStatus;
                        }
                    }
                }
            } else {
                // For example, {0x72, 0x30} gives 0, {0x72, 0x34} gives 5, and any other following
                // byte gives 7.
                if (response[idx + 1] == 0x30) {
                    PrinterStatusThread.printerStatus = 0;
                } else if (response[idx + 1] == 0x34) {
                    PrinterStatusThread.printerStatus = 5;
                } else {
                    PrinterStatusThread.printerStatus = 7;
                }
            }

        }
        Logger.log("IminPrintUtils_PrinterStatusThread", "返回值 " + success + "    " + Arrays.toString(response) + "    " + PrinterStatusThread.printerStatus);
        PrinterStatusThread.notifyStatus(PrinterStatusThread.printerStatus, notifyMode);
    }
}
