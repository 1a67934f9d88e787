package command;

import serial.SerialPortManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Commands for the serial (SPI) printer, written to its port in the order appended; one that the
 * port does not take waits in commands for the next append. Also the builder of barcode commands.
 */
public final class CommandBuffer {
    public static ArrayList commands = new ArrayList<>();

    /** Queues the command, then writes the queued ones to the serial port, oldest first. */
    public void append(byte[] command) {
        synchronized (commands) {
            commands.add(command);
            while (!commands.isEmpty() && SerialPortManager.getInstance().write((byte[]) commands.get(0))) {
                commands.remove(0);
            }
        }
    }

    /**
     * GS k m n d1..dn for barcode system 0..8 (UPC-A, UPC-E, EAN13, EAN8, CODE39, ITF, CODABAR,
     * CODE93, CODE128); null when the system is unknown or the data does not fit it.
     */
    public static byte[] buildBarCode(int type, String data) {
        if (data == null || data.length() == 0 || type < 0 || type > 8) {
            return null;
        }
        if (type == 8 && !data.startsWith("{")) {
            data = "{B" + data;
        }
        int len = data.length();
        boolean digits = data.matches("[0-9]+");
        boolean valid;
        switch (type) {
            case 0: valid = digits && (len == 11 || len == 12); break;
            case 1: valid = digits && (len >= 6 && len <= 8 || len == 11 || len == 12); break;
            case 2: valid = digits && (len == 12 || len == 13); break;
            case 3: valid = digits && (len == 7 || len == 8); break;
            case 4: valid = data.matches("[0-9A-Z $%*+\\-./]+"); break;
            case 5: valid = digits && len % 2 == 0; break;
            case 6: valid = data.matches("[0-9A-Da-d$+\\-./:]+"); break;
            default: valid = data.matches("[\\x00-\\x7F]+") && len >= 2; break;
        }
        if (!valid || len > 255) {
            return null;
        }
        byte[] bytes = data.getBytes(StandardCharsets.US_ASCII);
        byte[] cmd = new byte[4 + bytes.length];
        cmd[0] = 29;
        cmd[1] = 107;
        cmd[2] = (byte) (65 + type);
        cmd[3] = (byte) bytes.length;
        System.arraycopy(bytes, 0, cmd, 4, bytes.length);
        return cmd;
    }
}
