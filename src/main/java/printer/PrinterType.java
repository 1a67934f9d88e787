/*
 * Two printer kinds, V1 and V2, which choose the connect and print path.
 */
package printer;

import common.EnumEntriesUtils;

import kotlin.enums.EnumEntries;

public enum PrinterType {
    V1,
    V2;

    private static final EnumEntries entries = EnumEntriesUtils.enumEntries(values());

    private PrinterType() {
    }
}
