/*
 * Runs IminPrintUtils end to end under Robolectric with native graphics, against a fake USB
 * printer, and matches what its worker threads send against printer commands. setUp registers a
 * device with UsbPrinter's ids and starts MainActivity; tearDown stops the named workers through
 * the sleep shadow and resets static state. fill, expect and raster read the outgoing stream bit
 * by bit, with pos marking the last match, so commands must arrive in order.
 */
package app.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextPaint;

import app.bridge.PrintThread;
import app.bridge.PrinterManager;
import app.bridge.PrinterThread;

import com.kgm.pos.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import serial.SerialPortManager;

import task.PrintTask;
import usb.printer.UsbPrinter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = IminPrintUtilsTest.RealSleep.class)
public class IminPrintUtilsTest {
    /** The workers' SystemClock.sleep really sleeps; once stop is set it ends their loops. */
    @Implements(SystemClock.class)
    public static class RealSleep {
        static volatile Thread owner;
        static volatile boolean stop;

        @Implementation
        protected static void sleep(long ms) {
            // Throwing ThreadDeath from a worker's sleep ends its loop, so tearDown's join
            // returns; the test thread, as owner, keeps sleeping normally.
            if (stop && Thread.currentThread() != owner) {
                throw new ThreadDeath();
            }
            try {
                Thread.sleep(ms);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /**
     * Thread names that tearDown waits for; a worker under any other name is not joined.
     */
    private static final java.util.List<String> WORKERS = Arrays.asList(
            "PrinterThread", "PrintThread", "PrinterStatusThread", "ReadThread", "USBReadThread");
    private InputStream outgoing;
    private final ByteArrayOutputStream seen = new ByteArrayOutputStream();
    /**
     * Index just past the last match in seen; expect searches only from here, so expects must
     * follow send order.
     */
    private int pos;

    @Before
    public void setUp() {
        RealSleep.owner = Thread.currentThread();
        RealSleep.stop = false;
        UsbEndpoint out = new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        UsbEndpoint in = new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        // Interface class 7 is the USB printer class, with a bulk OUT endpoint at 0x01 and a bulk
        // IN endpoint at 0x81.
        UsbInterface intf = new UsbInterface(0, 0, "printer", 7, 1, 2);
        intf.setEndpoints(new Parcelable[]{out, in});
        UsbConfiguration config = new UsbConfiguration(1, "config", 0, 0);
        config.setInterfaces(new Parcelable[]{intf});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", UsbPrinter.VENDOR_ID,
                UsbPrinter.PRODUCT_ID, 7, 0, 0, "maker", "printer", "1.0",
                new UsbConfiguration[]{config}, "1", false, false, false, false, false)
                .build(new android.hardware.usb.IUsbSerialReader.Default());
        UsbManager manager = RuntimeEnvironment.getApplication().getSystemService(UsbManager.class);
        shadowOf(manager).addOrUpdateUsbDevice(device, true);
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        // stop is set before joining, so sleeping workers throw out; each join waits at most three
        // seconds.
        RealSleep.stop = true;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (WORKERS.contains(thread.getName())) {
                thread.join(3000);
            }
        }
        // These statics outlive each test, so they are reset here.
        IminPrintUtils.clearTransPrintBuffer();
        PrinterManager.resultQueue.clear();
        PrinterManager.clearPrinter();
        PrinterManager.connectType = -1;
    }

    private IminPrintUtils start() {
        IminPrintUtils utils = new IminPrintUtils();
        // The outgoing stream is taken after the constructor, from the connection UsbPrinter then
        // holds.
        outgoing = shadowOf(UsbPrinter.getInstance().connection).getOutgoingDataStream();
        return utils;
    }

    /** Reads what the printer received until it holds size bytes or ten seconds pass. */
    private byte[] fill(int size) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        // On timeout it returns early with fewer bytes than asked for.
        while (seen.size() < size && System.currentTimeMillis() < deadline) {
            int n = outgoing.available();
            if (n > 0) {
                byte[] chunk = new byte[n];
                seen.write(chunk, 0, outgoing.read(chunk));
            } else {
                Thread.sleep(10);
            }
        }
        return seen.toByteArray();
    }

