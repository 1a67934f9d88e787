/*
 * Calls MainActivity's USB method channel through its messenger under Robolectric, with fake
 * printer-class devices added to the shadow UsbManager with or without permission. The call helper
 * waits up to three seconds and turns notImplemented into a marker string. Results are checked in
 * the activity's connection, endpoint and pending maps, keyed by device id, and permission answers
 * come as broadcasts of the activity's permission action.
 */
package app.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.usb.*;
import android.os.Looper;
import android.os.Parcelable;

import com.kgm.pos.MainActivity;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.Reply;

@RunWith(RobolectricTestRunner.class)
public class UsbPrinterChannelTest {
    private MainActivity activity;
    private UsbManager manager;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        manager = activity.getSystemService(UsbManager.class);
    }

    /** A printer-class device; with out, its endpoint is bulk OUT, else bulk IN. */
    private UsbDevice device(String name, boolean out, boolean permission) {
        // One printer-class interface with a single 64-byte bulk endpoint; the high bit of the
        // address gives the direction, so 0x01 is OUT and 0x81 is IN.
        UsbInterface itf = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        itf.setEndpoints(new Parcelable[]{new UsbEndpoint(out ? 0x01 : 0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration cfg = new UsbConfiguration(1, "cfg", 0, 0);
        cfg.setInterfaces(new Parcelable[]{itf});
        // Vendor 1208 and product 514 appear in the fallback name the list gives when permission
        // is missing.
        UsbDevice device = new UsbDevice.Builder(name, 1208, 514, 0, 0, 0, "Maker", "TM-T20", "1.0",
                new UsbConfiguration[]{cfg}, "SN", false, false, false, false, false).build(org.robolectric.util.ReflectionHelpers.createNullProxy(IUsbSerialReader.class));
        shadowOf(manager).addOrUpdateUsbDevice(device, permission);
        return device;
    }

    private Object call(String method, Object args) throws Exception {
        Reply reply = new Reply();
        activity.messenger.invokeMethod(MainActivity.USB_CHANNEL, method, args, reply);
        reply.await(3000);
        return reply.notImplemented ? "notImplemented" : reply.value;
    }

    private void permissionBroadcast(UsbDevice device, boolean granted) {
        // setPackage limits the broadcast to this app, and idling the main looper delivers it
        // before the caller reads the Reply.
        activity.sendBroadcast(new Intent(activity.permissionAction).setPackage(activity.getPackageName())
                .putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listConnectWriteDisconnect() throws Exception {
        UsbDevice device = device("/dev/bus/usb/001/002", true, true);
        String id = MainActivity.deviceId(device);
        // With permission, the list gives a name and a deviceId, and connect accepts the id with
        // spaces around it.
        assertEquals(List.of(Map.of("name", "TM-T20", "deviceId", id)), call("usb_list", null));
        assertEquals(true, call("usb_connect", Map.of("device", " " + id + " ")));

        byte[] bytes = {0x1b, 0x40, 'H', 'o', 'l', 'a', 0x0a};
        assertEquals(true, call("usb_write", Map.of("device", id, "bytes", bytes)));
        byte[] sent = new byte[bytes.length];
        // The written bytes reach the shadow connection unchanged and in order.
        shadowOf(activity.usbConnections.get(id)).readOutgoingData(sent);
        assertArrayEquals(bytes, sent);

        // Disconnect empties both maps; a later write answers false, while a second disconnect
        // still answers true.
        assertEquals(true, call("usb_disconnect", Map.of("device", id)));
        assertTrue(activity.usbConnections.isEmpty() && activity.usbEndpoints.isEmpty());
        assertEquals(false, call("usb_write", Map.of("device", id, "bytes", bytes)));
        assertEquals(true, call("usb_disconnect", Map.of("device", id)));
    }

    /** Without permission the connect is answered by the permission broadcast: granted, then denied. */
    @Test
    public void connectWaitsForPermission() throws Exception {
        UsbDevice device = device("/dev/bus/usb/001/003", true, false);
        String id = MainActivity.deviceId(device);
        assertEquals("Impresora USB (1208:514)", ((Map<?, ?>) ((List<?>) call("usb_list", null)).get(0)).get("name"));

        Reply reply = new Reply();
        // Without permission, connect stays unanswered and registers the receiver; the grant then
        // answers true, stores the endpoint, empties the pending map and lets writes through.
        activity.messenger.invokeMethod(MainActivity.USB_CHANNEL, "usb_connect", Map.of("device", id), reply);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(reply.answered);
        assertTrue(activity.receiverRegistered);
        permissionBroadcast(device, true);
        assertEquals(true, reply.value);
        assertNotNull(activity.usbEndpoints.get(id));
        assertTrue(activity.pendingPermissionResults.isEmpty());
        assertEquals(true, call("usb_write", Map.of("device", id, "bytes", new byte[]{1, 2})));

        Reply denied = new Reply();
        // Connect also accepts the device name as the key, and a denial answers false.
        activity.messenger.invokeMethod(MainActivity.USB_CHANNEL, "usb_connect", Map.of("device", device.getDeviceName()), denied);
        permissionBroadcast(device, false);
        assertEquals(false, denied.value);
        // A second broadcast finds no pending request and answers nothing.
        permissionBroadcast(device, true);
        assertTrue(activity.pendingPermissionResults.isEmpty());
    }

    @Test
    public void unknownKeysAndMethods() throws Exception {
        // A device whose only endpoint is IN, an unknown key, a missing key, or a write without
        // bytes each answer false.
        UsbDevice noOut = device("/dev/bus/usb/001/004", false, true);
        assertEquals(false, call("usb_connect", Map.of("device", MainActivity.deviceId(noOut))));
        assertTrue(activity.usbConnections.isEmpty());
        assertEquals(false, call("usb_connect", Map.of("device", "nope")));
        assertEquals(false, call("usb_connect", Map.of()));
        assertEquals(false, call("usb_write", Map.of("device", "nope", "bytes", new byte[]{1})));
        assertEquals(false, call("usb_write", Map.of("device", "nope")));
        assertEquals("notImplemented", call("usb_print", null));

        // Granted for a device whose only endpoint is IN: answered false, nothing stored.
        UsbDevice pending = device("/dev/bus/usb/001/005", false, false);
        Reply reply = new Reply();
        activity.messenger.invokeMethod(MainActivity.USB_CHANNEL, "usb_connect", Map.of("device", pending.getDeviceName()), reply);
        permissionBroadcast(pending, true);
        assertEquals(false, reply.value);
        assertTrue(activity.usbConnections.isEmpty());
    }
}
