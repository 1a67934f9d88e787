/*
 * Moves bytes over a Wi-Fi transport on a background thread, either writing the buffer out or
 * waiting for incoming bytes. Mode 1 reads and every other mode writes. The two write paths differ
 * only in how errors are logged. Results are left in the public fields: after a read, buf holds
 * the bytes received; after a failed write, count is -1.
 */
package app.printer2;

import logging.PrinterLog;

import printer2.WifiTransport;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public final class PortIoThread extends Thread {
    /**
     * In the write modes, the bytes to send; in read mode, replaced by whatever bytes arrive.
     */
    public byte[] buf;
    /**
     * In read mode this is the timeout in milliseconds on entry; either write mode sets it to -1
     * when a write throws.
     */
    public int count;
    public final int mode;  // 0: write, 1: read
    public final PrinterStream port;

    /**
     * Builds a thread in the given mode but leaves buf unallocated, so buf must be assigned before
     * start or the write ends with count set to -1.
     */
    public PortIoThread(PrinterStream port, int mode) {
        super();
        this.mode = mode;
        this.port = port;
        count = 0;
    }

    /**
     * Builds a read thread whose timeout is count milliseconds. buf starts empty, so zero bytes
     * are seen when nothing arrives.
     */
    public PortIoThread(WifiTransport port, int count) {
        super();
        this.mode = 1;
        this.port = port;
        buf = new byte[0];
        this.count = count;
    }

    @Override
    public void run() {
        int count;
        int offset;
        switch (mode) {
            case 0:
                // Every branch uses port as a WifiTransport, so whichever constructor is used,
                // port must be one.
                WifiTransport port = (WifiTransport) this.port;
                super.run();
                try {
                    count = this.buf.length;
                    byte[] buf1 = new byte[10240];
                    // Sends buf in slices of at most 10240 bytes and flushes after each;
                    // buf.length - count marks the start of the next unsent slice. For 25000
                    // bytes, the slices are 10240, 10240 and 4520.
                    while (count > 0) {
                        offset = Math.min(count, 10240);
                        System.arraycopy(this.buf, this.buf.length - count, buf1, 0, offset);
                        count -= offset;
                        port.outputStream.write(buf1, 0, offset);
                        port.outputStream.flush();
                    }
                } catch (Exception e) {
                    Log.d("PRTLIB", "WriteData --> error " + e.getMessage());
                    this.count = -1;
                }
                return;
            case 1:
                port = (WifiTransport) this.port;
                // The local count is reused as elapsed polling time, so the timeout is read out
                // first.
                int timeout = this.count;
                super.run();
                count = 0;
                // Polls available() every timeout/10 ms, at least 1 ms. For example, timeout 3000
                // checks about ten times, 300 ms apart.
                while (count < timeout) {
                    try {
                        InputStream is = port.inputStream;
                        if (is != null) {
                            offset = is.available();
                            if (offset > 0) {
                                this.buf = new byte[offset];
                                port.inputStream.read(this.buf);
                                // Pushing count past the timeout ends the loop after a single
                                // read, and the bytes read replace buf.
                                count = timeout + 1;
                                continue;
                            }
                            try {
                                Thread.sleep(Math.max(timeout / 10, 1));
                                count += Math.max(timeout / 10, 1);
                                continue;
                            } catch (InterruptedException localInterruptedException) {
                                // stop polling
                            }
                        }
                    } catch (IOException ioe) {
                        // stop polling
                    }
                    // Reached when inputStream is null, the sleep is interrupted, or an I/O error
                    // occurs; buf then keeps its earlier contents.
                    break;
                }
                return;
            // Any mode other than 0 or 1 writes exactly like mode 0 but logs through PrinterLog.
            default:
                port = (WifiTransport) this.port;
                super.run();
                try {
                    count = this.buf.length;
                    byte[] buf = new byte[10240];
                    while (count > 0) {
                        offset = Math.min(count, 10240);
                        System.arraycopy(this.buf, this.buf.length - count, buf, 0, offset);
                        count -= offset;
                        port.outputStream.write(buf, 0, offset);
                        port.outputStream.flush();
                    }
                } catch (Exception e) {
                    PrinterLog.log("WriteData --> error " + e.getMessage());
                    this.count = -1;
                }
                return;
        }
    }
}
