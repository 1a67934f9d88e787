/*
 * Checks that PendingUsbConnection acts as a value type over its device, profile id and reply:
 * equality, hash and text all depend on the three fields. Also checks PrinterType's declaration
 * order.
 */
package printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.Reply;

@RunWith(RobolectricTestRunner.class)
public class PendingUsbConnectionTest {
    /**
     * The devices built here differ only by name. They have no configurations.
     */
    private static UsbDevice device(String name) {
        return new UsbDevice.Builder(name, 0x20d1, 0x7008, 0, 0, 0, null, null, "1.0", new UsbConfiguration[0],
                null, false, false, false, false, false).build(new IUsbSerialReader.Default());
    }

    @Test
    public void equalityHashAndTextFollowAllThreeFields() {
        UsbDevice dev = device("/dev/bus/usb/001/002");
        Reply result = new Reply();
        PendingUsbConnection a = new PendingUsbConnection(dev, "hprt_ht130_tspl_v1_21_01", result);
        // A device built separately counts as equal because UsbDevice compares by device name.
        assertEquals(a, new PendingUsbConnection(device("/dev/bus/usb/001/002"), "hprt_ht130_tspl_v1_21_01", result));
        // This is 31*(31*device + profile) + result expanded, which gives the factor 961 for the
        // device.
        assertEquals(dev.hashCode() * 961 + "hprt_ht130_tspl_v1_21_01".hashCode() * 31 + result.hashCode(), a.hashCode());
        assertNotEquals(a, new PendingUsbConnection(device("/dev/bus/usb/001/003"), "hprt_ht130_tspl_v1_21_01", result));
        assertNotEquals(a, new PendingUsbConnection(dev, "hprt_d25e_tspl_v2_00_03", result));
        // Reply does not override equals, so two Replies compare by identity.
        assertNotEquals(a, new PendingUsbConnection(dev, "hprt_ht130_tspl_v1_21_01", new Reply()));
        assertTrue(a.toString().startsWith("PendingUsbConnection(device=" + dev + ", profileId=hprt_ht130_tspl_v1_21_01, result="));
    }

    @Test(expected = NullPointerException.class)
    public void nullProfileThrowsInEquals() {
        UsbDevice dev = device("/dev/bus/usb/001/002");
        Reply result = new Reply();
        // A null profile id makes equals throw instead of returning false.
        new PendingUsbConnection(dev, null, result).equals(new PendingUsbConnection(dev, "p", result));
    }

    @Test
    public void printerTypesKeepDeclarationOrder() {
        assertEquals(PrinterType.V2, PrinterType.valueOf("V2"));
        // V2 is the second constant declared.
        assertEquals(1, PrinterType.V2.ordinal());
    }
}
