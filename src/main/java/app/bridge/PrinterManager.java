package app.bridge;

import app.printer.ConnectType;

import callbacks.ResponseCallback;

import command.CommandBuffer;

import logging.Logger;

import printer.status.PrinterStatusThread;
import printer.status.StatusReadThread;

import render.TextRenderer;

import serial.SerialPortManager;

import task.PrintResult;

import usb.printer.UsbPrinter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.nio.charset.Charset;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The iMin printer's shared state: connection type, paper width and text settings, the workers,
 * the rendering of text and columns to bitmaps, and the sending of bytes to the printer.
 */
public final class PrinterManager {
    public static PrinterManager instance;
    public static int connectType = -1;
    public static int mode = 0;
    /** Dot width of the paper; every raster is scaled to fit it. */
    public static int paperWidth = 384;
    /** Width in dots of the area text is laid out in; 0 uses the whole paper width. */
    public static int textWidth = 0;
    /** -1 while no printer is connected. */
    public static int printerState = -1;
    public static UsbPrinter usbPrinter;
    /** Byte chunks waiting for PrintThread to write them. */
    public static volatile CopyOnWriteArrayList bufferList = new CopyOnWriteArrayList<>();
    /** The chunk PrintThread is writing right now. */
    public static volatile CopyOnWriteArrayList pendingList = new CopyOnWriteArrayList<>();
    public static volatile LinkedBlockingQueue<PrintResult> resultQueue = new LinkedBlockingQueue<>();

    public String deviceModel = "";
    public boolean resetOnChange = false;
    public PrinterThread printerThread;
    public PrintThread printThread;
    public PrinterStatusThread printerStatusThread;
    public StatusReadThread readThread;

    public Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
    public TextPaint textPaint;
    public Typeface typeface = Typeface.DEFAULT;
    public int textStyle = Typeface.NORMAL;
    public int fontSize = 24;
    /** Line spacing multiplier. */
    public float textScale = 1.0F;
    /** Extra line spacing in dots. */
    public float lineSpacing = 0.0F;
    public Charset charset = Charset.forName("GB18030");

    public static PrinterManager getInstance() {
        if (instance == null) {
            synchronized (PrinterManager.class) {
                if (instance == null) {
                    instance = new PrinterManager();
                }
            }
        }
        return instance;
    }

