/*
 * Exercises the USB, Wi-Fi and Bluetooth printer ports under Robolectric, each against a fake
 * printer: a shadow USB device with a printer-class interface, a loopback ServerSocket, or a
 * shadow RFCOMM socket. Each test sends the same JOB bytes and checks that they arrive unchanged
 * on the printer side. The read helper collects an exact byte count, and endsSoon bounds reads
 * that are expected to time out. PrinterGlobals and PrtUsbPort.deviceInfo are static, so a value
 * written in one test is still there when the next test starts.
 */
package printer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.*;
import android.os.Parcelable;

import app.printer2.PrinterGlobals;
import app.printer2.PrtUsbPort;
import app.printer2.WifiConnectThread;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import printer2.BluetoothTransport;
import printer2.WifiTransport;
import usb.printer.UsbPrinterReceiver;

/** The HPRT port classes called directly: USB port, Wi-Fi and Bluetooth transports. */
@RunWith(RobolectricTestRunner.class)
public class HprtPortsTest {
    /**
     * Two text commands in ASCII, 16 bytes in all (5 for "CLS\r\n" and 11 for "PRINT 1,1\r\n").
     * The USB port reports exactly this count when it writes the job.
     */
    static final byte[] JOB = "CLS\r\nPRINT 1,1\r\n".getBytes(StandardCharsets.US_ASCII);

    /**
     * Collects exactly length bytes. It loops because one InputStream.read may return fewer bytes
     * than asked, as socket and pipe streams often do.
     */
    static byte[] read(InputStream in, int length) throws Exception {
        byte[] data = new byte[length];
        for (int read = 0; read < length; ) {
            // The bytes already read serve as the write offset, and length - read is what is still
            // missing.
            read += in.read(data, read, length - read);
        }
        return data;
    }

    /**
     * Registers a device whose single configuration holds one printer-class interface, with a bulk
     * IN endpoint 0x81 and a bulk OUT endpoint 0x02, each of 64 bytes. Bit 7 of the address marks
     * the IN endpoint.
     */
    static UsbDevice device(UsbManager usb) {
        UsbInterface itf = new UsbInterface(0, 0, "itf", UsbConstants.USB_CLASS_PRINTER, 0, 0);
        // The IN endpoint is listed first. Because of that, the asserts that outEndpoint is 0x02
        // show the port picks endpoints by direction, not by position.
        itf.setEndpoints(new Parcelable[]{new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration cfg = new UsbConfiguration(1, "cfg", 0, 0);
        cfg.setInterfaces(new Parcelable[]{itf});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/002/001", 1, 2, 0, 0, 0, "HPRT", "D25", "1.0",
                new UsbConfiguration[]{cfg}, "SN", false, false, false, false, false).build(new IUsbSerialReader.Default());
        // Passing true marks permission as already granted, so openPort can open the device
        // without a permission request.
        shadowOf(usb).addOrUpdateUsbDevice(device, true);
        return device;
    }

    /** Runs a read on its own thread: with nothing to read it must give up within two seconds. */
    static void endsSoon(Runnable read) throws InterruptedException {
        Thread thread = new Thread(read);
        // A daemon thread cannot keep the JVM alive if the read never returns.
        thread.setDaemon(true);
        thread.start();
        // Waits at most two seconds. If the thread is still alive after that, the read is still
        // blocked.
        thread.join(2000);
        assertFalse("the read is still waiting", thread.isAlive());
    }

    /** openPort claims the printer interface and picks its endpoints; the port writes to the OUT one. */
    @Test
    public void usbPort() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UsbManager usb = context.getSystemService(UsbManager.class);
        // A null device gives -1 before any device has been registered.
        assertEquals(-1, PrinterGlobals.openPort(context, null));
        UsbDevice device = device(usb);
        // A return of 0 means success, and openPort leaves the opened port in the static
        // PrinterGlobals.port.
        assertEquals(0, PrinterGlobals.openPort(context, device));
        assertTrue(PrinterGlobals.opened);
        PrtUsbPort port = (PrtUsbPort) PrinterGlobals.port;
        assertEquals(0x02, port.outEndpoint.getAddress());
        assertEquals(0x81, port.inEndpoint.getAddress());
        // The USB port returns the byte count it wrote, 16 here.
        assertEquals(JOB.length, port.writeBytes(JOB));
        // The shadow connection's outgoing stream collects whatever was sent by bulk OUT
        // transfers.
        assertArrayEquals(JOB, read(shadowOf(port.connection).getOutgoingDataStream(), JOB.length));
        assertTrue(port.close());
        // Closing drops the connection, so the next write returns -1 instead of throwing.
        assertNull(port.connection);
        assertEquals(-1, port.writeBytes(JOB));
    }

