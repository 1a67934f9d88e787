/*
 * Runs a background worker that takes print tasks off the shared IminPrintUtils queue one at a
 * time and turns each one into printer output through the PrinterManager singleton. Some task
 * types change shared rendering state on PrinterManager, such as alignment, typeface, style,
 * scale, text width and paper width. Later text and column tasks read that state when they are
 * rendered to bitmaps. Image tasks are normalized and prepared as their case requires, then packed
 * into a GS v 0 raster frame by one of the static converters. Query tasks pass a reply buffer and
 * a handler to runCommand instead of sending bytes.
 */
package app.bridge;

import util.BitmapUtils;
import util.ImageProcessor;
import logging.Logger;

import render.TextRenderer;

import task.PrintResult;
import task.PrintTask;

import font.FontEntry;

import app.printer.IminPrintUtils;

import bytes.ByteUtils;
import common.FontRegistry;

import command.CommandFiller;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.TextPaint;

public final class PrinterThread implements Runnable {
    /**
     * The bitmap most recently rendered or prepared by an image or text task. It is overwritten on
     * each such task and left unchanged by settings and raw-byte tasks.
     */
    public Bitmap lastBitmap;
    /**
     * Set by run just before it dispatches a task and cleared at the end of executeTask, so the
     * loop never starts a second task while one is in progress.
     */
    public boolean busy = false;
    /**
     * Bytes produced by the current task. executeTask resets this field at its start and returns
     * it at its end.
     */
    public byte[] output = new byte[0];

    @Override
    public final void run() {
        // Prepares a Looper for this worker thread, so Android code that needs one can run on it
        // while tasks execute.
        Looper.prepare();
        while (true) {
            try {
                try {
                    // While a task is in progress the loop only waits the 10 ms at the bottom and
                    // checks again.
                    if (!busy) {
                        if (IminPrintUtils.queue != null && IminPrintUtils.queue.size() > 0) {
                            // peek leaves the task at the head of the queue. It stays queued until
                            // executeTask removes it after the work is done.
                            PrintTask task = (PrintTask) IminPrintUtils.queue.peek();
                            if (task != null) {
                                busy = true;
                                executeTask(task);
                            }
                        } else {
                            // With an empty or missing queue, each pass waits 50 + 2 + 10 ms
                            // before polling again.
                            SystemClock.sleep(50);
                        }
                        SystemClock.sleep(2);
                    }
                } catch (Exception e) { e.printStackTrace(); }
            } catch (Exception e) { e.printStackTrace(); }
            SystemClock.sleep(10);
        }
    }

