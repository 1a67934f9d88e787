/*
 * Closes a WifiTransport's streams and one of its sockets on a separate thread, and records the
 * outcome in success for a caller that joins the thread before reading it. Mode 0 closes the
 * instance socket, and any other mode closes the static backupSocket that all WifiTransport
 * instances share. The owner must really be a WifiTransport despite its PrinterStream type, or the
 * cast in run throws ClassCastException.
 */
package printer2;

import java.io.IOException;

import app.printer2.PrinterStream;

public final class CloseThread extends Thread {
    public final int mode;
    public final PrinterStream owner;

    /**
     * Stays false until run finishes a close, so read it only after join, as WifiTransport.close
     * and resetConnection do.
     */
    public boolean success = false;

    public CloseThread(PrinterStream owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    public final void run() {
        WifiTransport transport;
        switch (this.mode) {
            case 0:
                // mode 0 releases the primary socket
                transport = (WifiTransport) this.owner;
                // Closing goes input, output, then socket, and each field is set to null so
                // ReadThread and a repeated close find nothing left to close. A 500 ms pause
                // follows.
                super.run();
                try {
                    if (transport.inputStream != null) {
                        transport.inputStream.close();
                        transport.inputStream = null;
                    }
                    if (transport.outputStream != null) {
                        transport.outputStream.close();
                        transport.outputStream = null;
                    }
                    if (transport.socket != null) {
                        transport.socket.close();
                        transport.socket = null;
                    }
                    this.success = true;
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException interruptedException) {
                        this.success = false;
                    }
                } catch (IOException iOException) {
                    // An IOException from any close skips the remaining fields, leaving them open
                    // and not nulled.
                    this.success = false;
                    return;
                }
                break;
            default:
                // any other mode releases the backup socket
                transport = (WifiTransport) this.owner;

                super.run();
                try {
                    if (transport.inputStream != null) {
                        transport.inputStream.close();
                        transport.inputStream = null;
                    }
                    if (transport.outputStream != null) {
                        transport.outputStream.close();
                        transport.outputStream = null;
                    }
                    // backupSocket is static, so this closes and clears it for every
                    // WifiTransport, not just for the owner.
                    if (transport.backupSocket != null) {
                        transport.backupSocket.close();
                        transport.backupSocket = null;
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        this.success = false;
                    }
                    this.success = true;
                } catch (IOException e2) {
                    this.success = false;
                }
        }
    }
}
