package render;

import app.bridge.PrinterManager;
import app.printer.ConnectType;

import common.FontRegistry;

import font.FontEntry;

import serial.SerialPortManager;

import usb.printer.UsbPrinter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.File;

/**
 * The device model, direct writes to the printer, and text drawn with a given font.
 */
public final class TextRenderer {
    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceModel() {
        return getModel();
    }

    /** Writes the bytes on the current connection at once; true when they were written. */
    public static boolean write(byte[] data) {
        if (data == null || data.length == 0) {
            return true;
        }
        if (PrinterManager.connectType == ConnectType.SPI.value) {
            return SerialPortManager.getInstance().write(data);
        }
        UsbPrinter usbPrinter = PrinterManager.usbPrinter;
        return usbPrinter != null && usbPrinter.write(data) >= 0;
    }

    /** Finds the system's font files once. */
    public static void loadFonts() {
        if (FontRegistry.fonts.size() > 0) {
            return;
        }
        File[] files = new File("/system/fonts").listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (name.endsWith(".ttf") || name.endsWith(".otf")) {
                FontRegistry.fonts.add(new FontEntry(name, Typeface.createFromFile(file)));
            }
        }
    }

    public static Bitmap renderText(int width, String text) {
        return renderTextWithFont(width, null, text);
    }

    /** Draws the text black on white, width dots wide, with the manager's size and alignment. */
    public static Bitmap renderTextWithFont(int width, FontEntry font, String text) {
        PrinterManager manager = PrinterManager.getInstance();
        TextPaint paint = manager.paintFor(manager.fontSize);
        if (font != null) {
            paint.setTypeface(font.typeface);
        }
        paint.setColor(Color.BLACK);
        StaticLayout layout = manager.layoutFor(text, paint, width, manager.alignment);
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, layout.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        layout.draw(canvas);
        return bitmap;
    }
}