    /** A printer whose product string (descriptor index 2) is "D25 ". */
    @Implements(UsbDeviceConnection.class)
    public static class DescribedConnection extends ShadowUsbDeviceConnection {
        static boolean fails;

        /**
         * Returns an 18-byte USB device descriptor that is all zeros except byte 15, iProduct.
         * That byte names string descriptor 2 as the product string.
         */
        @Implementation
        protected byte[] getRawDescriptors() {
            byte[] device = new byte[18];
            device[15] = 2;
            return device;
        }

        @Implementation
        protected int controlTransfer(int type, int request, int value, int index, byte[] buffer, int length, int timeout) {
            // A -1 result stands for a failed control transfer.
            if (fails) {
                return -1;
            }
            // A USB string descriptor: bLength 10, type 3 (string), then "D25 " as UTF-16LE, which
            // is 4 chars × 2 bytes + 2 header bytes = 10.
            byte[] product = {10, 3, 'D', 0, '2', 0, '5', 0, ' ', 0};
            // wValue 0x0302 carries descriptor type 3 in the high byte and index 2 in the low
            // byte. This shows the receiver requests the index it took from byte 15.
            assertEquals(0x0302, value);
            System.arraycopy(product, 0, buffer, 0, product.length);
            return product.length;
        }
    }

    /** Kind 5: the permission broadcast opens the device on a port not yet open and reads its product
     * string (none when that read fails); only its own device's detach releases it. */
    @Test
    @Config(shadows = DescribedConnection.class)
    public void usbPortReceiver() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PrtUsbPort port = new PrtUsbPort();
        // The manager is set by hand on a fresh port, so the receiver opens the device through
        // this port alone.
        port.manager = context.getSystemService(UsbManager.class);
        UsbDevice device = device(port.manager);
        UsbPrinterReceiver receiver = new UsbPrinterReceiver(port, 5);
        receiver.onReceive(context, new Intent("com.android.example.PRTSDK")
                .putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        assertSame(device, port.device);
        assertNotNull(port.connection);
        assertEquals(0x02, port.outEndpoint.getAddress());
        assertEquals(JOB.length, port.writeBytes(JOB));
        // The descriptor's "D25 " arrives trimmed as "D25", and it is stored in a static field
        // rather than on the port.
        assertEquals("D25", PrtUsbPort.deviceInfo);

        // This device differs in path and ids and has no configurations. Only its detach broadcast
        // is used.
        UsbDevice other = new UsbDevice.Builder("/dev/bus/usb/002/009", 9, 9, 0, 0, 0, "otro", "x", "1.0",
                new UsbConfiguration[0], "S2", false, false, false, false, false).build(new IUsbSerialReader.Default());
        receiver.onReceive(context, new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, other));
        assertSame("another device's detach leaves the port open", device, port.device);
        assertEquals(JOB.length, port.writeBytes(JOB));
        receiver.onReceive(context, new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        assertNull(port.device);
        assertNull(port.connection);

        // The flag is static and outlives this test, which is why the finally block restores it.
        DescribedConnection.fails = true;
        PrtUsbPort unnamed = new PrtUsbPort();
        unnamed.manager = port.manager;
        try {
            new UsbPrinterReceiver(unnamed, 5).onReceive(context, new Intent("com.android.example.PRTSDK")
                    .putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        } finally {
            DescribedConnection.fails = false;
        }
        // The static name is overwritten with "" and does not keep the earlier "D25".
        assertEquals("a failed descriptor read gives no name", "", PrtUsbPort.deviceInfo);
        // Losing the name does not stop the open: the unnamed port still writes the job.
        assertEquals(JOB.length, unnamed.writeBytes(JOB));
    }

    /** A Wi-Fi transport against a printer on 127.0.0.1: connect, write both ways, read, reset, close;
     * a port that is not a number connects nothing. */
    @Test
    public void wifiTransport() throws Exception {
        // Port 0 picks a free port, the backlog is 1, and the socket listens on loopback only.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            WifiTransport wifi = new WifiTransport();
            WifiConnectThread connect = new WifiConnectThread(wifi, "127.0.0.1", String.valueOf(server.getLocalPort()));
            connect.start();
            // The connect thread dials in the background, so the accept happens first. join then
            // waits until the connected flag is set.
            try (Socket printer = server.accept()) {
                connect.join();
                assertTrue(wifi.connected);
                assertTrue(wifi.write(JOB));
                // An empty array counts as a failed write.
                assertFalse(wifi.write(new byte[0]));
                // writeBytes reports 0 here, unlike the USB port's byte count. It still sends the
                // job, as the second read below shows.
                assertEquals(0, wifi.writeBytes(JOB));
                InputStream in = printer.getInputStream();
                assertArrayEquals(JOB, read(in, JOB.length));
                assertArrayEquals(JOB, read(in, JOB.length));

                // With nothing pending, the read returns an empty array after its wait rather than
                // blocking.
                assertEquals(0, wifi.read(200).length);
                endsSoon(() -> wifi.read(5));
                endsSoon(() -> wifi.readChunk(5));
                OutputStream out = printer.getOutputStream();
                out.write(new byte[]{0x00, 0x12});
                out.flush();
                // Both bytes sent in one flush come back from a single read.
                assertArrayEquals(new byte[]{0x00, 0x12}, wifi.read(2000));
                out.write(0x40);
                out.flush();
                assertArrayEquals(new byte[]{0x40}, wifi.readChunk(2000));

                // The reset drops the output stream, so a write then returns false and writeBytes
                // returns -1.
                assertTrue(wifi.resetConnection());
                assertNull(wifi.outputStream);
                assertFalse(wifi.write(JOB));
                assertEquals(-1, wifi.writeBytes(JOB));
                assertTrue(wifi.close());
                assertNull(wifi.socket);
                // The printer side sees end of stream, which shows the socket itself was closed
                // and not just dropped.
                assertEquals(-1, in.read());
            }
        }
        WifiTransport refused = new WifiTransport();
        // Nothing can connect to port 0, so connected stays false.
        WifiConnectThread none = new WifiConnectThread(refused, "127.0.0.1", "0");
        none.start();
        none.join();
        assertFalse(refused.connected);
        // run() is called on this thread, so the attempt finishes before the assert.
        new WifiConnectThread(refused, "127.0.0.1", "impresora").run();
        assertFalse("a port that is not a number connects nothing", refused.connected);
    }

