package com.kgm.pos;

import android.app.Activity;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.os.Bundle;

import app.plugin.PluginCallbacks;
import app.storage.TaggedDispatcher;

import channel.PrinterStatusSink;

import io.flutter.embedding.engine.dart.DartMessenger;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import printer.HprtLabelPrinter;
import printer.PrinterTask;

import usb.printer.UsbPrinter;

import usb.printer.UsbPrinterReceiver;

/**
 * The app's activity: on creation it registers the USB receipt printer handler and the HPRT
 * label printer on their method channels, and keeps what the USB handler and its permission
 * receiver share.
 */
public class MainActivity extends Activity {
    public static final String USB_CHANNEL = "kgm_pos/usb_printer";
    public static final String LABEL_CHANNEL = "kgm_pos/label_printer";
    public static final String STATUS_CHANNEL = "kgm_pos/printer_status";

    public static int state;

    public final HashMap<String, UsbDeviceConnection> usbConnections = new HashMap<>();
    public final HashMap<String, UsbEndpoint> usbEndpoints = new HashMap<>();
    public final HashMap<String, C4.q_2> pendingPermissionResults = new HashMap<>();
    public final ExecutorService writeExecutor = Executors.newSingleThreadExecutor();
    public final String permissionAction = "com.kgm.pos.USB_PERMISSION";
    public final UsbPrinterReceiver permissionReceiver = new UsbPrinterReceiver(this, 4);
    public boolean receiverRegistered;

    public DartMessenger messenger;
    public HprtLabelPrinter labelPrinter;
    public UsbPrinterReceiver statusReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messenger = new DartMessenger();
        labelPrinter = new HprtLabelPrinter(this);
        new TaggedDispatcher(messenger, USB_CHANNEL).setMethodCallHandler(new PluginCallbacks(this, 0));
        new TaggedDispatcher(messenger, LABEL_CHANNEL).setMethodCallHandler(labelPrinter);
        // The iMin printer reaches the USB manager through this context.
        UsbPrinter.context = getApplicationContext();
        // The iMin printer service's status broadcasts go to the Dart side's status stream.
        statusReceiver = new UsbPrinterReceiver(new PrinterStatusSink(messenger, STATUS_CHANNEL), 2);
        registerReceiver(statusReceiver, new IntentFilter("com.imin.printerservice.PRITER_STATUS_CHANGE"), RECEIVER_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        // Closes the label printer and shuts its executor down.
        labelPrinter.executor.execute(new PrinterTask(labelPrinter, 0));
        unregisterReceiver(statusReceiver);
        if (receiverRegistered) {
            unregisterReceiver(permissionReceiver);
            receiverRegistered = false;
        }
        writeExecutor.shutdown();
        super.onDestroy();
    }

    /** The key a USB device is listed and connected under. */
    public static String deviceId(UsbDevice device) {
        return device.getVendorId() + ":" + device.getProductId() + ":" + device.getDeviceName();
    }

    /** Claims the first interface with a bulk OUT endpoint and returns that endpoint, or null. */
    public static UsbEndpoint findOutEndpoint(UsbDevice device, UsbDeviceConnection connection) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface usbInterface = device.getInterface(i);
            for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
                UsbEndpoint endpoint = usbInterface.getEndpoint(j);
                if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK
                        && endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    connection.claimInterface(usbInterface, true);
                    return endpoint;
                }
            }
        }
        return null;
    }
}
