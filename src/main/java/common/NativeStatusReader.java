package common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * Reads the status the printer driver publishes in its status node (one number), on devices
 * whose driver has one.
 */
public final class NativeStatusReader {
    public static String path = "/sys/class/printer/status";
    private static volatile int status = -1;

    public static boolean isAvailable() {
        return new File(path).exists();
    }

    /**
     * Reads the node again. The status is -1 when it cannot be read.
     */
    public static void refresh() {
        int value = -1;
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line = reader.readLine();
            if (line != null) {
                value = Integer.parseInt(line.trim());
            }
        } catch (Exception ignored) {
        }
        status = value;
    }

    public static int readStatus() {
        return status;
    }
}
