package printer.status;

import app.bridge.PrinterManager;
import logging.Logger;
import serial.SerialPortManager;
import usb.printer.UsbPrinter;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.os.SystemClock;

import java.util.Arrays;

/**
 * Reads what the printer sends on its own (no query outstanding) and hands each reply to the
 * polling thread's parseResponse.
 */
public final class StatusReadThread implements Runnable {
    public volatile boolean running = true;
    public final byte[] buffer = new byte[64];

    @Override
    public void run() {
        while (running) {
            byte[] reply = read();
            PrinterStatusThread thread = StatusHolder.thread;
            if (reply != null && thread != null) {
                thread.parseResponse(reply);
            }
            SystemClock.sleep(100);
        }
    }

    /**
     * One read of the serial or USB input, skipped while a query waits for its own reply or
     * another reader holds the printer.
     */
    public byte[] read() {
        if (PrinterManager.pendingRequests.size() > 0) {
            return null;
        }
        if (PrinterManager.getInstance().isSpiConnected()) {
            int len = SerialPortManager.getInstance().read(buffer);
            return len > 0 ? Arrays.copyOf(buffer, len) : null;
        }
        UsbPrinter usbPrinter = UsbPrinter.getInstance();
        UsbDeviceConnection connection = usbPrinter.connection;
        UsbEndpoint inEndpoint = usbPrinter.inEndpoint;
        if (connection == null || inEndpoint == null) {
            return null;
        }
        synchronized (usbPrinter) {
            if (usbPrinter.busy) {
                return null;
            }
            usbPrinter.busy = true;
        }
        int len = -1;
        try {
            len = connection.bulkTransfer(inEndpoint, buffer, buffer.length, 100);
        } catch (Exception e) {
            Logger.log("IminPrintUtils_StatusReadThread", "read error " + e.getMessage());
        }
        synchronized (usbPrinter) {
            usbPrinter.busy = false;
            usbPrinter.notifyAll();
        }
        return len > 0 ? Arrays.copyOf(buffer, len) : null;
    }
}
