/*
 * Opens a USB device as a printer. It first swaps in a fresh broadcast receiver for a fixed
 * action, then replaces the stored port and opens a connection through UsbManager. It claims every
 * interface and takes IN and OUT endpoints only from printer-class interfaces. openPort returns 0
 * when the scan completes and -1 for a null device or any exception along the way.
 */
package app.printer2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.util.Log;

import java.io.Serializable;

import app.storage.ReceiverCompat;

import usb.printer.UsbPrinterReceiver;

/**
 * Process-wide state for one USB printer. Each openPort call closes and replaces port and its
 * receiver, and opened records whether the last call succeeded.
 */
public abstract class PrinterGlobals implements Serializable {

    /**
     * Set true or false by openPort once the attempt completes; a null device returns early
     * without changing it.
     */
    public static boolean opened = false;
    public static PrinterStream port = null;
    /**
     * Kept so that the next call can unregister it before registering its replacement.
     */
    static UsbPrinterReceiver receiver = null;

    public static int openPort(Context context, UsbDevice device) {
        if (device == null) {
            return -1;
        }
        PrtUsbPort usbPort = new PrtUsbPort();
        usbPort.manager = null;
        usbPort.device = null;
        usbPort.connection = null;
        usbPort.inEndpoint = null;
        usbPort.outEndpoint = null;
        usbPort.opened = false;
        PendingIntent.getBroadcast(context, 0, new Intent("com.android.example.PRTSDK"), PendingIntent.FLAG_IMMUTABLE);
        UsbPrinterReceiver usbReceiver = new UsbPrinterReceiver(usbPort, 5);
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered
        // with this context; catching it lets the new receiver still be installed.
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // it went with the context it was registered on
            }
        }
        receiver = usbReceiver;
        // From API 33 onward, registration goes through ReceiverCompat; older versions call
        // registerReceiver directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ReceiverCompat.register(context, usbReceiver, new IntentFilter("com.android.example.PRTSDK"));
        } else {
            context.registerReceiver(usbReceiver, new IntentFilter("com.android.example.PRTSDK"));
        }
        // The old port is closed and replaced before the open is tried, so after a failure port
        // holds the new, partly set up PrtUsbPort.
        if (port != null) port.close();
        port = usbPort;
        try {
            Log.d("Print", "OpenPort: " + device);
            usbPort.manager = ((UsbManager)context.getSystemService(Context.USB_SERVICE));
            usbPort.opened = true;
            usbPort.device = device;
            // openDevice returns null when the device cannot be opened; if the device has
            // interfaces, the claimInterface call below then throws and the catch returns -1.
            usbPort.connection = usbPort.manager.openDevice(device);
            int interfaceCount = device.getInterfaceCount();
            Log.d("Print", "interfaceCount: " + interfaceCount);
            // Every interface is claimed with force set to true, which detaches a kernel driver if
            // one is bound; usbInterface ends up holding the last interface scanned.
            for (int i1 = 0; i1 < interfaceCount; i1++) {
                usbPort.usbInterface = device.getInterface(i1);
                Log.d("Print", "OpenPort: result:" + usbPort.connection.claimInterface(usbPort.usbInterface, true));
                int EndpointCount = usbPort.usbInterface.getEndpointCount();
                for (int i2 = 0; i2 < EndpointCount; i2++) {
                    UsbEndpoint ue = usbPort.usbInterface.getEndpoint(i2);
                    // An OUT endpoint becomes outEndpoint and an IN endpoint becomes inEndpoint,
                    // with later matches overwriting earlier ones. When an interface has exactly
                    // one endpoint, that endpoint serves both directions: a printer interface with
                    // a single OUT endpoint sets both fields to it.
                    if ((UsbConstants.USB_CLASS_PRINTER == usbPort.usbInterface.getInterfaceClass() ) && (ue.getDirection() == UsbConstants.USB_DIR_OUT)) {
                        Log.d("Print", "OpenPort: --USB_DIR_IN--UsbEndpoint:" + i2 + "Interface:" + i1);
                        usbPort.outEndpoint = ue;
                        if (usbPort.usbInterface.getEndpointCount() == 1) {
                            Log.d("Print", "OpenPort: --USB_DIR_IN--EndpointCount==1");
                            usbPort.inEndpoint = ue;
                        }
                    }
                    if ((UsbConstants.USB_CLASS_PRINTER == usbPort.usbInterface.getInterfaceClass()) && (ue.getDirection() == UsbConstants.USB_DIR_IN)) {
                        Log.d("Print", "OpenPort: --USB_DIR_OUT--UsbEndpoint:" + i2 + "Interface:" + i1);
                        usbPort.inEndpoint = ue;
                        if (usbPort.usbInterface.getEndpointCount() == 1) {
                            Log.d("Print", "OpenPort: --USB_DIR_OUT--EndpointCount==1");
                            usbPort.outEndpoint = ue;
                        }
                    }
                }
            }
        } catch (Exception e) {
            String message = e.getMessage();
            Log.d("Print", "Exception: " + message.toString());
            opened = false;
            return -1;
        }
        // Reached even when no printer endpoint was found, so a return of 0 means the device
        // opened, not that endpoints were set.
        opened = true;
        return 0;
    }
}