    /**
     * Runs a single task synchronously on the calling thread and dispatches on task.type. The code
     * then removes the task from the shared queue, clears busy and returns whatever bytes were
     * built. Unknown types produce an empty array.
     */
    public final byte[] executeTask(PrintTask task) {
        try {
            // Reset first so that settings-only cases, and cases that throw before assigning,
            // return an empty array instead of bytes left over from the previous task.
            output = new byte[0];

            if (IminPrintUtils.mode == 1) {
                Logger.log("IminPrintUtils_PrinterThread", "position:111   " + task.toString());
            }

            switch (task.type) {
                case 1:
                    PrinterManager.getInstance();
                    Logger.info("IminPrintUtilsTH", "getClearPrint  ");
                    // ESC @, the standard ESC/POS printer initialize command, sent on its own.
                    output = new byte[]{0x1B, 0x40};
                    PrinterManager.getInstance().sendBytes(output);
                    break;
                case 3:
                    output = task.data;
                    PrinterManager.getInstance().sendBytes(output);
                    break;
                case 4: {
                    PrinterManager manager = PrinterManager.getInstance();
                    int alignment = task.alignment;
                    Logger.log("test_1_22", "setAlignment   " + alignment);
                    // Only 0, 1 and 2 are mapped (left, center and opposite). Any other value
                    // keeps the alignment that was already set.
                    if (alignment == 0) {
                        manager.alignment = Layout.Alignment.ALIGN_NORMAL;
                    } else if (alignment == 1) {
                        manager.alignment = Layout.Alignment.ALIGN_CENTER;
                    } else if (alignment == 2) {
                        manager.alignment = Layout.Alignment.ALIGN_OPPOSITE;
                    }
                    break;
                }
                case 5:
                    PrinterManager.getInstance().setFontSize(task.intValue);
                    break;
                case 6: {
                    PrinterManager manager = PrinterManager.getInstance();
                    // A null typeface falls back to Typeface.DEFAULT. The paint is created lazily
                    // because a style or typeface task may be the first to touch it.
                    Typeface typeface = task.typeface;
                    if (typeface == null) {
                        typeface = Typeface.DEFAULT;
                    }
                    manager.typeface = typeface;
                    if (manager.textPaint == null) {
                        manager.textPaint = new TextPaint();
                    }
                    manager.textPaint.setTypeface(manager.typeface);
                    break;
                }
                case 7: {
                    PrinterManager manager = PrinterManager.getInstance();
                    manager.textStyle = task.intValue;
                    if (manager.textPaint == null) {
                        manager.textPaint = new TextPaint();
                    }
                    // The style is applied on top of the base typeface stored by case 6. A later
                    // case 6 sets the paint back to the unstyled base typeface, although textStyle
                    // keeps its value.
                    Typeface styled = Typeface.create(manager.typeface, manager.textStyle);
                    manager.textPaint.setTypeface(styled);
                    break;
                }
                case 8: {
                    PrinterManager manager = PrinterManager.getInstance();
                    float scale = task.floatValue;
                    // non-positive values fall back to the default of 1.0
                    manager.textScale = scale < 0.0F || scale == 0.0F ? 1.0F : scale;
                    break;
                }
                case 9:
                    PrinterManager.getInstance().forceReset();
                    break;
                case 10:
                    PrinterManager.getInstance().resetPrinter();
                    break;
                case 11:
                    PrinterManager.getInstance().setLineSpacing(task.floatValue);
                    break;
                case 12:
                    PrinterManager.getInstance();
                    // textWidth and paperWidth are static fields on PrinterManager. paperWidth is
                    // read by every raster converter below to decide the scaling.
                    PrinterManager.textWidth = task.intValue;
                    break;
                case 13:
                    PrinterManager.getInstance();
                    PrinterManager.paperWidth = task.intValue;
                    break;
                case 14:
                    PrinterManager.getInstance().setCodePage(task.intValue);
                    break;

                case 15:
                    // Columns are rendered to one bitmap from the parallel text, width, alignment
                    // and size arrays. The bitmap is then packed with the lower-threshold
                    // converter.
                    lastBitmap = PrinterManager.getInstance().renderColumnsText(task.columnTexts, task.columnWidths, task.columnAligns, task.columnSizes);
                    Logger.log("IminPrintUtils_PrinterThread", "------> printColumnsText 3      " + (lastBitmap == null));
                    output = toRasterBytesLowThreshold(lastBitmap);
                    PrinterManager.getInstance().sendBytes(output);
                    break;

                case 16:
                    lastBitmap = PrinterManager.getInstance().renderText(task.intValue, task.text);
                    output = toRasterBytesLowThreshold(this.lastBitmap);
                    PrinterManager.getInstance().sendBytes(output);
                    break;

                case 17:
                    lastBitmap = PrinterManager.getInstance().renderText(task.intValue, task.text);
                    output = toRasterBytesLowThreshold(this.lastBitmap);
                    PrinterManager.getInstance().sendBytes(output);
                    break;

                case 18:
                    // This text path sends encoded bytes directly and involves no bitmap, so
                    // lastBitmap is not touched.
                    output = PrinterManager.getInstance().encodeText(task.columnTexts);
                    PrinterManager.getInstance().sendBytes(output);
                    break;

                case 21:
                case 23:
                case 254:
                    // The full image pipeline: normalize, then prepare, then pack with threshold
                    // 118. Case 36 follows the same steps.
                    lastBitmap = BitmapUtils.normalize(task.bitmap);
                    lastBitmap = ImageProcessor.prepare(lastBitmap);
                    output = toRasterBytes(lastBitmap);
                    PrinterManager.getInstance().sendBytes(output);
                    break;

                case 22:
                case 24:
                    // Each bitmap becomes its own GS v 0 frame, and the frames are concatenated in
                    // list order and sent in a single call. An empty list sends an empty array.
                    for (int i = 0; i < task.bitmaps.size(); i++) {
                        Bitmap item = (Bitmap) task.bitmaps.get(i);
                        Bitmap normalized = BitmapUtils.normalize(item);
                        Bitmap prepared = ImageProcessor.prepare(normalized);
                        byte[] raster = toRasterBytes(prepared);
                        output = ByteUtils.concat(output, raster);
                    }
                    PrinterManager.getInstance().sendBytes(output);
                    break;

                case 26:
                    // The raw bitmap goes straight to the alpha-and-white bit packer, with no
                    // normalize or prepare step.
                    output = toMonoRaster(task.bitmap);
                    PrinterManager.getInstance().sendBytes(output);
                    break;

                case 27:
                case 28:
                    // These types skip normalize and only prepare the bitmap before packing.
                    lastBitmap = task.bitmap;
                    lastBitmap = ImageProcessor.prepare(lastBitmap);
                    output = toRasterBytes(lastBitmap);
                    PrinterManager.getInstance().sendBytes(output);
                    break;

                case 29: {
                    PrinterManager.getInstance();
                    int connectType = PrinterManager.connectType;
                    Logger.info("IminPrintUtilsTH",
                            "\u63a5\u6536\u5230\u8981\u6253\u5370\u7684\u6587\u5b57 bitmaps.size()=== 77373r6r6r6  connectType==     "
                            + connectType + "   0");
                    // The renderer receives the connection type along with the text. Trimming is
                    // applied only when a bitmap came back.
                    Bitmap bitmapNew = TextRenderer.renderText(connectType, task.text);
                    if (bitmapNew != null)
                        bitmapNew = BitmapUtils.trim(bitmapNew);

                    lastBitmap = bitmapNew;
                    output = toRasterBytesLowThreshold(bitmapNew);
                    PrinterManager.getInstance().sendBytes(output);
                    break;
                }

                case 30:
                    lastBitmap = PrinterManager.getInstance().renderText(task.text);
                    output = toRasterBytesLowThreshold(lastBitmap);

                    PrinterManager.getInstance().sendBytes(output);

                    break;

                case 31: {
                    PrinterManager.getInstance();
                    TextRenderer.loadFonts();
                    // Fonts are loaded, then the first registered entry is used. An empty registry
                    // throws here, and the catch below ends the task with nothing sent.
                    Bitmap anyFont = TextRenderer.renderTextWithFont(PrinterManager.connectType, (FontEntry) FontRegistry.fonts.get(0), task.text);
                    if (anyFont != null) anyFont = BitmapUtils.trim(anyFont);

                    lastBitmap = anyFont;
                    output = toRasterBytesLowThreshold(anyFont);

                    PrinterManager.getInstance().sendBytes(output);

                    break;
                }

                case 32: {
                    PrinterManager.getInstance();
                    TextRenderer.loadFonts();
                    Bitmap anyFontMulti = TextRenderer.renderTextWithFont(PrinterManager.connectType, (FontEntry) FontRegistry.fonts.get(0), task.text);
                    if (anyFontMulti != null) anyFontMulti = BitmapUtils.trim(anyFontMulti);

                    lastBitmap = anyFontMulti;
                    output = toRasterBytesLowThreshold(anyFontMulti);

                    PrinterManager.getInstance().sendBytes(output);

                    break;
                }

                case 33: {
                    lastBitmap = task.bitmap;
                    lastBitmap = ImageProcessor.prepare(lastBitmap);
                    output = toRasterBytesFit(lastBitmap);
                    PrinterManager.getInstance();
                    // queued as a result instead of being sent directly
                    PrintResult result = new PrintResult();
                    result.success = true;
                    result.finished = true;
                    result.data = output;
                    result.error = null;
                    // The packed frame is offered to PrinterManager.resultQueue as a finished,
                    // successful result carrying the bytes, rather than being passed to sendBytes.
                    PrinterManager.resultQueue.offer(result);
                    break;
                }

                case 34:
                    lastBitmap = BitmapUtils.normalize(task.bitmap);
                    // Error-diffused output, used for both of these types after normalizing. No
                    // separate prepare call appears here because toDitheredRaster calls prepare
                    // itself.
                    output = toDitheredRaster(lastBitmap);
                    PrinterManager.getInstance().sendBytes(output);
                    break;

                case 35:
                    lastBitmap = BitmapUtils.normalize(task.bitmap);
                    output = toDitheredRaster(lastBitmap);
                    PrinterManager.getInstance().sendBytes(output);
                    break;

                case 36:
                    lastBitmap = BitmapUtils.normalize(task.bitmap);
                    lastBitmap = ImageProcessor.prepare(lastBitmap);
                    output = toRasterBytes(lastBitmap);
                    PrinterManager.getInstance().sendBytes(output);
                    break;

                case 80:
                case 81: {
                    // runCommand gets a 5-byte reply buffer, the command bytes from the task, and
                    // a CommandFiller built with the task and 3.
                    byte[] reply = new byte[5];
                    PrinterManager.getInstance().runCommand(reply, task.data, new CommandFiller(task, 3));
                    break;
                }

                case 82: {
                    // Same call shape as above, but with a 19-byte reply buffer and a MultiHandler
                    // built with the task and 4.
                    byte[] reply = new byte[19];
                    PrinterManager.getInstance().runCommand(reply, task.data, new MultiHandler(task, 4));
                    break;
                }

                // Unhandled types do nothing, yet the task is still removed from the queue after
                // the switch.
                default:
                    break;
            }
        } catch (Exception e) {
            // Catching here means a failing task still reaches the removal and the busy reset
            // below. Because run only peeks, a task that escaped this catch would stay at the head
            // of the queue.
            e.printStackTrace();
        }

        //执行完毕移除任务
        IminPrintUtils.queue.remove(task);

        // busy is cleared only after the task has left the queue, so the next peek in run sees the
        // following task.
        busy = false;
        return this.output;
    }

