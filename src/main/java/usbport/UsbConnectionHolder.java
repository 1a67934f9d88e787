package usbport;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import logging.PrinterLog;

import printer2.Transport;

/**
 * The V2 USB transport: an opened device connection with its bulk endpoints.
 */
public final class UsbConnectionHolder implements Transport {
    /**
     * Milliseconds each bulk read waits.
     */
    public final int timeout;
    public UsbDeviceConnection connection;
    public UsbEndpoint outEndpoint;
    public UsbEndpoint inEndpoint;

    public UsbConnectionHolder(int timeout) {
        this.timeout = timeout;
    }

    @Override
    public boolean close() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
        return true;
    }

    @Override
    public boolean write(byte[] data) {
        if (data == null || connection == null || outEndpoint == null) {
            PrinterLog.log("usb writeData: error -> no connection or endpoint");
            return false;
        }
        // Chunks of at most 10000 bytes; a timeout of 0 waits without limit.
        byte[] buffer = new byte[10000];
        int remaining = data.length;
        while (remaining > 0) {
            int size = Math.min(remaining, buffer.length);
            System.arraycopy(data, data.length - remaining, buffer, 0, size);
            if (connection.bulkTransfer(outEndpoint, buffer, size, 0) < 0) {
                PrinterLog.log("usb writeData --> error");
                return false;
            }
            remaining -= size;
        }
        return true;
    }

    /**
     * Polls the IN endpoint until data arrives or timeoutMillis has passed; empty when nothing
     * came.
     */
    @Override
    public byte[] read(long timeoutMillis) {
        byte[] buffer = new byte[1024];
        if (connection == null || inEndpoint == null) {
            return new byte[0];
        }
        for (long waited = 0; waited < timeoutMillis; waited += timeout) {
            int size = connection.bulkTransfer(inEndpoint, buffer, buffer.length, timeout);
            if (size > 0) {
                byte[] data = new byte[size];
                System.arraycopy(buffer, 0, data, 0, size);
                return data;
            }
        }
        return new byte[0];
    }
}