    /** Two Wi-Fi printers at once: closing one leaves the other's connection working. */
    @Test
    public void wifiTransportsKeepTheirOwnSockets() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
            String port = String.valueOf(server.getLocalPort());
            WifiTransport first = new WifiTransport();
            WifiConnectThread connectFirst = new WifiConnectThread(first, "127.0.0.1", port);
            connectFirst.start();
            // The first connection is accepted before the second thread starts, so one and two
            // match first and second.
            try (Socket one = server.accept()) {
                connectFirst.join();
                WifiTransport second = new WifiTransport();
                WifiConnectThread connect = new WifiConnectThread(second, "127.0.0.1", port);
                connect.start();
                try (Socket two = server.accept()) {
                    connect.join();
                    // This would break the second connection if the transports shared one socket.
                    assertTrue(first.close());
                    assertTrue(second.write(JOB));
                    assertArrayEquals(JOB, read(two.getInputStream(), JOB.length));
                }
            }
        }
    }

    /** A Bluetooth transport over an RFCOMM socket: write, read, close. */
    @Test
    public void bluetoothTransport() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothTransport bt = new BluetoothTransport();
        // With no socket yet, a write fails and a read gives an empty array.
        assertFalse(bt.write(JOB));
        assertEquals(0, bt.read(100).length);
        bt.device = adapter.getRemoteDevice("00:11:22:33:44:55");
        // The socket is built with the transport's own serial-port UUID. Its fields are then set
        // directly, which bypasses any connect logic in the transport.
        BluetoothSocket socket = bt.device.createRfcommSocketToServiceRecord(BluetoothTransport.serialPortUuid);
        socket.connect();
        bt.socket = socket;
        bt.inputStream = socket.getInputStream();
        bt.outputStream = socket.getOutputStream();

        assertTrue(bt.write(JOB));
        // The shadow socket's output sink receives the bytes the transport wrote.
        assertArrayEquals(JOB, read(shadowOf(socket).getOutputStreamSink(), JOB.length));
        // Bytes written to the feeder become the transport's input.
        shadowOf(socket).getInputStreamFeeder().write(new byte[]{0x00, 0x20});
        assertArrayEquals(new byte[]{0x00, 0x20}, bt.read(1000));
        // Nothing more has been fed, so read(5) must give up within the two-second bound.
        endsSoon(() -> bt.read(5));
        assertTrue(bt.close());
        assertNull(bt.socket);
        assertNull(bt.outputStream);
        assertFalse(bt.write(JOB));
    }
}
