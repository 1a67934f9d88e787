/*
 * Runnable that decodes an encoded image into an ARGB_8888 bitmap, checks its pixel size against
 * the expected layout, and sends it to HprtLabelPrinter.printLabel. V1 uses the direct call, and
 * V2 passes the callback's current connection. On success it reports a map with sentToSdk true and
 * the SDK status code through the callback and result. Any exception, whether from decoding, a
 * size mismatch or a closed connection, is reported as label_print_failed. Once a bitmap has been
 * decoded, it is recycled on every path.
 */
package printer;

import kotlin.NoWhenBranchMatchedException;

import C4.q_2;

import kotlin.Pair;
import kotlin.collections.MapsKt;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import printerconnection.PrinterConnection;

public final class BitmapPrintTask  implements Runnable {
    public final byte[] imageData;

    public final int expectedWidth;

    public final int expectedHeight;

    public final PrinterType type;

    public final HprtLabelPrinter callback;

    public final double widthMm;

    public final double heightMm;

    public final int copies;

    public final String printMethod;

    public final q_2 result;

    public BitmapPrintTask(
            byte[] imageData,
            int expectedWidth,
            int expectedHeight,
            PrinterType type,
            HprtLabelPrinter callback,
            double widthMm,
            double heightMm,
            int copies,
            String printMethod,
            q_2 result
    ) {

        this.imageData = imageData;

        this.expectedWidth = expectedWidth;

        this.expectedHeight = expectedHeight;

        this.type = type;

        this.callback = callback;

        this.widthMm = widthMm;

        this.heightMm = heightMm;

        this.copies = copies;

        this.printMethod = printMethod;

        this.result = result;

    }

    @Override

    public final void run() {

        // Declared outside the try so the finally block can reach it and recycle it whatever
        // happened.
        Bitmap bitmap = null;

        try {

            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            // decodeByteArray returns null rather than throwing when the bytes are not an image; a
            // null imageData throws at imageData.length and is reported by the catch.
            bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length, options);

            if (bitmap == null) {

                throw new IllegalArgumentException("No se pudo decodificar la vista de impresión.");

            }

            // The decoded size must equal the validated layout exactly. The size in mm is
            // passed separately to printLabel.
            if (bitmap.getWidth() != expectedWidth || bitmap.getHeight() != expectedHeight) {

                throw new IllegalArgumentException("Las dimensiones del bitmap no coinciden con el layout validado.");

            }

            // Switching on a null type throws NullPointerException, which the catch reports like
            // any other failure.
            switch (type) {

                case V1: {

                    int returnCode = HprtLabelPrinter.printLabel(bitmap, widthMm, heightMm, copies, printMethod);

                    // Both branches report the same shape, for example sentToSdk=true and
                    // sdkStatusCode=0 when printLabel returns 0.
                    callback.sendSuccess(result, MapsKt.mapOf(
                            new Pair("sentToSdk", Boolean.TRUE),
                            new Pair("sdkStatusCode", returnCode)
                    ));

                    break;

                }

                case V2: {

                    // A V2 label goes over the V2 connection's transport with the same job as V1.
                    PrinterConnection connection = callback.getConnection();

                    // A missing connection is turned into an exception so the catch reports it as
                    // label_print_failed.
                    if (connection == null) {
                        throw new IllegalStateException("La conexión HPRT está cerrada.");
                    }

                    int returnCode = HprtLabelPrinter.printLabel(connection, bitmap, widthMm, heightMm, copies, printMethod);

                    callback.sendSuccess(result, MapsKt.mapOf(
                            new Pair("sentToSdk", Boolean.TRUE),
                            new Pair("sdkStatusCode", returnCode)
                    ));

                    break;

                }

                default:

                    // Reached only if PrinterType gains a constant that this switch does not
                    // handle.
                    throw new NoWhenBranchMatchedException();

            }

        } catch (Exception e) {

            // Only Exception is caught, so an Error such as OutOfMemoryError from decoding
            // propagates, though the finally block still runs.
            callback.sendError(result, "label_print_failed", HprtLabelPrinter.errorMessage(e, "El SDK no pudo enviar la etiqueta."));

        } finally {

            if (bitmap != null) {

                // Frees the pixel memory; this is sound here because printLabel has already
                // returned and nothing else holds the bitmap.
                bitmap.recycle();

            }

        }

    }
}
