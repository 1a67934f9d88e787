package usb.printer;

import app.bridge.PrintThread;

import logging.Logger;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;

/**
 * The iMin USB receipt printer: finds it by vendor and product id, asks for permission, claims its
 * bulk endpoints, writes and reads, and follows attach, detach and permission broadcasts through
 * its UsbPrinterReceiver (kind 0).
 */
public final class UsbPrinter {
    public static final int VENDOR_ID = 1305;
    public static final int PRODUCT_ID = 8211;
    public static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    /** Set once by the app's start (MainActivity) so the printer can reach the USB manager. */
    public static Context context;
    public static UsbPrinter instance;

    public final UsbPrinterReceiver receiver = new UsbPrinterReceiver(this, 0);
    public boolean receiverRegistered;
    public UsbDevice device;
    public UsbDeviceConnection connection;
    public UsbInterface usbInterface;
    public UsbEndpoint inEndpoint;
    public UsbEndpoint outEndpoint;
    public byte[] readBuffer = new byte[4096];
    /** Set while one thread transfers on the connection; others wait on this object. */
    public boolean busy;
    public volatile boolean isOpen;
    /** 0 disconnected, 1 waiting for permission, 2 connected. */
    public volatile int connectionState;
    /** A denied permission request is asked again once. */
    public boolean retryAfterDenial;

    public static synchronized UsbPrinter getInstance() {
        if (instance == null) {
            instance = new UsbPrinter();
        }
        return instance;
    }

    /** True when the open USB printer is another maker's (not the iMin vendor id). */
    public static boolean isUsbAvailable() {
        UsbPrinter printer = instance;
        return printer != null && printer.device != null && printer.device.getVendorId() != VENDOR_ID;
    }

    /** True when the open USB printer is another model (not the iMin product id). */
    public static boolean isPrinterAvailable() {
        UsbPrinter printer = instance;
        return printer != null && printer.device != null && printer.device.getProductId() != PRODUCT_ID;
    }

    /** Listens for the USB broadcasts and connects the attached iMin printer. */
    public synchronized void open() {
        if (context == null) {
            Logger.warn("IminPrintUtils_UsbPrinter", "open: no context");
            return;
        }
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
            filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
            receiverRegistered = true;
        }
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        for (UsbDevice usbDevice : manager.getDeviceList().values()) {
            if (usbDevice.getVendorId() == VENDOR_ID && usbDevice.getProductId() == PRODUCT_ID) {
                retryAfterDenial = true;
                connectDevice(usbDevice);
                return;
            }
        }
        Logger.warn("IminPrintUtils_UsbPrinter", "open: printer not attached");
    }

    /** Claims the device's bulk endpoints, or asks for permission first. */
    public synchronized void connectDevice(UsbDevice usbDevice) {
        if (usbDevice == null || context == null) {
            return;
        }
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (!manager.hasPermission(usbDevice)) {
            Intent intent = new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName());
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
            manager.requestPermission(usbDevice, PendingIntent.getBroadcast(context, 0, intent, flags));
            device = usbDevice;
            connectionState = 1;
            return;
        }
        if (isOpen && usbDevice.equals(device)) {
            return;
        }
        disconnectDevice();
        UsbDeviceConnection usbConnection = manager.openDevice(usbDevice);
        if (usbConnection == null) {
            Logger.warn("IminPrintUtils_UsbPrinter", "connectDevice: open failed");
            return;
        }
        for (int i = 0; i < usbDevice.getInterfaceCount(); i++) {
            UsbInterface intf = usbDevice.getInterface(i);
            UsbEndpoint out = null;
            UsbEndpoint in = null;
            for (int j = 0; j < intf.getEndpointCount(); j++) {
                UsbEndpoint endpoint = intf.getEndpoint(j);
                if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                        out = endpoint;
                    } else {
                        in = endpoint;
                    }
                }
            }
            if (out != null && usbConnection.claimInterface(intf, true)) {
                device = usbDevice;
                connection = usbConnection;
                usbInterface = intf;
                outEndpoint = out;
                inEndpoint = in;
                isOpen = true;
                connectionState = 2;
                PrintThread.ready = true;
                Logger.info("IminPrintUtils_UsbPrinter", "connected " + usbDevice.getDeviceName());
                return;
            }
        }
        usbConnection.close();
        Logger.warn("IminPrintUtils_UsbPrinter", "connectDevice: no bulk out endpoint");
    }

    /** Releases the connection; the device stays known. */
    public synchronized void disconnectDevice() {
        if (connection != null) {
            if (usbInterface != null) {
                connection.releaseInterface(usbInterface);
            }
            connection.close();
        }
        connection = null;
        usbInterface = null;
        inEndpoint = null;
        outEndpoint = null;
        isOpen = false;
        connectionState = 0;
    }

    /** The printer was unplugged: release it and forget it. */
    public synchronized void detachDevice() {
        disconnectDevice();
        device = null;
        Logger.warn("IminPrintUtils_UsbPrinter", "printer detached");
    }

    /** Releases the connection and stops listening for the USB broadcasts. */
    public synchronized void close() {
        disconnectDevice();
        if (receiverRegistered && context != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception ignored) {
            }
        }
        receiverRegistered = false;
    }

    public int write(byte[] data) {
        return write(data, 1);
    }

    /** Writes all the bytes, trying each transfer up to tries times; -1 when it fails. */
    public int write(byte[] data, int tries) {
        acquire();
        try {
            if (connection == null || outEndpoint == null) {
                return -1;
            }
            int total = 0;
            while (total < data.length) {
                int len = Math.min(16384, data.length - total);
                int sent = -1;
                for (int i = 0; i < tries && sent <= 0; i++) {
                    sent = connection.bulkTransfer(outEndpoint, data, total, len, 3000);
                }
                if (sent <= 0) {
                    return -1;
                }
                total += sent;
            }
            return total;
        } finally {
            release();
        }
    }

    /** Reads the printer's reply into the buffer; the count read, or -1. */
    public int read(byte[] buffer) {
        acquire();
        try {
            if (connection == null || inEndpoint == null) {
                return -1;
            }
            return connection.bulkTransfer(inEndpoint, buffer, buffer.length, 3000);
        } finally {
            release();
        }
    }

    private synchronized void acquire() {
        while (busy) {
            try {
                wait();
            } catch (Exception ignored) {
            }
        }
        busy = true;
    }

    private synchronized void release() {
        busy = false;
        notifyAll();
    }
}