    public static byte[] toRasterBytes(Bitmap bitmap) {

        int targetWidth = PrinterManager.paperWidth;
        Logger.log("IminPrintUtils_PrinterThread",
                com.google.android.recaptcha.internal.a_2.l("------>返回值 getBitmapByte newWidth ", "     ", targetWidth)
                        .append(bitmap.getWidth()).toString());

        Logger.log("IminPrintUtils_PrinterThread", "------>返回值 getBitmapByte newWidth 3 " + targetWidth + "     " + bitmap.getWidth());
        // Rounds the paper width up to a whole number of bytes. For example, 380 becomes 384 and
        // 576 stays 576.
        int newWidth = (targetWidth + 7) / 8 * 8;
        int newHeight = newWidth * bitmap.getHeight() / bitmap.getWidth();
        // Only wider bitmaps are scaled, keeping the aspect ratio. An 800x400 bitmap on 576-dot
        // paper becomes 576x288. Narrower bitmaps keep their size.
        if (bitmap.getWidth() > targetWidth) {
            bitmap = ImageProcessor.scale(newWidth, newHeight, bitmap);
        }
        // The row length in bytes is the width divided by 8, rounded up. A width of 20 gives 3.
        int widthBytes = (bitmap.getWidth() % 8 == 0) ? bitmap.getWidth() / 8 : bitmap.getWidth() / 8 + 1;
        int heightDots = bitmap.getHeight();
        byte[] raster = ImageProcessor.toRasterData(bitmap, 118);
        byte[] result = new byte[8 + raster.length];
        // GS v 0 with mode 0: the ESC/POS raster bit image command. After it come the width in
        // bytes and the height in dots, then the packed rows.
        result[0] = 0x1D;
        result[1] = 0x76;
        result[2] = 0x30;
        result[3] = 0;
        // Both sizes are written low byte first, as the command requires. A height of 300 gives 44
        // and 1.
        result[4] = (byte) (widthBytes % 256);
        result[5] = (byte) (widthBytes / 256);
        result[6] = (byte) (heightDots % 256);
        result[7] = (byte) (heightDots / 256);
        for (int i = 0; i < raster.length; i++) {
            result[i + 8] = raster[i];
        }
        return result;
    }

