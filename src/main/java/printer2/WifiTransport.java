/*
 * Wi-Fi printer transport that runs each operation on a worker thread and blocks with join until
 * that thread ends, so callers see ordinary synchronous calls. close and resetConnection go
 * through CloseThread, read through ReadThread, and writes and readChunk through PortIoThread, all
 * acting on the public socket and stream fields that WifiConnectThread fills in.
 */
package printer2;

import logging.PrinterLog;

import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import app.printer2.PortIoThread;
import app.printer2.PrinterStream;

public final class WifiTransport implements Transport, PrinterStream {

    public static String lastAddress = "";

    /**
     * The socket and the streams belong to each instance; the backup socket is static and shared
     * by all instances.
     */
    public Socket socket;
    public InputStream inputStream;
    public OutputStream outputStream;

    /**
     * WifiConnectThread sets this after each connect attempt, and neither close nor
     * resetConnection changes it.
     */
    public boolean connected;
    public static int lastPort;
    public static Socket backupSocket;

    @Override
    public boolean close() {
        try {
            CloseThread thread = new CloseThread(this, 0);
            thread.start();
            thread.join();
            // If the waiting caller is interrupted, join throws into the catch and the method
            // returns false, while the close thread may still run to its end.
            return thread.success;
        } catch (Exception e) {
            PrinterLog.log("closeOperator:error->"+e.getMessage());
            return false;
        }
    }

    @Override
    public boolean write(byte[] data) {
        try {
            // Null or empty data returns false without starting a thread, and otherwise the call
            // counts as a success when the PortIoThread count is zero or more.
            if (data != null && data.length != 0) {
                PortIoThread ioThread = new PortIoThread((PrinterStream) this, 2);
                ioThread.buf = data.clone();
                ioThread.start();
                ioThread.join();
                if (ioThread.count >= 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            PrinterLog.log("WriteData --> error " + e.getMessage());
        }
        return false;
    }

    @Override
    public byte[] read(long timeoutMillis) {
        ReadThread readThread = new ReadThread(this, timeoutMillis);
        readThread.start();
        try {
            readThread.join();
        } catch (InterruptedException e) {
            return new byte[0];
        }
        return readThread.data;
    }

    public boolean resetConnection() {
        try {
            // Mode 1 closes the streams and the static backupSocket but leaves the instance socket
            // open.
            CloseThread thread = new CloseThread(this, 1);
            thread.start();
            thread.join();
            return thread.success;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public int writeBytes(byte[] data) {
        byte[] clone;
        // A null array throws here, before the try, instead of returning -1.
        int length = data.length;
        try {
            clone = new byte[length];
            for (int i = 0; i < length; i++) {
                clone[i] = data[i];
            }
            PortIoThread ioThread = new PortIoThread((PrinterStream) this, 0);
            ioThread.buf = clone.clone();
            ioThread.start();
            ioThread.join();
            // Returns the PortIoThread count as it is, where write turns it into a boolean.
            return ioThread.count;
        } catch (Exception e) {
            Log.d("PRTLIB", "WriteData --> error " + e.getMessage());
            return -1;
        }
    }

    @Override
    public byte[] readChunk(int timeout) {
        PortIoThread ioThread = new PortIoThread(this, timeout);
        ioThread.start();
        try {
            ioThread.join();
            return ioThread.buf;
        } catch (InterruptedException e) {
            return new byte[0];
        }
    }
}
