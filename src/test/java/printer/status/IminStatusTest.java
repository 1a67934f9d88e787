/*
 * Tests status queries and broadcasts for a USB printer attached to a running MainActivity. Before
 * each test, a printer with UsbPrinter's vendor and product ids is registered with permission
 * granted, and the UsbPrinter singleton is rebuilt and opened. The static status fields of
 * PrinterStatusThread and IminPrintUtils are reset at the same point. The Printer shadow replaces
 * the connection: OUT transfers are recorded, and each IN transfer takes the next queued packet.
 * The tests queue replies and then call checkPrinterStatus or queryStatus, or run the polling and
 * reading threads, or send USB and status broadcasts through the activity's receivers.
 */
package printer.status;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.hardware.usb.*;
import android.os.Handler;
import android.os.Looper;

import app.bridge.PrinterManager;
import app.printer.ConnectType;
import app.printer.IminPrintUtils;
import channel.PrinterStatusSink;
import com.kgm.pos.MainActivity;
import monitor.StatusMonitor;
import printer.ResultDispatchTask;
import usb.printer.UsbPrinter;
import usb.printer.UsbPrinterReceiver;

import java.io.ByteArrayOutputStream;
import java.util.*;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = IminStatusTest.Printer.class)
public class IminStatusTest {
    /**
     * One receiver must be registered under exactly this action, and the dart-side test finds it
     * by this string.
     */
    static final String STATUS_ACTION = "com.imin.printerservice.PRITER_STATUS_CHANGE";

    /** The printer's side of the connection: bulk IN reads take the fed packets in turn. */
    @Implements(UsbDeviceConnection.class)
    public static class Printer extends ShadowUsbDeviceConnection {
        /**
         * A concurrent queue is used because the poller and reader threads take packets while the
         * test thread adds them and waits for the queue to empty.
         */
        final Queue<byte[]> incoming = new ConcurrentLinkedQueue<>();
        final ByteArrayOutputStream sent = new ByteArrayOutputStream();

        @Implementation
        protected int bulkTransfer(UsbEndpoint ep, byte[] buf, int off, int len, int timeout) {
            if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                sent.write(buf, off, len);
                return len;
            }
            // One queued packet is taken per IN transfer. An empty queue gives -1, like a transfer
            // that timed out, while an empty packet gives 0.
            byte[] packet = incoming.poll();
            if (packet == null) {
                return -1;
            }
            // The whole packet is copied at off whatever len is, so each packet must fit the
            // caller's buffer.
            System.arraycopy(packet, 0, buf, off, packet.length);
            return packet.length;
        }

        /**
         * The form without an offset delegates here, so both forms share the same queue and
         * record.
         */
        @Implementation
        protected int bulkTransfer(UsbEndpoint ep, byte[] buf, int len, int timeout) {
            return bulkTransfer(ep, buf, 0, len, timeout);
        }