    /** Waits until the bytes arrive after the last match; answers where they start. */
    private int expect(int... bytes) throws Exception {
        byte[] needle = IminPrintUtils.toByteArray(bytes);
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            byte[] all = seen.toByteArray();
            // On a miss, it waits for at least one more byte and rescans from pos, failing after
            // ten seconds.
            for (int i = pos; i + needle.length <= all.length; i++) {
                if (Arrays.equals(Arrays.copyOfRange(all, i, i + needle.length), needle)) {
                    pos = i + needle.length;
                    return i;
                }
            }
            fill(all.length + 1);
        }
        throw new AssertionError("not sent: " + Arrays.toString(needle));
    }

    /** Waits for the next GS v 0 image: {width in bytes, height, percent of all-black bytes}. */
    private int[] raster() throws Exception {
        expect(0x1D, 0x76, 0x30, 0x00);
        byte[] all = fill(pos + 4);
        // Width in bytes and height are little-endian after GS v 0 0: bytes 48 0 30 0 give 48 by
        // 30, so pos moves 1440 bytes.
        int width = (all[pos] & 0xFF) + (all[pos + 1] & 0xFF) * 256;
        int height = (all[pos + 2] & 0xFF) + (all[pos + 3] & 0xFF) * 256;
        int start = pos + 4;
        pos = start + width * height;
        all = fill(pos);
        int black = 0;
        for (int i = start; i < pos; i++) {
            black += all[i] == (byte) 0xFF ? 1 : 0;
        }
        // Each 0xFF byte is eight black dots; Math.max avoids dividing by zero for an empty image.
        return new int[]{width, height, black * 100 / Math.max(1, width * height)};
    }

    private static int lineHeight(int size) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(size);
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // Expected text image height: descent minus ascent of a TextPaint at that size.
        return metrics.descent - metrics.ascent;
    }

    @Test
    public void initSendsEscAt() throws Exception {
        start();
        IminPrintUtils.initPrinter(ConnectType.USB);
        expect(0x1B, 0x40);
        assertEquals(0, PrinterManager.connectType);
    }

    @Test
    public void spiPrintsThroughTheSerialPort() throws Exception {
        // A plain cache file stands for the serial node, so what is written can be read back from
        // it.
        File node = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ttyS");
        SerialPortManager.getInstance().devicePath = node.getPath();
        new IminPrintUtils();
        // no device node yet: the port stays closed and the first write fails
        IminPrintUtils.initPrinter(ConnectType.SPI);
        IminPrintUtils.sendRAWData("1B40");
        // Waits up to five seconds while PrintThread.ready stays true.
        for (int i = 0; i < 500 && PrintThread.ready; i++) {
            Thread.sleep(10);
        }
        assertTrue(node.createNewFile());
        // Once the node exists, a second SPI init opens the port; raw commands and then text
        // arrive in send order.
        IminPrintUtils.initPrinter(ConnectType.SPI);
        IminPrintUtils.sendRAWData("1B4A05");
        IminPrintUtils.sendRAWData("1B6101");
        IminPrintUtils.printText("SPI");
        outgoing = new FileInputStream(node);
        expect(0x1B, 0x4A, 0x05);
        expect(0x1B, 0x61, 0x01);
        raster();
        // building the SDK object again resets the port and sends its init commands there
        new IminPrintUtils();
        IminPrintUtils.sendRAWData("BEEF01");
        IminPrintUtils.printText("OTRA");
        expect(0x1B, 0x40);
        expect(0xBE, 0xEF, 0x01);
        raster();
    }

    @Test
    public void textArrivesAsPaperWideImage() throws Exception {
        start();
        // Size-30 text becomes a paper-wide image one line tall and mostly white; anti-white text
        // is over 60 percent full bytes.
        IminPrintUtils.setTextSize(30);
        IminPrintUtils.setAlignment(1);
        IminPrintUtils.printText("Hola");
        int[] text = raster();
        assertEquals(PrinterManager.paperWidth / 8, text[0]);
        assertEquals(lineHeight(30), text[1]);
        assertTrue(text[2] < 20);
        IminPrintUtils.printAntiWhiteText("Hola");
        int[] anti = raster();
        assertEquals(lineHeight(30), anti[1]);
        assertTrue(anti[2] > 60);
    }

    @Test
    public void barCodeWithItsSettingsAndCentreAlignment() throws Exception {
        start();
        IminPrintUtils.setBarCodeHeight(80);
        IminPrintUtils.setBarCodeWidth(2);
        IminPrintUtils.setBarCodeContentPrintPos(2);
        // Height, width and text-position commands come before centring; format 4 sends GS k 0x45,
        // then the length 6 and the data, and alignment returns to left afterwards.
        IminPrintUtils.printBarCodeWithAlign(4, 1, "ABC123");
        expect(0x1D, 0x68, 80);
        expect(0x1D, 0x77, 2);
        expect(0x1D, 0x48, 2);
        expect(0x1B, 0x61, 0x01);
        expect(0x1D, 0x6B, 0x45, 6, 'A', 'B', 'C', '1', '2', '3');
        expect(0x1B, 0x61, 0x00);
        IminPrintUtils.printBarCode(2, "4006381333931");
        expect(0x1D, 0x6B, 0x43, 13, '4', '0', '0', '6', '3', '8', '1', '3', '3', '3', '9', '3', '1');
    }

    @Test
    public void qrCodesStoreThenPrint() throws Exception {
        IminPrintUtils utils = start();
        IminPrintUtils.setQrCodeSize(6);
        IminPrintUtils.setQrCodeErrorCorrectionLev(49);
        IminPrintUtils.printQrCodeWithAlign(1, "hola");
        // Size and level are stored before centring; the data is stored with length 4 + 3 = 7 and
        // then printed.
        expect(0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x43, 6);
        expect(0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x45, 49);
        expect(0x1B, 0x61, 0x01);
        expect(0x1D, 0x28, 0x6B, 7, 0, 0x31, 0x50, 0x30, 'h', 'o', 'l', 'a');
        expect(0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x51, 0x30);
        utils.setDoubleQRSize(5);
        utils.setSecondQrLevel(2);
        // setDoubleQRSize and setSecondQrLevel are instance setters; both texts go out in one 0x1F
        // 0x51 command.
        utils.printDoubleQrCode("a", "bc");
        expect(0x1F, 0x51, 2, 5, 0, 32, 0, 1, 0, 0, 'a', 0, 0xC0, 0, 2, 2, 6, 'b', 'c');
    }

    @Test
    public void columnsArriveAsOneRow() throws Exception {
        start();
        IminPrintUtils.printColumnsText(new String[]{"Pan", "2,50"}, new int[]{2, 1},
                new int[]{0, 2}, new int[]{24, 40});
        // Two columns form one paper-wide row whose height is the line height of the larger size,
        // 40.
        int[] row = raster();
        assertEquals(PrinterManager.paperWidth / 8, row[0]);
        assertEquals(lineHeight(40), row[1]);
    }

    @Test
    public void imagesKeepTheirSizeAndAlignment() throws Exception {
        start();
        Bitmap black = Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        IminPrintUtils.printSingleBitmap(black);
        int[] single = raster();
        // A 100-dot-wide image packs into (100 + 7) / 8 = 13 bytes per row and keeps its 20-row
        // height.
        assertEquals(13, single[0]);
        assertEquals(20, single[1]);
        IminPrintUtils.printSingleBitmapWithAlign(black, 2);
        expect(0x1B, 0x61, 0x02);
        assertEquals(20, raster()[1]);
        Bitmap wide = Bitmap.createBitmap(800, 100, Bitmap.Config.ARGB_8888);
        IminPrintUtils.printMultiBitmap(0, new ArrayList<>(Arrays.asList(black, wide)));
        assertEquals(13, raster()[0]);
        int[] scaled = raster();
        assertEquals(PrinterManager.paperWidth / 8, scaled[0]);
        // The 800-dot image is scaled down to paperWidth, with its height kept in proportion.
        assertEquals(PrinterManager.paperWidth * 100 / 800, scaled[1]);
    }

    @Test
    public void paperAndRawCommands() throws Exception {
        start();
        IminPrintUtils.setLeftMargin(300);
        IminPrintUtils.printAndFeedPaper(40);
        IminPrintUtils.printLineFeed();
        IminPrintUtils.setCodeAlignment(1);
        IminPrintUtils.sendRAWData("1b40");
        IminPrintUtils.printAndLineFeed();
        // Margin 300 is sent as 44 + 1 * 256; raw hex text is sent as bytes, whatever its letter
        // case.
        expect(0x1D, 0x4C, 44, 1);
        expect(0x1B, 0x4A, 40);
        expect(0x0A);
        expect(0x1B, 0x61, 0x01);
        expect(0x1B, 0x40);
        expect(0x1D, 0x56, 1);
    }

    private static PrintTask only() {
        // Requires exactly one queued task, so each setting below must queue a command of its own.
        assertEquals(1, IminPrintUtils.queue.size());
        return (PrintTask) IminPrintUtils.queue.poll();
    }

    @Test
    public void emptyTextAndUnevenColumnsQueueNothing() {
        // Empty text, null text, the string "null", an empty QR, letters for format 2, format 9
        // and mismatched column arrays each queue nothing.
        IminPrintUtils.printText("");
        IminPrintUtils.printText("null");
        IminPrintUtils.printText(null);
        IminPrintUtils.printAntiWhiteText("null");
        IminPrintUtils.printQrCode("");
        IminPrintUtils.printBarCode(2, "12ab");
        IminPrintUtils.printBarCode(9, "123");
        IminPrintUtils.printColumnsText(new String[]{"a", "b"}, new int[]{1}, new int[]{0, 0}, new int[]{24, 24});
        assertEquals(0, IminPrintUtils.queue.size());
    }

    @Test
    public void outOfRangeSizesFallBack() {
        // Out-of-range values queue a fallback instead: 15 gives 1, 52 gives 48, 0 gives 70, 7
        // gives 1, 256 gives 100 and 3 gives 0, read from each command's value byte.
        IminPrintUtils.setQrCodeSize(15);
        assertEquals(1, only().data[7]);
        IminPrintUtils.setQrCodeErrorCorrectionLev(52);
        assertEquals(48, only().data[7]);
        IminPrintUtils.setBarCodeHeight(0);
        assertEquals(70, only().data[2]);
        IminPrintUtils.setBarCodeWidth(7);
        assertEquals(1, only().data[2]);
        IminPrintUtils.printAndFeedPaper(256);
        assertEquals(100, only().data[2]);
        IminPrintUtils.setCodeAlignment(3);
        assertEquals(0, only().data[2]);
    }

    @Test
    public void textTasksRenderTextAndTextWidthKeepsTheConnection() {
        // The text-width task leaves connectType at 0; a text task renders a GS image whose width
        // low byte is paperWidth / 8, and the static textWidth is then reset.
        PrinterManager.connectType = ConnectType.USB.value;
        IminPrintUtils.setTextWidth(200);
        new PrinterThread().executeTask(only());
        assertEquals(0, PrinterManager.connectType);
        IminPrintUtils.printText("x");
        byte[] image = new PrinterThread().executeTask(only());
        assertEquals(0x1D, image[0]);
        assertEquals(PrinterManager.paperWidth / 8, image[4]);
        PrinterManager.textWidth = 0;
    }
}
