package printer;

import common.EnumEntriesUtils;

public enum PrinterType {
    V1,
    V2;

    /**
     * A cached list of all constants, built once from values().
     */
    private static final X4.a_2 entries = EnumEntriesUtils.enumEntries(values());

    private PrinterType() {
    }
}