        @Override
        public void writeIncomingData(byte[] data) {
            incoming.add(data);
        }
    }

    MainActivity activity;
    UsbManager usbManager;
    UsbDevice printer;
    UsbPrinter usb;
    Printer feed;

    static UsbDevice device(int vendor, int product) {
        UsbInterface intf = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        // Type 2 is bulk. The path ends in the product id, so devices with different product ids
        // get different names.
        intf.setEndpoints(new UsbEndpoint[]{new UsbEndpoint(0x81, 2, 64, 0), new UsbEndpoint(0x01, 2, 64, 0)});
        UsbConfiguration config = new UsbConfiguration(1, "c", 0, 0);
        config.setInterfaces(new UsbInterface[]{intf});
        return new UsbDevice.Builder("/dev/bus/usb/001/" + product, vendor, product, 0, 0, 0, "m", "p", "1",
                new UsbConfiguration[]{config}, "1", false, false, false, false, false).build(new IUsbSerialReader.Default());
    }

    @Before
    public void attachPrinter() {
        // setup() takes the activity through create, start and resume before any broadcast is
        // sent.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        usbManager = activity.getSystemService(UsbManager.class);
        printer = device(UsbPrinter.VENDOR_ID, UsbPrinter.PRODUCT_ID);
        shadowOf(usbManager).addOrUpdateUsbDevice(printer, true);
        // Clearing the singleton makes getInstance build a new printer for this test's UsbManager.
        UsbPrinter.instance = null;
        usb = PrinterManager.usbPrinter = UsbPrinter.getInstance();
        PrinterManager.connectType = ConnectType.USB.value;
        // The connection exists only after open, so the shadow can be extracted only after this
        // call.
        usb.open();
        feed = Shadow.extract(usb.connection);
        PrinterStatusThread.listeners.clear();
        PrinterStatusThread.printerStatus = -1;
        PrinterStatusThread.canQuery = true;
        IminPrintUtils.setPrintStatus(-1);
    }

    void reply(byte[]... packets) {
        for (byte[] packet : packets) {
            feed.writeIncomingData(packet);
        }
    }

    int check(byte[]... packets) {
        // the first packet is what the query's drain read takes
        reply(new byte[0]);
        reply(packets);
        return IminPrintUtils.checkPrinterStatus(ConnectType.USB);
    }

    @Test
    public void checkPrinterStatusReadsTheReplyOverUsb() {
        assertEquals(0, check(new byte[]{0x12}));
    }

    @Test
    public void checkPrinterStatusDecodesBitsAndFallsBack() {
        // 0x16 gives 3 and 0xFF gives -1.
        assertEquals(3, check(new byte[]{0x16}));
        assertEquals(-1, check(new byte[]{(byte) 0xFF}));
        IminPrintUtils.setPrintStatus(7);
        // Only the drain packet is queued, so the status read gets -1 and the stored 7 is
        // returned.
        assertEquals("no reply: the stored status", 7, check());
        usb.detachDevice();
        // After a detach there is no device to query, and the result is -1.
        assertEquals("no printer", -1, IminPrintUtils.checkPrinterStatus(ConnectType.USB));
    }

    @Test
    public void pollingQueriesAndNotifiesListenersInIdOrder() throws InterruptedException {
        PrinterStatusThread poller = new PrinterStatusThread();
        List<String> got = new CopyOnWriteArrayList<>();
        AtomicReference<Looper> looper = new AtomicReference<>();
        // The listener with id 2 is put first but expected last. It stops the poller and records
        // the Looper its callback ran on.
        PrinterStatusThread.listeners.put(2L, s -> {
            got.add("b" + s);
            poller.running = false;
            looper.set(Looper.myLooper());
        });
        PrinterStatusThread.listeners.put(1L, s -> got.add("a" + s));
        // The reply 0x72 0x30 decodes to status 0, seen by the listeners as "a0" and "b0".
        reply(new byte[]{0x72, 0x30});
        Thread thread = new Thread(poller);
        thread.setDaemon(true);
        thread.start();
        // Waits up to about five seconds for the last listener to run.
        for (int i = 0; i < 5000 && looper.get() == null; i++) {
            Thread.sleep(1);
        }
        // Quitting the Looper the listener ran on ends that thread's loop, and join would wait
        // forever otherwise.
        looper.get().quit();
        thread.join();
        // The poller sends exactly 16, 4, 2 as its status request.
        assertArrayEquals(new byte[]{16, 4, 2}, feed.sent.toByteArray());
        assertEquals(List.of("a0", "b0"), got);
        assertEquals(0, IminPrintUtils.getPrintStatus());
        assertEquals(0, PrinterManager.lastStatus);
        assertTrue(PrinterStatusThread.canQuery);
    }

    int query(byte... response) {
        if (response.length > 0) {
            reply(response);
        }
        // canQuery is cleared first, so the assert below shows queryStatus sets it back.
        PrinterStatusThread.canQuery = false;
        new PrinterStatusThread().queryStatus(false);
        assertTrue(PrinterStatusThread.canQuery);
        return IminPrintUtils.getPrintStatus();
    }

    @Test
    public void replyRules() {
        List<Integer> got = new ArrayList<>();
        PrinterStatusThread.listeners.put(1L, got::add);
        // Traced examples: the marker 0x72 followed by 0x34 gives 5, followed by 0x41 gives 7, and
        // followed by 0x30 (earlier) gives 0.
        assertEquals(5, query((byte) 0x72, (byte) 0x34));
        assertEquals("no reply keeps the status", 5, query());
        assertEquals(7, query((byte) 0x72, (byte) 0x41));
        assertEquals(0, query((byte) 0x12));
        assertEquals(3, query((byte) 0x16));
        // With no byte after the marker, the reply decodes as 0x12 alone, which gives 0.
        assertEquals("marker without a byte after it", 0, query((byte) 0x12, (byte) 0x72));
        assertEquals(-1, query((byte) 0xFF));
        // queryStatus(false) notifies no listener.
        assertEquals("notify mode off", List.of(), got);
    }

    /**
     * Queues the packets followed by idle 0xFF replies, then runs a StatusReadThread until every
     * packet has been taken before stopping it.
     */
    void read(int idle, byte[]... packets) throws InterruptedException {
        reply(packets);
        for (int i = 0; i < idle; i++) {
            reply(new byte[]{(byte) 0xFF});
        }
        StatusReadThread reader = new StatusReadThread();
        Thread thread = new Thread(reader);
        thread.start();
        while (!feed.incoming.isEmpty()) {
            Thread.sleep(1);
        }
        reader.running = false;
        thread.join();
    }

    @Test
    public void readThreadCountsIdleRepliesAndResetsAfter50() throws InterruptedException {
        new PrinterStatusThread();
        read(30, new byte[]{0x72, 0x34});
        // The new 0x72 0x34 reply comes before its 30 idle replies, and the status stays 5.
        read(30, new byte[]{0x72, 0x34});
        assertEquals(5, IminPrintUtils.getPrintStatus());
        // Only 21 idle replies here. Added to the 30 that followed the last status reply, that
        // makes 51, and the test expects this to pass 50 and reset the status to -1.
        read(21);
        assertEquals(-1, IminPrintUtils.getPrintStatus());
        assertEquals(-1, PrinterManager.lastStatus);
    }

    /**
     * Idling the main looper delivers the broadcast to the registered receivers before the caller
     * asserts. The permission extra is added only when granted is not null.
     */
    void broadcast(String action, UsbDevice device, Boolean granted) {
        Intent intent = new Intent(action).putExtra(UsbManager.EXTRA_DEVICE, device);
        if (granted != null) {
            intent.putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted.booleanValue());
        }
        activity.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void usbBroadcastsConnectAndDetachThePrinter() {
        UsbDevice other = device(1155, 22304);
        shadowOf(usbManager).addOrUpdateUsbDevice(other, true);
        // A detach of an unrelated device leaves the printer open.
        broadcast(UsbManager.ACTION_USB_DEVICE_DETACHED, other, null);
        assertTrue(usb.isOpen);
        broadcast(UsbManager.ACTION_USB_DEVICE_DETACHED, printer, null);
        assertFalse(usb.isOpen);
        assertNull(usb.device);
        broadcast(UsbManager.ACTION_USB_DEVICE_ATTACHED, printer, null);
        assertTrue(usb.isOpen);
        broadcast(UsbManager.ACTION_USB_DEVICE_ATTACHED, other, null);
        assertTrue("another device's attach leaves the printer open", usb.isOpen);
        // A granted permission for a device other than the printer disconnects the printer.
        broadcast(UsbPrinter.ACTION_USB_PERMISSION, other, true);
        assertFalse("a device not listed disconnects", usb.isOpen);
        broadcast(UsbPrinter.ACTION_USB_PERMISSION, printer, true);
        assertTrue(usb.isOpen);
        assertEquals(printer, usb.device);
    }

    @Test
    public void deniedPermissionIsAskedOnce() {
        usb.detachDevice();
        shadowOf(usbManager).addOrUpdateUsbDevice(printer, false);
        // With the flag set, the first denial clears it and asks again, which sets connectionState
        // to 1. The second denial asks nothing and leaves the state at 0.
        usb.retryAfterDenial = true;
        broadcast(UsbPrinter.ACTION_USB_PERMISSION, printer, false);
        assertFalse(usb.retryAfterDenial);
        assertEquals("asked again", 1, usb.connectionState);
        usb.connectionState = 0;
        broadcast(UsbPrinter.ACTION_USB_PERMISSION, printer, false);
        assertEquals(0, usb.connectionState);
    }

    @Test
    public void statusBroadcastsReachTheDartSide() {
        List<Object> events = new ArrayList<>();
        // Each message on the status channel is decoded and recorded in order.
        activity.messenger.setDartHandler(MainActivity.STATUS_CHANNEL,
                (message, reply) -> events.add(D4.v_2.a.e(message)));
        activity.sendBroadcast(new Intent(STATUS_ACTION).putExtra("status", 3));
        // Without a status extra, the event carries -1.
        activity.sendBroadcast(new Intent(STATUS_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        List<BroadcastReceiver> receivers = shadowOf(activity.getApplication())
                .getReceiversForIntent(new Intent(STATUS_ACTION));
        // Exactly one receiver is registered for the status action, and it is a
        // UsbPrinterReceiver.
        assertEquals(1, receivers.size());
        UsbPrinterReceiver receiver = (UsbPrinterReceiver) receivers.get(0);
        // An unrelated action adds no event, since only four are expected.
        receiver.onReceive(activity, new Intent("another"));
        StatusMonitor monitor = new StatusMonitor((PrinterStatusSink) receiver.target);
        // The task posted to the main looper supplies the last two events, true and then false.
        new Handler(Looper.getMainLooper()).post(new ResultDispatchTask(monitor, false, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(Map.of("status", 3, "action", "printer_status"),
                Map.of("status", -1, "action", "printer_status"), true, false), events);
    }
}