    /** Back to the default text settings. */
    public void reset() {
        alignment = Layout.Alignment.ALIGN_NORMAL;
        typeface = Typeface.DEFAULT;
        textStyle = Typeface.NORMAL;
        fontSize = 24;
        textScale = 1.0F;
        lineSpacing = 0.0F;
        textWidth = 0;
        textPaint = new TextPaint();
        textPaint.setTypeface(typeface);
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getModelName() {
        return TextRenderer.getModel();
    }

    public static boolean isSerialPrinter() {
        return SerialPortManager.getInstance().opened;
    }

    public boolean isSpiConnected() {
        return connectType == ConnectType.SPI.value;
    }

    /** Opens the current connection again and records whether the printer is there. */
    public void reconnect() {
        boolean connected;
        if (isSpiConnected()) {
            connected = SerialPortManager.getInstance().open();
        } else {
            if (usbPrinter == null) {
                usbPrinter = UsbPrinter.getInstance();
            }
            if (!usbPrinter.isOpen) {
                usbPrinter.open();
            }
            connected = usbPrinter.isOpen;
        }
        synchronized (PrinterManager.class) {
            printerState = connected ? 0 : -1;
        }
        Logger.log("IminPrintUtils_PrinterManager", "reconnect connectType=" + connectType + " state=" + printerState);
    }

    /** Drops what is waiting to be printed and closes the serial port. */
    public static void clearPrinter() {
        bufferList.clear();
        pendingList.clear();
        CommandBuffer.commands.clear();
        SerialPortManager.getInstance().close();
        synchronized (PrinterManager.class) {
            printerState = -1;
        }
    }

    public void forceReset() {
        clearPrinter();
        reset();
        reconnect();
        sendCommand(new byte[]{27, 64});
    }

    public void resetPrinter() {
        reset();
        sendBytes(new byte[]{27, 64});
    }

    public void setFontSize(int size) {
        // sizes outside 1..100 fall back to the default
        fontSize = size < 1 || size > 100 ? 24 : size;
    }

    public void setLineSpacing(float spacing) {
        lineSpacing = spacing < 0.0F ? 0.0F : spacing;
    }

    /** Page format 1 is the 80 mm roll (576 dots), any other the 58 mm roll (384 dots). */
    public void setCodePage(int format) {
        paperWidth = format == 1 ? 576 : 384;
    }

    /** The paint for text of the given size, with the current typeface and style. */
    public TextPaint paintFor(int size) {
        TextPaint paint = new TextPaint(textPaint == null ? new TextPaint() : textPaint);
        paint.setAntiAlias(true);
        if (paint.getTypeface() == null) {
            paint.setTypeface(Typeface.create(typeface, textStyle));
        }
        paint.setTextSize(size);
        return paint;
    }

    public StaticLayout layoutFor(String text, TextPaint paint, int width, Layout.Alignment align) {
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(align)
                .setLineSpacing(lineSpacing, textScale)
                .setIncludePad(false)
                .build();
    }

    public Bitmap renderText(String text) {
        return renderText(0, text);
    }

    /** Draws the text across the paper; mode 1 draws it white on black. */
    public Bitmap renderText(int mode, String text) {
        TextPaint paint = paintFor(fontSize);
        int width = textWidth > 0 && textWidth < paperWidth ? textWidth : paperWidth;
        paint.setColor(mode == 1 ? Color.WHITE : Color.BLACK);
        StaticLayout layout = layoutFor(text, paint, width, alignment);
        Bitmap bitmap = Bitmap.createBitmap(paperWidth, Math.max(1, layout.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(mode == 1 ? Color.BLACK : Color.WHITE);
        layout.draw(canvas);
        return bitmap;
    }

    /**
     * Draws one row of columns: each column takes its share of the paper by weight, is aligned
     * 0 left, 1 centre or 2 right, and drawn at its own font size.
     */
    public Bitmap renderColumnsText(String[] texts, int[] widths, int[] aligns, int[] sizes) {
        int total = 0;
        for (int w : widths) {
            total += w;
        }
        if (total <= 0) {
            return null;
        }
        StaticLayout[] layouts = new StaticLayout[texts.length];
        int height = 1;
        for (int i = 0; i < texts.length; i++) {
            int columnWidth = paperWidth * widths[i] / total;
            Layout.Alignment align = aligns[i] == 1 ? Layout.Alignment.ALIGN_CENTER
                    : aligns[i] == 2 ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_NORMAL;
            TextPaint paint = paintFor(sizes[i] < 1 ? fontSize : sizes[i]);
            paint.setColor(Color.BLACK);
            String text = texts[i] == null ? "" : texts[i];
            layouts[i] = layoutFor(text, paint, Math.max(1, columnWidth), align);
            height = Math.max(height, layouts[i].getHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(paperWidth, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        int left = 0;
        for (int i = 0; i < texts.length; i++) {
            canvas.save();
            canvas.translate(left, 0);
            layouts[i].draw(canvas);
            canvas.restore();
            left += paperWidth * widths[i] / total;
        }
        return bitmap;
    }

    /** The lines as printer text in the printer's charset, each ended by a line feed. */
    public byte[] encodeText(String[] lines) {
        StringBuilder builder = new StringBuilder();
        for (String line : lines) {
            builder.append(line).append('\n');
        }
        return builder.toString().getBytes(charset);
    }

    /** Queues bytes for PrintThread to write to the printer. */
    public void sendBytes(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        bufferList.add(data);
    }

    /** Writes bytes to the printer at once, on the current connection. */
    public static void sendCommand(byte[] data) {
        TextRenderer.write(data);
    }

    /**
     * Writes the command and reads the printer's reply into the reply buffer; the callback gets
     * what arrived.
     */
    public void runCommand(byte[] reply, byte[] command, ResponseCallback callback) {
        int len = -1;
        if (isSpiConnected()) {
            SerialPortManager serial = SerialPortManager.getInstance();
            if (serial.write(command)) {
                len = serial.read(reply);
            }
        } else if (usbPrinter != null && usbPrinter.write(command) > 0) {
            len = usbPrinter.read(reply);
        }
        byte[] response = null;
        if (len > 0) {
            response = new byte[len];
            System.arraycopy(reply, 0, response, 0, len);
        }
        callback.onStatusReceived(len > 0, response);
    }

    // ---- status members (status helper) ----
    /** Status queries sent and still waiting for their reply. */
    public static final CopyOnWriteArrayList<ResponseCallback> pendingRequests = new CopyOnWriteArrayList<>();
    /** The last status published by PrinterStatusThread. */
    public static int lastStatus = -1;
    public static int cachedStatus = -1;

    /** Sends a status query and hands the reply to the callback; the query is pending meanwhile. */
    public void sendQuery(byte[] reply, byte[] command, ResponseCallback callback) {
        pendingRequests.add(callback);
        try {
            runCommand(reply, command, callback);
        } finally {
            pendingRequests.remove(callback);
        }
    }

    /**
     * Decodes an offline status byte (DLE EOT 2): bit 2 cover open (3), bit 5 paper end (7), bit 6
     * error (99), otherwise 0; 0xFF, a line nobody drives, is -1.
     */
    public int decodeStatusByte(byte status) {
        if (status == (byte) 0xFF) {
            return -1;
        }
        if ((status & 0x04) != 0) {
            return 3;
        }
        if ((status & 0x20) != 0) {
            return 7;
        }
        if ((status & 0x40) != 0) {
            return 99;
        }
        return 0;
    }

    /** A status byte has bits 1 and 4 set and bits 0 and 7 clear; any other byte is -1. */
    public static int toStatusCode(byte status) {
        if ((status & 0x93) != 0x12) {
            return -1;
        }
        return getInstance().decodeStatusByte(status);
    }

    /** Serial printers answer with their own status code instead of status bits. */
    public boolean usesRawStatusByte() {
        return isSpiConnected();
    }

    public boolean hasNativeStatus() {
        return common.NativeStatusReader.isAvailable();
    }

    public boolean supportsStatusPolling() {
        return connectType == ConnectType.USB.value || connectType == ConnectType.SPI.value;
    }

    public void resetStatus() {
        synchronized (PrinterManager.class) {
            lastStatus = -1;
            cachedStatus = -1;
        }
    }
    // ---- end status members ----
}