    public static byte[] toMonoRaster(Bitmap bitmap0) {
        Bitmap bitmap;
        Logger.log("IminPrintUtils_PrinterThread", "------>返回值 getBitmapByte1 3      " + bitmap0.getWidth());

        int targetWidth = PrinterManager.paperWidth;
        // The same rule as toRasterBytes: scale down to the rounded paper width only when the
        // bitmap is wider. Here the Android scaler is used with filtering.
        if (bitmap0.getWidth() > targetWidth ) {
            int newWidth = (targetWidth + 7) / 8 * 8;
            int newHeight = newWidth * bitmap0.getHeight() / bitmap0.getWidth();

            Logger.log("IminPrintUtils_PrinterThread",
                    com.google.android.recaptcha.internal.a_2.l("------>返回值 getBitmapByte newWidth 2  ", "     ", targetWidth)
                            .append(bitmap0.getWidth()).toString());
            bitmap = Bitmap.createScaledBitmap(bitmap0, newWidth, newHeight, true);
        }else {
            bitmap = bitmap0;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] rgb = new int[width * height];
        int gray;
        bitmap.getPixels(rgb, 0, width, 0, 0, width, height);
        // bitLen is the row length in bytes and remain is the count of pixels in a partial last
        // byte. A width of 20 gives 3 bytes with 4 left over.
        int bitLen = width / 8;
        int remain = width % 8;
        if (remain > 0) {
            bitLen++;
        }
        byte[] result = new byte[bitLen * height + 8];
        int k = 0;
        result[k++] = 0x1D; // GS
        result[k++] = 0x76; // v
        result[k++] = 0x30; // 0
        result[k++] = 0x00;
        result[k++] = (byte) bitLen; // xL
        result[k++] = (byte) (bitLen >> 8); // xH
        result[k++] = (byte) height; // yL
        result[k++] = (byte) (height >> 8); // yH

        // n walks the pixel array row by row. All but the last byte of each row take 8 pixels,
        // most significant bit first.
        int n = 0;
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < bitLen - 1; j++) {
                // A pixel sets its bit when its ARGB int is below -1. That is true for any pixel
                // whose alpha has its top bit set, except opaque white (-1). Pixels with lower
                // alpha, including fully transparent ones, stay unset.
                gray = (rgb[n++] < -1 ? 128 : 0) +
                        (rgb[n++] < -1 ? 64 : 0) +
                        (rgb[n++] < -1 ? 32 : 0) +
                        (rgb[n++] < -1 ? 16 : 0) +
                        (rgb[n++] < -1 ? 8 : 0) +
                        (rgb[n++] < -1 ? 4 : 0) +
                        (rgb[n++] < -1 ? 2 : 0) +
                        (rgb[n++] < -1 ? 1 : 0);
                result[k++] = (byte) (gray);
            }
            // The last byte of a row takes 8 pixels when the width is a multiple of 8. Otherwise
            // it takes remain pixels, packed from bit 7 down, with the low bits left at zero. For
            // a width of 20, the last 4 pixels fill bits 7 to 4.
            if (remain == 0) {
                gray = 0;
                for (int m = 8; m > remain; m--) {
                    if (rgb[n++] < -1) {
                        gray += 1 << (m - 1);
                    }
                }
            } else {
                gray = 0;
                for (int m = 0; m < remain; m++) {
                    if (rgb[n++] < -1) {
                        gray += 1 << (7 - m);
                    }
                }
            }
            result[k++] = (byte) gray;
        }
        return result;
    }

    /**
     * Packs the frame the same way as toRasterBytes, with scaling to the rounded paper width and
     * threshold 118. Its result is what case 33 queues instead of sending.
     */
    public static byte[] toRasterBytesFit(Bitmap bitmap2) {
        Bitmap bitmap;
        Logger.log("IminPrintUtils_PrinterThread", "------>返回值 getBitmapByte2 3      " + bitmap2.getWidth());
        int targetWidth = PrinterManager.paperWidth;
        int newWidth = (targetWidth + 7) / 8 * 8;
        int newHeight = newWidth * bitmap2.getHeight() / bitmap2.getWidth();
        if (bitmap2.getWidth() > targetWidth) {
            bitmap = ImageProcessor.scale(newWidth, newHeight, bitmap2);
        }else {
            bitmap = bitmap2;
        }
        int widthBytes = (bitmap.getWidth() % 8 == 0) ? bitmap.getWidth() / 8 : bitmap.getWidth() / 8 + 1;
        int heightDots = bitmap.getHeight();
        byte[] raster = ImageProcessor.toRasterData(bitmap, 118);
        byte[] result = new byte[8 + raster.length];
        result[0] = 0x1D;
        result[1] = 0x76;
        result[2] = 0x30;
        result[3] = 0;
        result[4] = (byte) (widthBytes % 256);
        result[5] = (byte) (widthBytes / 256);
        result[6] = (byte) (heightDots % 256);
        result[7] = (byte) (heightDots / 256);
        for (int i = 0; i < raster.length; i++) {
            result[i + 8] = raster[i];
        }
        return result;
    }

    /**
     * Scales and prepares the bitmap, turns it to gray, and dithers it to pure black and white
     * with Floyd-Steinberg error diffusion. The two-level bitmap is then packed with threshold 98.
     */
    public static byte[] toDitheredRaster(Bitmap src) {
        Bitmap bitmap;
        Logger.log("IminPrintUtils_PrinterThread", "------>返回值 getBitmapByte2 3      " + src.getWidth());

        int targetWidth = PrinterManager.paperWidth;
        int newWidth = (targetWidth + 7) / 8 * 8;
        int newHeight = newWidth * src.getHeight() / src.getWidth();
        if (src.getWidth() > targetWidth) {
            bitmap = ImageProcessor.scale(newWidth, newHeight, src);
        }else {
            bitmap = src;
        }
            bitmap = ImageProcessor.prepare(bitmap);
        Bitmap result = bitmap;

        // Draws the bitmap through a zero-saturation color matrix into a new bitmap with the same
        // config, so the red, green and blue channels carry one gray value.
        Bitmap bmpMonochrome = Bitmap.createBitmap(result.getWidth(), result.getHeight(), result.getConfig());
        Canvas canvas = new Canvas(bmpMonochrome);
        ColorMatrix ma = new ColorMatrix();
        ma.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(ma));
        canvas.drawBitmap(result, 0, 0, paint);
        int width = bmpMonochrome.getWidth();
        int height = bmpMonochrome.getHeight();
        int[] pixels = new int[width * height];
        bmpMonochrome.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] gray = new int[pixels.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Since the channels are equal after desaturation, the red byte is used as the
                // gray level from 0 to 255.
                int gray1 = pixels[width * y + x];
                int R = (gray1 & 0xff0000) >> 16;
                gray[width * y + x] = R;
            }
        }
        // Floyd-Steinberg error diffusion
        int error = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = width * y + x;
                int oldpixel = gray[index];

                // Gray at 128 or above becomes white and carries the error old − 255. Lower values
                // become black and carry the error old. Gray values of diffused neighbours may
                // leave the 0 to 255 range, and the same comparison still applies.
                if (oldpixel >= 128) {
                    pixels[index] = 0xffffffff;
                    error = oldpixel - 255;
                } else {
                    pixels[index] = 0xff000000;
                    error = oldpixel;
                }
                // Interior pixels pass 7/16 of the error right, 3/16 down-left (skipped in column
                // 0), 5/16 down and 1/16 down-right. Integer division truncates: an error of 100
                // gives 43, 18, 31 and 6.
                if (x < width - 1 && y < height - 1) {
                    int rightPixel = gray[width * y + x + 1];
                    gray[width * y + x + 1] = rightPixel + (error * 7 / 16);

                    if (x > 0) {
                        int leftdownPixel = gray[width * (y + 1) + x - 1];
                        gray[width * (y + 1) + x - 1] = leftdownPixel + (error * 3 / 16);
                    }
                    int underPixel = gray[width * (y + 1) + x];
                    gray[width * (y + 1) + x] = underPixel + (error * 5 / 16);
                    int rightdownPixel = gray[width * (y + 1) + x + 1];
                    gray[width * (y + 1) + x + 1] = rightdownPixel + (error * 1 / 16);
                } else if (x == width - 1 && y < height - 1) {
                    int underPixel = gray[width * (y + 1) + x];
                    gray[width * (y + 1) + x] = underPixel + (error * 5 / 16);
                } else if (x < width - 1 && y == height - 1) {
                    int rightPixel = gray[width * y + x + 1];
                    gray[width * y + x + 1] = rightPixel + (error * 7 / 16);
                }
            }
        }
        // A fresh bitmap receives the black and white pixels, so the desaturated copy is not
        // written back.
        bmpMonochrome = Bitmap.createBitmap(width, height, bmpMonochrome.getConfig());
        bmpMonochrome.setPixels(pixels, 0, width, 0, 0, width, height);

        int widthBytes = (bmpMonochrome.getWidth() % 8 == 0) ? bmpMonochrome.getWidth() / 8 : bmpMonochrome.getWidth() / 8 + 1;
        int heightDots = bmpMonochrome.getHeight();
        // The dithered pixels are already pure black or white, and this packing uses threshold 98,
        // as toRasterBytesLowThreshold does.
        byte[] raster = ImageProcessor.toRasterData(bmpMonochrome, 98);
        byte[] cmd = new byte[8 + raster.length];
        cmd[0] = 0x1D;
        cmd[1] = 0x76;
        cmd[2] = 0x30;
        cmd[3] = 0;
        cmd[4] = (byte) (widthBytes % 256);
        cmd[5] = (byte) (widthBytes / 256);
        cmd[6] = (byte) (heightDots % 256);
        cmd[7] = (byte) (heightDots / 256);
        for (int i = 0; i < raster.length; i++) {
            cmd[i + 8] = raster[i];
        }
        return cmd;
    }


    /**
     * This differs from toRasterBytes only in passing 98 instead of 118 to toRasterData. It is
     * used for rendered text and columns.
     */
    public static byte[] toRasterBytesLowThreshold(Bitmap src) {
        Logger.log("IminPrintUtils_PrinterThread", "------>返回值 getBitmapByte2 3      " + src.getWidth());

        // Applies the same scale-down rule as the other converters: a bitmap wider than paperWidth
        // is scaled to the width rounded up to a multiple of 8.
        int targetWidth = PrinterManager.paperWidth;
        int newWidth = (targetWidth + 7) / 8 * 8;

        // The height is scaled in the same ratio using integer division. A 1000x250 bitmap on
        // 576-dot paper gives 576 × 250 / 1000 = 144.
        int newHeight = newWidth * src.getHeight() / src.getWidth();
        if (src.getWidth() > targetWidth)
            src = ImageProcessor.scale(newWidth, newHeight, src);

        int widthBytes = (src.getWidth() % 8 == 0) ? src.getWidth() / 8 : src.getWidth() / 8 + 1;
        int heightDots = src.getHeight();
        byte[] raster = ImageProcessor.toRasterData(src, 98);
        byte[] cmd = new byte[8 + raster.length];
        cmd[0] = 0x1D;
        cmd[1] = 0x76;
        cmd[2] = 0x30;
        cmd[3] = 0;
        cmd[4] = (byte) (widthBytes % 256);
        cmd[5] = (byte) (widthBytes / 256);
        cmd[6] = (byte) (heightDots % 256);
        cmd[7] = (byte) (heightDots / 256);
        for (int i = 0; i < raster.length; i++) cmd[i + 8] = raster[i];
        return cmd;
    }
}
