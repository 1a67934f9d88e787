package printerhelper;

import android.app.Application;

/**
 * The application the HPRT V2 connects take their system services from. It is set on the first
 * connect and stays for the process.
 */
public final class PrinterContext {
    public static Application application;

    private PrinterContext() {
    }
}
