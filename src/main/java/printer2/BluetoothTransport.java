/*
 * Moves bytes over a Bluetooth socket whose streams are assigned from outside the class, since
 * nothing here opens them. write sends data in pieces of up to 1024 bytes, read polls the input
 * stream until bytes arrive or the timeout runs out, and close releases input, output and socket
 * in that order, setting each field to null so a second call finds nothing to close.
 */
package printer2;

import logging.PrinterLog;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public final class BluetoothTransport implements Transport {
    public static final UUID serialPortUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public BluetoothDevice device;
    /**
     * These public fields are filled in by the caller, and write and read return false or an empty
     * array when their stream is null instead of throwing.
     */
    public BluetoothSocket socket;
    public OutputStream outputStream;
    public InputStream inputStream;

    @Override
    public boolean close() {
        try {
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
            if (socket != null) {
                socket.close();
                socket = null;
            }
            return true;
        } catch (IOException e) {
            PrinterLog.log("closeOperator: error ->" + e.getMessage());
            return true;
        }
    }

    @Override
    public boolean write(byte[] data) {
        int iOffset;
        int iBytes;
        try {
            if (data == null) {
                PrinterLog.log("bt writeData: error ->data == null");
                return false;
            }

            if (outputStream == null) {
                PrinterLog.log("bt writeData: error ->mmOutStream == null");
                return false;
            }

            // iOffset holds the total length and bytesRemaining counts down, so iOffset -
            // bytesRemaining is the next source index: for 2500 bytes the copies start at 0, 1024
            // and 2048 with sizes 1024, 1024 and 452. An empty array skips the loop and still
            // returns true.
            iOffset = data.length;
            int bytesRemaining = iOffset;
            byte[] buffer = new byte[1024];
            // send in chunks of at most 1024 bytes
            while (bytesRemaining > 0) {
                iBytes = Math.min(bytesRemaining, buffer.length);
                System.arraycopy(data, iOffset - bytesRemaining, buffer, 0, iBytes);
                outputStream.write(buffer, 0, iBytes);
                // Each piece is flushed on its own, so if a later piece fails, the method returns
                // false after the earlier pieces have already gone out.
                outputStream.flush();
                bytesRemaining -= iBytes;
            }
            return true;
        } catch (IOException e) {
            PrinterLog.log("bt writeData --> error " + e.getMessage());
            return false;
        }
    }

    @Override
    public byte[] read(long timeoutMillis) {
        long waitBlock;
        byte[] buffer;
        long elapsed;
        buffer = new byte[0];
        if (inputStream == null) {
            PrinterLog.log("bt readData --> error mmInStream == null");
            return buffer;
        }
        elapsed = 0;
        // poll the stream in steps of a tenth of the timeout, at least 1 ms
        while (elapsed < timeoutMillis) {
            try {
                int bytesAvailable = inputStream.available();
                if (bytesAvailable > 0) {
                    buffer = new byte[bytesAvailable];
                    inputStream.read(buffer);
                    return buffer;
                }
                // With a 1000 ms timeout each wait is 100 ms, giving about ten checks, and
                // timeouts under 10 ms step by 1 ms. A timeout of zero or less skips the loop and
                // returns the empty array.
                waitBlock = Math.max(timeoutMillis / 10, 1);
                Thread.sleep(waitBlock);
                elapsed += waitBlock;
            } catch (Exception e) {
                PrinterLog.log("bt readData --> error " + e.getMessage());
                return buffer;
            }
        }
        return buffer;
    }
}
