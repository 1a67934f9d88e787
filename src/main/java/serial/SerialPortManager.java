/*
 * Keeps one lazily made port object for the serial printer's device node, guarded by the opened
 * flag. open builds a SerialPort from devicePath and baudRate and marks PrintThread ready. write
 * and read report failure as false or -1 instead of throwing. close drops the port so the next
 * open builds it again.
 */
package serial;

import android.serialport.SerialPort;

import app.bridge.PrintThread;

import logging.Logger;

import java.io.File;

/**
 * The serial (SPI) printer port: open, write, read, close and reset.
 */
public final class SerialPortManager {
    public static SerialPortManager instance;
    /** The device node of the built-in serial (SPI) printer. */
    public static final String DEFAULT_DEVICE_PATH = "/dev/ttyS1";
    /** The device node open() uses; the built-in printer's unless a caller points it elsewhere. */
    public String devicePath = DEFAULT_DEVICE_PATH;
    public int baudRate = 115200;
    public Object port;
    public boolean opened;

    /**
     * Synchronized, so two threads asking at the same time cannot create two managers.
     */
    public static synchronized SerialPortManager getInstance() {
        if (instance == null) {
            instance = new SerialPortManager();
        }
        return instance;
    }

    public boolean open() {
        // A repeated open keeps the existing port; a new devicePath or baudRate takes effect only
        // after close or reset.
        if (opened) {
            return true;
        }
        try {
            port = new SerialPort(new File(devicePath), baudRate, 0);
            opened = true;
            // PrintThread is flagged ready only on a successful open; a failed open leaves that
            // flag as it was.
            PrintThread.ready = true;
        } catch (Exception e) {
            Logger.log("IminPrintUtils_Serial", "open failed " + e.getMessage());
            port = null;
            opened = false;
        }
        return opened;
    }

    public boolean write(byte[] data) {
        SerialPort serialPort = (SerialPort) port;
        // The port is null before open and after close, so callers get false rather than an
        // exception.
        if (serialPort == null) {
            return false;
        }
        try {
            serialPort.getOutputStream().write(data);
            serialPort.getOutputStream().flush();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public int read(byte[] buffer) {
        SerialPort serialPort = (SerialPort) port;
        if (serialPort == null) {
            return -1;
        }
        try {
            // Answers the count read, which can be 0, or -1 at end of stream; any exception also
            // gives -1.
            return serialPort.getInputStream().read(buffer);
        } catch (Exception e) {
            return -1;
        }
    }

    /** Closes the port and opens it again. */
    public void reset() {
        // close runs first so that open's opened check does not return early with the old port.
        close();
        open();
    }

    public void close() {
        SerialPort serialPort = (SerialPort) port;
        if (serialPort != null) {
            serialPort.close();
        }
        port = null;
        opened = false;
    }
}
