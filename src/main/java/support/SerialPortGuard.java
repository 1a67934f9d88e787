package support;

import java.io.File;

/**
 * Makes the serial device nodes readable and writable before the port is used.
 */
public final class SerialPortGuard {
    public static void checkAccess() {
        String path = serial.SerialPortManager.getInstance().devicePath;
        if (path == null) {
            return;
        }
        File device = new File(path);
        if (device.exists() && (!device.canRead() || !device.canWrite())) {
            device.setReadable(true, false);
            device.setWritable(true, false);
        }
    }
}
