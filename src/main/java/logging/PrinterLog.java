package logging;

import android.util.Log;

/**
 * The HPRT port classes' log, under one fixed tag.
 */
public final class PrinterLog {
    private PrinterLog() {
    }

    public static void log(String message) {
        Log.d("PrinterLog", message);
    }
}
