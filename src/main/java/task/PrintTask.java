/*
 * A mutable holder for one printer job. The producer sets type and whichever input fields that
 * type needs. The other fields keep their defaults (null, 0 or false).
 */
package task;

import app.printer.ConnectType;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import java.util.ArrayList;

/**
 * One queued printer job: type selects the PrinterThread case, the other fields are its input.
 */
public final class PrintTask {
    public int type;
    public byte[] data;
    public int intValue;
    public float floatValue;
    public String text;
    public boolean antiWhite;
    public int alignment;
    public Typeface typeface;
    public Bitmap bitmap;
    public ArrayList bitmaps;
    public String[] columnTexts;
    public int[] columnWidths;
    public int[] columnAligns;
    public int[] columnSizes;
    public ConnectType connectType;

    @Override
    public String toString() {
        // data shows only as its length, e.g. a 3-byte array gives "data=3 bytes" and null gives
        // 0; bitmaps, typeface and the column arrays are left out.
        return "PrintTask{type=" + type + ", intValue=" + intValue + ", floatValue=" + floatValue
                + ", text=" + text + ", alignment=" + alignment
                + ", data=" + (data == null ? 0 : data.length) + " bytes}";
    }
}
