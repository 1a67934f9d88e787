package printerconnection;

import app.printer2.PrinterStream;

import printer2.Transport;

/**
 * One open HPRT connection over its transport. It is also a PrinterStream, so the label job
 * that goes over the V1 port goes the same way over this transport.
 */
public class PrinterConnection implements PrinterStream {
    public final Transport transport;

    public PrinterConnection(Transport transport) {
        this.transport = transport;
    }

    @Override
    public boolean close() {
        return transport.close();
    }

    @Override
    public byte[] readChunk(int timeout) {
        return transport.read(timeout);
    }

    /**
     * A failed write answers -1, as the port writes do; otherwise the number of bytes sent.
     */
    @Override
    public int writeBytes(byte[] data) {
        return transport.write(data) ? data.length : -1;
    }
}
