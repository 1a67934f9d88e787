package app.storage;

import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/**
 * Typed extra reads for API 33 and later.
 */
public final class IntentHelper {
    public static UsbDevice getUsbDevice(Intent intent) {
        return intent.getParcelableExtra(UsbManager.EXTRA_DEVICE, UsbDevice.class);
    }
}
