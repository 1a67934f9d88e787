/*
 * Drives MainActivity's label printer channel end to end. USB devices come from Robolectric's
 * shadow USB manager and Bluetooth from its shadow adapter; TCP uses real loopback sockets.
 * start() builds a fresh activity before each test. send and call invoke channel methods with
 * key-value arguments. The bytes a printer receives are read from the shadow connection or socket
 * and compared with the TSPL job that job() builds. Replies carry a value, an error code and
 * message, or a not-implemented flag, and the tests check each kind.
 */
package printer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.usb.*;
import android.os.Looper;
import android.os.Parcelable;

import app.printer2.PrinterGlobals;
import app.printer2.PrtUsbPort;

import com.kgm.pos.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import printer2.BluetoothTransport;
import printerconnection.PrinterConnection;
import testutil.Reply;
import usbport.UsbConnectionHolder;

/** The label printer channel as the Dart side calls it, against USB, Bluetooth and TCP printers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HprtLabelPrinterTest {
    /**
     * In these tests, v1 profiles print through PrinterGlobals.port, and v2 profiles through the
     * printer's own connection.
     */
    static final String HT100 = "hprt_ht100_tspl_v1_21_01", LPQ58 = "hprt_lpq58_tspl_v2_00_03", D25E = "hprt_d25e_tspl_v2_00_03";
    static final String BT = "00:11:22:33:44:55";
    /** The TSPL job for the 16x2 test label: row 0 has its first 8 dots black. */
    static final String HEAD = "SIZE 50.00mm,30.00mm\r\nSET RIBBON OFF\r\nCLS\r\nBITMAP 0,0,2,2,1,";
    /**
     * For 16 dots over 2 rows, the raster has 2 bytes per row. Row 0's first byte is 0x00 for its
     * 8 black dots; every other byte is 0xFF for white. A black dot is therefore a 0 bit, matching
     * what png() draws.
     */
    static final byte[] RASTER = {0x00, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};

    org.robolectric.android.controller.ActivityController<MainActivity> controller;
    MainActivity activity;
    UsbManager usb;

    @Before
    public void start() {
        // setup() runs the activity's lifecycle through resume, so the channels exist before any
        // call.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        usb = activity.getSystemService(UsbManager.class);
        // Enables the shadow Bluetooth adapter so Bluetooth connects can proceed.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /**
     * Registers a USB device with one interface of the given class, with a bulk OUT endpoint 0x01
     * and a bulk IN endpoint 0x81 of 64 bytes each. The device uses vendor 0x20d1 and product
     * 0x7008 and is added with or without permission.
     */
    UsbDevice device(String name, int itfClass, boolean permission) {
        UsbInterface itf = new UsbInterface(0, 0, "itf", itfClass, 0, 0);
        itf.setEndpoints(new Parcelable[]{new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration cfg = new UsbConfiguration(1, "cfg", 0, 0);
        cfg.setInterfaces(new Parcelable[]{itf});
        UsbDevice device = new UsbDevice.Builder(name, 0x20d1, 0x7008, 0, 0, 0, "HPRT", "HT100", "1.0",
                new UsbConfiguration[]{cfg}, "SN", false, false, false, false, false).build(new IUsbSerialReader.Default());
        shadowOf(usb).addOrUpdateUsbDevice(device, permission);
        return device;
    }

    /**
     * Returns without waiting, for calls whose reply depends on a later broadcast or socket
     * accept. call waits up to 10 s.
     */
    Reply send(String method, Object... kv) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            args.put((String) kv[i], kv[i + 1]);
        }
        Reply reply = new Reply();
        activity.messenger.invokeMethod(MainActivity.LABEL_CHANNEL, method, args, reply);
        return reply;
    }

    Reply call(String method, Object... kv) throws Exception {
        return send(method, kv).await(10000);
    }

    /**
     * The error message is the assertion's message, so a wrong code shows why the call failed.
     */
    static void assertError(String code, Reply reply) {
        assertEquals(reply.errorMessage, code, reply.errorCode);
        assertFalse(reply.errorMessage.isEmpty());
    }

    Reply connect(String profile, String transport, Object target) throws Exception {
        return call("connect", "profileId", profile, "connection", transport, "target", target);
    }

    /**
     * A white 16 by 2 PNG with the first 8 pixels of row 0 black, the image that RASTER encodes.
     */
    static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        for (int x = 0; x < 8; x++) {
            bitmap.setPixel(x, 0, Color.BLACK);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Declares 16 by 2 dots on 50 mm media with a 30 mm label. These values produce HEAD's "SIZE
     * 50.00mm,30.00mm".
     */
    Reply print(String profile, int copies, String method) throws Exception {
        return call("printLabels", "profileId", profile, "png", png(16, 2), "widthDots", 16, "heightDots", 2,
                "mediaWidthMm", 50.0, "labelHeightMm", 30, "printMethod", method, "copies", copies, "isTestPrint", false);
    }

    /**
     * ISO-8859-1 maps each raster byte to one char, so the job's length equals its byte count and
     * drain can read exactly that many bytes.
     */
    static String job(String head, int copies) {
        return head + new String(RASTER, java.nio.charset.StandardCharsets.ISO_8859_1) + "PRINT " + copies + ",1\r\n";
    }

    /** Reads what is waiting in the stream, as ISO-8859-1 text. */
    static String drain(InputStream in, int length) throws Exception {
        byte[] data = new byte[length];
        int read = 0;
        while (read < length) {
            // A read may return fewer bytes than asked, so reading continues until length bytes
            // arrive.
            read += in.read(data, read, length - read);
        }
        // Nothing may follow the job, which would reveal an extra write.
        assertEquals(0, in.available());
        return new String(data, java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /**
     * V1 over USB: list, connect, print twice, status, and unplugging closes the session; receivers
     * must be registered as Android 14 requires.
     */
    @Test
    public void usbV1() throws Exception {
        // Makes Robolectric check that receivers are registered with export flags. The property is
        // cleared in finally so other tests run without the check.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            usbV1Session();
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
    }

    void usbV1Session() throws Exception {
        UsbDevice printer = device("/dev/bus/usb/001/002", UsbConstants.USB_CLASS_PRINTER, true);
        // A HID device sits alongside the printer to show that listing keeps only printer-class
        // devices.
        device("/dev/bus/usb/001/003", UsbConstants.USB_CLASS_HID, true);
        String id = String.valueOf(printer.getDeviceId());
        // usbHostTarget is vendor:product:id in decimal: 0x20d1 is 8401 and 0x7008 is 28680.
        assertEquals(List.of(Map.of("id", id, "usbHostTarget", "8401:28680:" + id, "name", "HT100",
                "vendorId", 0x20d1, "productId", 0x7008)), call("listUsbDevices").value);

        assertEquals(Map.of("connected", true, "profileId", HT100), connect(HT100, "usb", printer.getDeviceName()).value);
        // A v1 USB connect leaves a PrtUsbPort in PrinterGlobals.port, whose shadow connection
        // exposes what was written.
        InputStream out = shadowOf(((PrtUsbPort) PrinterGlobals.port).connection).getOutgoingDataStream();
        String one = job(HEAD, 2);
        // A USB write reports status 11 here, while the TCP write below reports 0.
        assertEquals(Map.of("sentToSdk", true, "sdkStatusCode", 11), print(HT100, 2, "directThermal").value);
        assertEquals(one, drain(out, one.length()));
        // thermalTransfer turns "SET RIBBON OFF" into "SET RIBBON ON"; the rest of the job only
        // changes its copy count.
        String two = job(HEAD.replace("OFF", "ON"), 3);
        assertEquals(Map.of("sentToSdk", true, "sdkStatusCode", 11), print(HT100, 3, "thermalTransfer").value);
        assertEquals(two, drain(out, two.length()));
        assertEquals(Map.of("connected", true, "profileId", HT100), call("getStatus").value);

        // The detach broadcast is aimed at the app's package. Idling the main looper delivers it
        // before getStatus runs.
        activity.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).setPackage(activity.getPackageName())
                .putExtra(UsbManager.EXTRA_DEVICE, printer));
        shadowOf(Looper.getMainLooper()).idle();
        // Map.of rejects null values, so the disconnected status is built in a HashMap.
        Map<String, Object> closed = new HashMap<>();
        closed.put("connected", false);
        closed.put("profileId", null);
        assertEquals(closed, call("getStatus").value);
        assertError("printer_not_connected", print(HT100, 1, "directThermal"));
    }

    /** V2 over USB asks for permission first; a second connect meanwhile is refused; then print and disconnect. */
    @Test
    public void usbV2WithPermission() throws Exception {
        UsbDevice printer = device("/dev/bus/usb/001/004", UsbConstants.USB_CLASS_PRINTER, false);
        // Without permission, connect waits for the permission broadcast, so this call is sent
        // without awaiting it.
        Reply first = send("connect", "profileId", LPQ58, "connection", "usb", "target", printer.getDeviceName());
        assertError("connection_in_progress", connect(LPQ58, "usb", printer.getDeviceName()));
        // The action string is taken from the printer so the broadcast matches the receiver it
        // registered.
        String action = activity.labelPrinter.getUsbPermissionAction();
        activity.sendBroadcast(new Intent(action).setPackage(activity.getPackageName())
                .putExtra(UsbManager.EXTRA_DEVICE, printer).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        assertEquals(Map.of("connected", true, "profileId", LPQ58), first.await(10000).value);

        PrinterConnection connection = activity.labelPrinter.getConnection();
        InputStream out = shadowOf(((UsbConnectionHolder) connection.transport).connection).getOutgoingDataStream();
        String one = job(HEAD, 1);
        assertEquals(Map.of("sentToSdk", true, "sdkStatusCode", 11), print(LPQ58, 1, "directThermal").value);
        assertEquals(one, drain(out, one.length()));

        Map<String, Object> closed = new HashMap<>();
        closed.put("connected", false);
        closed.put("profileId", null);
        assertEquals(closed, call("disconnect").value);
        assertNull(activity.labelPrinter.getConnection());

        // Permission was not granted on the first attempt, so a fresh connect waits again; a
        // denied broadcast ends it with usb_permission_denied.
        Reply denied = send("connect", "profileId", LPQ58, "connection", "usb", "target", printer.getDeviceName());
        activity.sendBroadcast(new Intent(action).setPackage(activity.getPackageName())
                .putExtra(UsbManager.EXTRA_DEVICE, printer).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
        assertError("usb_permission_denied", denied.await(10000));
    }

    /** Bluetooth, V1 through the shared port and V2 through its own transport. */
    @Test
    public void bluetoothV1AndV2() throws Exception {
        assertEquals(Map.of("connected", true, "profileId", "hprt_ht300_tspl_v1_21_01"),
                connect("hprt_ht300_tspl_v1_21_01", "bluetooth", BT).value);
        // For v1 over Bluetooth, PrinterGlobals.port holds a PrinterConnection whose
        // BluetoothTransport socket sink receives the job.
        InputStream sink = shadowOf(((BluetoothTransport) ((PrinterConnection) PrinterGlobals.port).transport).socket)
                .getOutputStreamSink();
        assertEquals(Map.of("sentToSdk", true, "sdkStatusCode", 11), print("hprt_ht300_tspl_v1_21_01", 2, "directThermal").value);
        assertEquals(job(HEAD, 2), drain(sink, job(HEAD, 2).length()));

        // Switching to a v2 profile at the same address leaves PrinterGlobals closed and prints
        // through the printer's own connection.
        assertEquals(Map.of("connected", true, "profileId", D25E), connect(D25E, "bluetooth", BT).value);
        assertFalse(PrinterGlobals.opened);
        sink = shadowOf(((BluetoothTransport) activity.labelPrinter.getConnection().transport).socket).getOutputStreamSink();
        assertEquals(Map.of("sentToSdk", true, "sdkStatusCode", 11), print(D25E, 4, "directThermal").value);
        assertEquals(job(HEAD, 4), drain(sink, job(HEAD, 4).length()));
        assertEquals(Map.of("connected", true, "profileId", D25E), call("getStatus").value);
    }

    /** V1 over TCP to a printer listening on 127.0.0.1; a closed port fails the connect. */
    @Test
    public void tcpV1() throws Exception {
        // Backlog 1 on loopback suffices for one client. The target's surrounding spaces must be
        // ignored for the connect to reach this server.
        try (ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            Reply reply = send("connect", "profileId", "hprt_ht130_tspl_v1_21_01", "connection", "tcp",
                    "target", " 127.0.0.1 ", "port", server.getLocalPort());
            try (Socket printer = server.accept()) {
                assertEquals(Map.of("connected", true, "profileId", "hprt_ht130_tspl_v1_21_01"), reply.await(10000).value);
                // The Wi-Fi port answers 0 for a write that went through.
                assertEquals(Map.of("sentToSdk", true, "sdkStatusCode", 0),
                        print("hprt_ht130_tspl_v1_21_01", 5, "directThermal").value);
                assertEquals(job(HEAD, 5), drain(printer.getInputStream(), job(HEAD, 5).length()));
            }
        }
        // Opening and closing a server socket yields a port with nothing listening.
        int closedPort;
        try (ServerSocket gone = new ServerSocket(0)) {
            closedPort = gone.getLocalPort();
        }
        Reply failed = call("connect", "profileId", HT100, "connection", "tcp", "target", "127.0.0.1", "port", closedPort);
        assertEquals("printer_connection_failed", failed.errorCode);
        assertEquals("El SDK HPRT no pudo abrir la conexión.", failed.errorMessage);
    }

    /** The checks made before any printer is touched, and a PNG whose size is not the declared one. */
    @Test
    public void rejectedCalls() throws Exception {
        // These calls are refused before any printer is touched: a missing profile, a transport
        // the profile does not allow, a blank target, an unknown USB id, and printing while
        // disconnected.
        assertError("invalid_configuration", call("connect", "connection", "usb"));
        assertError("unsupported_profile", connect(LPQ58, "bluetooth", BT));
        assertError("unsupported_profile", connect(D25E, "tcp", "127.0.0.1"));
        assertError("missing_connection_target", connect(HT100, "tcp", " "));
        assertError("usb_device_not_found", connect(HT100, "usb", "99"));
        assertError("printer_not_connected", print(HT100, 1, "directThermal"));

        assertEquals(Map.of("connected", true, "profileId", D25E), connect(D25E, "bluetooth", BT).value);
        // A copy count of 0 is refused, as is a test print that gives no print method.
        assertError("invalid_label_print", print(D25E, 0, "directThermal"));
        assertError("invalid_label_print", call("printLabels", "profileId", D25E, "png", png(16, 2), "widthDots", 16,
                "heightDots", 2, "mediaWidthMm", 50, "labelHeightMm", 30, "copies", 2, "isTestPrint", true));
        assertError("invalid_print_method", print(D25E, 1, "inkjet"));
        // 4000 by 3001 dots falls outside the accepted raster size.
        assertError("label_raster_out_of_range", call("printLabels", "profileId", D25E, "png", png(16, 2), "widthDots", 4000,
                "heightDots", 3001, "mediaWidthMm", 50, "labelHeightMm", 30, "copies", 1));
        // The declared height of 3 passes validation, but the PNG is only 2 rows tall, so printing
        // itself fails.
        Reply mismatch = call("printLabels", "profileId", D25E, "png", png(16, 2), "widthDots", 16, "heightDots", 3,
                "mediaWidthMm", 50, "labelHeightMm", 30, "copies", 1);
        assertError("label_print_failed", mismatch);
        assertEquals("Las dimensiones del bitmap no coinciden con el layout validado.", mismatch.errorMessage);
        // A method the channel does not know replies not-implemented rather than with an error.
        assertTrue(call("nope").notImplemented);
    }

    /** When the activity goes away the printer is closed and its executor shut down. */
    @Test
    public void destroyClosesPrinter() throws Exception {
        connect(D25E, "bluetooth", BT);
        HprtLabelPrinter printer = activity.labelPrinter;
        // Destroying the activity must close the connection, clear the profile and shut the
        // executor down within 5 s.
        controller.destroy();
        assertTrue(printer.executor.awaitTermination(5, java.util.concurrent.TimeUnit.SECONDS));
        assertNull(printer.getConnection());
        assertNull(printer.profileId);
    }
}
