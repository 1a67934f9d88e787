package printer;

import F2.H5;

public enum PrinterType {
    V1,
    V2;

    /**
     * A cached list of all constants, built once from values().
     */
    private static final X4.a_2 entries = H5.a(values());

    private PrinterType() {
    }
}
