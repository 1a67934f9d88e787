package printerport;

import android.bluetooth.BluetoothAdapter;

import logging.PrinterLog;

import printer2.BluetoothTransport;

import printerconnection.PrinterConnection;

/**
 * The V1 Bluetooth port: an RFCOMM serial-port socket to one printer, held in the V1 port global.
 */
public final class BluetoothConnection extends PrinterConnection {
    public boolean connected;
    public int retries;
    public BluetoothAdapter adapter;

    public BluetoothConnection() {
        super(new BluetoothTransport());
    }

    /**
     * Opens the socket to the given address. A failure counts one more retry and leaves connected
     * false.
     */
    public boolean connect(String address) {
        BluetoothTransport bluetooth = (BluetoothTransport) transport;
        try {
            bluetooth.device = adapter.getRemoteDevice(address);
            bluetooth.socket = bluetooth.device.createInsecureRfcommSocketToServiceRecord(BluetoothTransport.serialPortUuid);
            bluetooth.socket.connect();
            bluetooth.inputStream = bluetooth.socket.getInputStream();
            bluetooth.outputStream = bluetooth.socket.getOutputStream();
            connected = true;
        } catch (Exception e) {
            PrinterLog.log("connectBT: error ->" + e.getMessage());
            retries++;
            connected = false;
        }
        return connected;
    }

    @Override
    public boolean close() {
        connected = false;
        return super.close();
    }
}
