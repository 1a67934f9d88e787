/*
 * Turns print requests into PrintTask objects and pushes them onto a shared blocking deque, which
 * the worker threads started during initialization take over. Most public static methods check or
 * replace out-of-range arguments, then either build raw command bytes or set typed fields on the
 * task, and hand it to addPrintTask. The constructor and initPrinter close or reuse the connection
 * held in PrinterManager, pick SPI serial or USB, and start the read, printer, print and status
 * threads only for empty PrinterManager slots. printStatus is guarded by the class lock;
 * checkPrinterStatus either reads a status byte straight from the USB bulk endpoint or returns
 * that cached value.
 */
package app.printer;

import app.bridge.PrinterManager;
import app.bridge.PrintThread;
import app.bridge.PrinterThread;

import task.PrintTask;

import logging.Logger;
import support.SerialPortGuard;

import render.TextRenderer;

import serial.SerialPortManager;

import usb.printer.UsbPrinter;

import printer.status.PrinterStatusThread;
import printer.status.StatusReadThread;

import utils.ThreadManager;
import bytes.ByteUtils;

import command.CommandBuffer;
import command.CommandBufferHolder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.os.Build;
import android.os.SystemClock;
import android.serialport.SerialPort;
import android.text.TextUtils;
import android.util.Log;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingDeque;

public final class IminPrintUtils {
    public static IminPrintUtils instance;
    /**
     * Stays -1 until initPrinter stores the requested type's value here; initPrinter compares it
     * with PrinterManager.connectType to decide whether buffered work must be dropped.
     */
    public static int connectType = -1;
    /**
     * Every print and setting method ends by offering to this deque. initPrinter and
     * clearTransPrintBuffer empty it, and checkPrinterStatus reads the USB port directly only when
     * it is empty.
     */
    public static volatile LinkedBlockingDeque queue = new LinkedBlockingDeque<>();
    /**
     * Written only through setMode, which copies the same value into PrinterManager.mode so both
     * classes see one setting.
     */
    public static int mode = 0;
    /**
     * Read and written only under the IminPrintUtils.class monitor through getPrintStatus and
     * setPrintStatus. A value of -1 keeps initPrinter from queuing its connect task.
     */
    public static int printStatus = -1;
    /**
     * The three transfer collections are created in the static block and are always cleared
     * together by clearTransPrintBuffer.
     */
    public static volatile ConcurrentSkipListMap transBufferMap;
    public static volatile CopyOnWriteArrayList transBufferList;
    public static volatile CopyOnWriteArrayList transCacheList;
    /**
     * These initializers run first, but the constructor body then overwrites them, so a new
     * instance starts with firstQrOffset 32 and secondQrOffset -64. In this class the seven fields
     * are read only by printDoubleQrCode.
     */
    public int doubleQrSize = 4;
    public int firstQrOffset = 10;
    public int secondQrOffset = 100;
    public int firstQrLevel = 0;
    public int secondQrLevel = 0;
    public int firstQrVersion = 0;
    public int secondQrVersion = 6;

    static {
        transBufferMap = new ConcurrentSkipListMap<>();
        transBufferList = new CopyOnWriteArrayList<>();
        transCacheList = new CopyOnWriteArrayList<>();
    }

    /**
     * Rebuilds the printer stack from scratch. It resets PrinterManager, clears buffers and status
     * listeners, and closes the USB device or serial port. It then drops the old thread
     * references, choosing SPI or USB again and starting a fresh read thread. Next it sends the
     * init bytes, restarts the remaining worker threads and queues a type 2 task. The order
     * matters: threads are recreated only for slots emptied earlier in this method.
     */
    public IminPrintUtils() {
        TextRenderer.getModel();
        Logger.log("IminPrintUtils_", "");
        this.doubleQrSize = 4;
        this.firstQrOffset = 32;
        this.secondQrOffset = -64;
        this.firstQrLevel = 0;
        this.secondQrLevel = 0;
        this.firstQrVersion = 0;
        this.secondQrVersion = 6;
        PrinterManager.getInstance().reset();
        PrinterManager printerManager = PrinterManager.getInstance();
        printerManager.deviceModel = TextRenderer.getModel();
        if (PrinterManager.bufferList != null && PrinterManager.bufferList.size() > 0) {
            PrinterManager.bufferList.clear();
        }
        if (PrinterStatusThread.listeners != null && PrinterStatusThread.listeners.size() > 0) {
            PrinterStatusThread.listeners.clear();
        }
        // The USB receiver is unregistered inside a try because Context.unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered; that failure is
        // swallowed so teardown continues.
        UsbPrinter usb = PrinterManager.usbPrinter;
        if (usb != null) {
            if (usb.connection != null) {
                usb.close();
                UsbPrinter usbPrinter = PrinterManager.usbPrinter;
                try {
                    Context context = usbPrinter.context;
                    if (context != null) {
                        context.unregisterReceiver(usbPrinter.receiver);
                    }
                } catch (Exception ignored) {
                }
            }
            PrinterManager.usbPrinter = null;
        }
        // Only the reference is dropped here, while the status and print threads below also get
        // running=false before their slots are cleared.
        if (printerManager.printerThread != null) {
            printerManager.printerThread = null;
        }
        PrinterStatusThread printerStatusThread = printerManager.printerStatusThread;
        if (printerStatusThread != null) {
            printerStatusThread.running = false;
            printerManager.printerStatusThread = null;
        }
        // When the previous connection was SPI, the serial port is closed after
        // SerialPortGuard.checkAccess and the manager is marked unopened, so a later open starts
        // from a closed port.
        if (PrinterManager.connectType == ConnectType.SPI.value) {
            SerialPortManager instance = SerialPortManager.getInstance();
            SerialPortGuard.checkAccess();
            SerialPort serialPort = (SerialPort) instance.port;
            if (serialPort != null) {
                serialPort.close();
                instance.port = null;
            }
            instance.opened = false;
        }
        PrintThread oldPrintThread = printerManager.printThread;
        if (oldPrintThread != null) {
            oldPrintThread.running = false;
            printerManager.printThread = null;
        }
        if (printerManager.readThread != null) {
            printerManager.readThread = null;
        }
        printerManager.reset();
        // After the reset, isSpiConnected decides the transport anew. The SPI path closes the
        // port, repeats the close after a guard check, and then resets SerialPortManager, leaving
        // no open handle behind. The USB path opens the singleton printer and records it in
        // PrinterManager.
        if (printerManager.isSpiConnected()) {
            SerialPortManager serialManager = SerialPortManager.getInstance();
            SerialPort serialPort = (SerialPort) serialManager.port;
            if (serialPort != null) {
                serialPort.close();
                serialManager.port = null;
            }
            serialManager.opened = false;
            SerialPortManager guardedManager = SerialPortManager.getInstance();
            SerialPortGuard.checkAccess();
            SerialPort guardedPort = (SerialPort) guardedManager.port;
            if (guardedPort != null) {
                guardedPort.close();
                guardedManager.port = null;
            }
            guardedManager.opened = false;
            SerialPortManager.getInstance().reset();
            PrinterManager.connectType = ConnectType.SPI.value;
        } else {
            UsbPrinter usbPrinter = UsbPrinter.getInstance();
            PrinterManager.usbPrinter = usbPrinter;
            usbPrinter.open();
            PrinterManager.connectType = ConnectType.USB.value;
        }
        // readThread was nulled during teardown, so normally a new StatusReadThread starts here,
        // before any init bytes are written.
        if (printerManager.readThread == null) {
            StatusReadThread statusReadThread = new StatusReadThread();
            printerManager.readThread = statusReadThread;
            ThreadManager.getInstance().start(statusReadThread, "ReadThread");
        }
        Logger.log("IminPrintUtilsTH", "initializePrinter connectType=" + PrinterManager.connectType);
        // ESC @: initialize printer
        int[] initCmd = {27, 64};
        // Copies the two command values into a byte array; both fit in a byte unchanged.
        byte[] initBytes = new byte[2];
        for (int i = 0; i < 2; i++) {
            initBytes[i] = (byte) initCmd[i];
        }
        int usbValue = ConnectType.USB.value;
        int currentType = PrinterManager.connectType;
        // On USB the init bytes go straight out through TextRenderer.write. On SPI they are
        // appended to the shared CommandBuffer instead, before and after the two extra appends,
        // and are sent whenever that buffer is flushed.
        if (usbValue == currentType) {
            TextRenderer.write(initBytes);
            String model = Build.MODEL;
            if (model.contains("Swift") || model.contains("")) {
                TextRenderer.write(new byte[]{});
                TextRenderer.write(new byte[]{});
            }
        } else {
            if (ConnectType.BLUETOOTH.value == currentType) {
                throw null;
            }
            if (ConnectType.SPI.value == currentType) {
                CommandBuffer commandBuffer = CommandBufferHolder.instance;
                commandBuffer.append(initBytes);
                commandBuffer.append(new byte[]{});
                commandBuffer.append(new byte[]{});
                commandBuffer.append(initBytes);
            }
        }
        // printerThread and printThread were cleared during teardown, so these checks restart
        // them. Each thread is registered with ThreadManager under a fixed name.
        if (printerManager.printerThread == null) {
            PrinterThread printerThread = new PrinterThread();
            printerManager.printerThread = printerThread;
            ThreadManager.getInstance().start(printerThread, "PrinterThread");
        }
        if (printerManager.printThread == null) {
            PrintThread printThread = new PrintThread();
            printerManager.printThread = printThread;
            ThreadManager.getInstance().start(printThread, "PrintThread");
        }
        if (printerManager.printerStatusThread == null) {
            PrinterStatusThread statusThread = new PrinterStatusThread();
            printerManager.printerStatusThread = statusThread;
            ThreadManager.getInstance().start(statusThread, "PrinterStatusThread");
        }
        // The type 2 task is queued only after the connection and all four worker threads are set
        // up. The queue itself is not cleared here, so earlier tasks stay ahead of it.
        PrintTask printTask = new PrintTask();
        printTask.type = 2;
        addPrintTask(printTask);
    }

    public static void setMode(int newMode) {
        mode = newMode;
        PrinterManager.mode = newMode;
    }

    /**
     * Splits the margin into a high and a low byte and sends the low byte first. For example, 300
     * gives msb 1 and lsb 44, so the bytes are 29,76,44,1. The mask keeps lsb within 0..255, so
     * only msb can be replaced. For 70000, msb 273 becomes 0 and the low byte is 112. For -1, msb
     * -1 becomes 0 and the low byte is 255.
     */
    public static void setLeftMargin(int margin) {
        int msb = margin >> 8;
        int lsb = margin & 0xFF;
        if (msb < 0 || msb > 255) {
            msb = 0;
        }
        if (lsb < 0 || lsb > 255) {
            lsb = 0;
        }
        Logger.log("IminPrintUtils_", "setLeftMargin ==> ");
        byte[] cmd = toByteArray(29, 76, lsb, msb);
        PrintTask task = new PrintTask();
        task.type = 3;
        task.data = cmd;
        addPrintTask(task);
    }

    /**
     * The format value is not checked here; it travels as intValue on a type 14 task and is
     * interpreted by the consumer.
     */
    public static void setPageFormat(int format) {
        Logger.log("IminPrintUtils_", "setPageFormat==   " + format);
        PrintTask printTask = new PrintTask();
        printTask.type = 14;
        printTask.intValue = format;
        addPrintTask(printTask);
    }

    /**
     * Locks the same class monitor as getPrintStatus, so a reader never sees a write in progress
     * and always sees the latest value.
     */
    public static void setPrintStatus(int status) {
        synchronized (IminPrintUtils.class) {
            printStatus = status;
        }
    }

    /**
     * Only 48..51 (ASCII '0'..'3') are accepted; anything else falls back to 48. The level is the
     * last byte of the fixed eight-byte command.
     */
    public static void setQrCodeErrorCorrectionLev(int eccLevel) {
        Logger.log("IminPrintUtils_", "setQrCodeErrorCorrectionLev ==> ");
        if (eccLevel < 48 || eccLevel > 51) {
            eccLevel = 48;
        }
        byte[] cmd = toByteArray(29, 40, 107, 3, 0, 49, 69, eccLevel);
        PrintTask task = new PrintTask();
        task.type = 3;
        task.data = cmd;
        addPrintTask(task);
    }

    /**
     * The non-short-circuit | is harmless on booleans. Sizes outside 1..14 become 1, so 20 prints
     * at size 1 instead of being capped at 14.
     */
    public static void setQrCodeSize(int size) {
        if ((size < 1) | (size > 14)) {
            size = 1;
        }
        Logger.log("IminPrintUtils_", "setQrCodeSize ==> ");
        byte[] cmd = toByteArray(29, 40, 107, 3, 0, 49, 67, size);
        PrintTask task = new PrintTask();
        task.type = 3;
        task.data = cmd;
        addPrintTask(task);
    }

    /**
     * Zero or negative spacing becomes 1. NaN compares false on both tests and passes through
     * unchanged. The value travels as floatValue on a type 8 task.
     */
    public static void setTextLineSpacing(float spacing) {
        Logger.log("IminPrintUtils_", "setTextLineSpacing:");
        if (spacing < 0 || spacing == 0) {
            spacing = 1;
        }
        PrintTask task = new PrintTask();
        task.type = 8;
        task.floatValue = spacing;
        addPrintTask(task);
    }

    /**
     * No range check; the size is passed on as intValue for the consumer to apply.
     */
    public static void setTextSize(int size) {
        Logger.log("IminPrintUtils_", "setTextSize:" + size);
        PrintTask printTask = new PrintTask();
        printTask.type = 5;
        printTask.intValue = size;
        addPrintTask(printTask);
    }

    /**
     * A null typeface is replaced by Typeface.DEFAULT, so the consumer never receives null here.
     */
    public static void setTextTypeface(Typeface typeFace) {
        Logger.log("IminPrintUtils_", "setTextTypeface:");
        Typeface typeface = typeFace;
        if (typeFace == null) {
            typeface = Typeface.DEFAULT;
        }
        PrintTask printTask = new PrintTask();
        printTask.type = 6;
        printTask.typeface = typeface;
        addPrintTask(printTask);
    }

    /**
     * No range check; the width travels as intValue on a type 12 task.
     */
    public static void setTextWidth(int width) {
        Logger.log("IminPrintUtils_", "setTextWidth:");
        PrintTask printTask = new PrintTask();
        printTask.type = 12;
        printTask.intValue = width;
        addPrintTask(printTask);
    }

    /**
     * Builds a store command for the UTF-8 bytes of the data, as a raw type 3 task.
     * TextUtils.isEmpty also covers null, so nothing is queued for null or empty input. Any
     * exception while building is printed and nothing is queued.
     */
    public static void storeQrCodeDataInStorage(final String qrData) {
        try {
            if (TextUtils.isEmpty(qrData)) {
                return;
            }
            Logger.log("IminPrintUtils_", "storeQrCodeDataInStorage ==> ");
            byte[] bytes = qrData.getBytes(StandardCharsets.UTF_8);
            // The length field counts the three fixed bytes after it plus the data. The array adds
            // five header bytes. For "ABC", len is 6 and the array holds 11 bytes:
            // 29,40,107,6,0,49,80,48 followed by 65,66,67. Casting len>>8 keeps only bits 8..15,
            // so the two length bytes can express at most 65535.
            int len = bytes.length + 3;
            // GS ( k: store QR code data, length in little endian
            final byte[] endStorageQrCodeData = new byte[len + 5];
            endStorageQrCodeData[0] = 29;
            endStorageQrCodeData[1] = 40;
            endStorageQrCodeData[2] = 107;
            endStorageQrCodeData[3] = (byte) (len & 0xFF);
            endStorageQrCodeData[4] = (byte) (len >> 8);
            endStorageQrCodeData[5] = 49;
            endStorageQrCodeData[6] = 80;
            endStorageQrCodeData[7] = 48;
            System.arraycopy(bytes, 0, endStorageQrCodeData, 8, bytes.length);
            Logger.log("IminPrintUtils_", "usbPrinter  QrCodeData ==> " + Arrays.toString(endStorageQrCodeData));
            PrintTask printTask = new PrintTask();
            printTask.type = 3;
            printTask.data = endStorageQrCodeData;
            addPrintTask(printTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * LinkedBlockingDeque created without a bound accepts every non-null element, so offer adds at
     * the tail and its boolean result is not needed. A null task makes offer throw
     * NullPointerException.
     */
    public static void addPrintTask(final PrintTask iminPrintTask) {
        Logger.log("IminPrintUtils_", "" + iminPrintTask);
        queue.offer(iminPrintTask);
    }

    /**
     * Uses the same monitor as setPrintStatus; this is the cached value that checkPrinterStatus
     * returns when it does not read the device itself.
     */
    public static int getPrintStatus() {
        synchronized (IminPrintUtils.class) {
            return printStatus;
        }
    }

    /**
     * Leaving the labeled block early skips the direct device read. That happens when the model
     * checks pass and PrinterManager reports a serial printer or an SPI connection. The code then
     * falls through to the cached-status path.
     */
    public static int checkPrinterStatus(ConnectType type) {
        boolean isEmptyModel = TextRenderer.getModel().equals("");
        int status = -1;
        check:
        {
            if (!isEmptyModel && !TextRenderer.getModel().equals("") && !TextRenderer.getModel().equals("")
                    && !TextRenderer.getModel().contains("Max") && !TextRenderer.getModel().contains("MAX")) {
                String model = Build.MODEL;
                if (!model.startsWith("") && !model.startsWith("") && !model.startsWith("")) {
                    PrinterManager.getInstance();
                    if (PrinterManager.isSerialPrinter() || PrinterManager.getInstance().isSpiConnected()) {
                        break check;
                    }
                }
            }
            // The device is queried directly only when no tasks are queued and no status listeners
            // are registered. PrintThread.ready is set first.
            if (queue.size() == 0 && PrinterStatusThread.listeners.size() == 0) {
                PrintThread.ready = true;
                if (!PrinterManager.getInstance().isSpiConnected()) {
                    byte[] readBuffer = new byte[2];
                    UsbPrinter usbPrinter = UsbPrinter.getInstance();
                    PrinterManager.getInstance();
                    byte[] query = {};
                    int len;
                    // Holding the printer's monitor serializes this query with other code locking
                    // the same UsbPrinter. The 4096-byte buffer is filled by a 100 ms bulk read
                    // that drains stale input, so the two-byte reply read later belongs to the
                    // query just written.
                    synchronized (usbPrinter) {
                        usbPrinter.readBuffer = new byte[4096];
                        Logger.log("IminPrintUtils_UsbPrinter",
                                "" + (usbPrinter.connection == null || usbPrinter.inEndpoint == null
                                        || usbPrinter.outEndpoint == null));
                        UsbDeviceConnection connection = usbPrinter.connection;
                        UsbEndpoint inEndpoint;
                        if (connection != null && (inEndpoint = usbPrinter.inEndpoint) != null
                                && usbPrinter.outEndpoint != null) {
                            // drain pending input before querying the status
                            byte[] pending = usbPrinter.readBuffer;
                            connection.bulkTransfer(inEndpoint, pending, pending.length, 100);
                            Logger.log("IminPrintUtils_UsbPrinter", "" + (usbPrinter.readBuffer[0] & 0xff));
                            len = usbPrinter.write(query, 3);
                            Logger.log("IminPrintUtils_UsbPrinter",
                                    "11111------222> len==  " + len + "     2   , bufRead==> " + Arrays.toString(readBuffer));
                            // The nested lock on the same monitor is reentrant. The busy flag loop
                            // waits until no other user holds the endpoint, marks it busy for the
                            // 5000 ms two-byte read, and then clears it and calls notifyAll, even
                            // after an exception.
                            synchronized (usbPrinter) {
                                while (usbPrinter.busy) {
                                    try {
                                        usbPrinter.wait();
                                    } catch (Exception ignored) {
                                    }
                                }
                                usbPrinter.busy = true;
                            }
                            try {
                                len = usbPrinter.connection.bulkTransfer(usbPrinter.inEndpoint, readBuffer, 2, 5000);
                                Logger.log("IminPrintUtils_UsbPrinter",
                                        "" + Arrays.toString(readBuffer) + "   ,len==>  " + len);
                                if (len > 0) {
                                    Logger.log("IminPrintUtils_UsbPrinter", "" + (readBuffer[0] & 0xff));
                                } else {
                                    Logger.log("IminPrintUtils_UsbPrinter", " no data ");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            synchronized (usbPrinter) {
                                usbPrinter.busy = false;
                                usbPrinter.notifyAll();
                            }
                        } else {
                            // With no connection or endpoints, len is -1 so the direct result is
                            // skipped and the method falls back to the cached status below.
                            len = -1;
                        }
                    }
                    Log.d("IminPrintUtils_", "" + Arrays.toString(readBuffer));
                    // A status is returned only when at least one byte arrived. For the one model
                    // matched by name, the second byte is used and only if non-zero, otherwise -1
                    // is returned. Other models use the first byte. Both are mapped through
                    // PrinterManager.toStatusCode.
                    if (len > 0) {
                        if (PrinterManager.getInstance().getDeviceModel().contains("Swift")) {
                            if (readBuffer[1] != 0) {
                                PrinterManager.getInstance();
                                status = PrinterManager.toStatusCode(readBuffer[1]);
                            }
                        } else {
                            PrinterManager.getInstance();
                            status = PrinterManager.toStatusCode(readBuffer[0]);
                        }
                        return status;
                    }
                }
            }
        }

        Log.d("IminPrintUtils_", "传入的参数===》1:  UsbPrinter.getInstance().isOpenPrinter ==>  " + UsbPrinter.getInstance().isOpen);
        // With SPI connected or the USB printer open, every type except BLUETOOTH waits 200 ms and
        // then returns the cached printStatus. BLUETOOTH, or no open link, yields -1.
        if (PrinterManager.getInstance().isSpiConnected() || UsbPrinter.getInstance().isOpen) {
            switch (type) {
                case BLUETOOTH:
                    break;
                default:
                    SystemClock.sleep(200L);
                    return getPrintStatus();
            }
        }
        return -1;
    }

    /**
     * Records the requested type and drops all buffered work if it differs from PrinterManager's
     * current type. It reconnects only when needed: SPI when printerState is -1, USB when the
     * printer is not open. Missing worker threads are started, and a type 1 connect task is queued
     * only when the cached status is not -1.
     */
    public static void initPrinter(ConnectType type) {
        Log.i("IminPrintUtils_", " SDK initPrinter:" + type + " ，当前打印机状态==》    " + getPrintStatus());
        connectType = type.value;
        if (PrinterManager.connectType != connectType) {
            clearTransPrintBuffer();
        }

        PrinterManager manager = PrinterManager.getInstance();
        StringBuilder builder = new StringBuilder(" SDK initPrinter:111  ").append(type).append("     ");
        int state;
        // printerState is read under the PrinterManager.class monitor, the same lock used for the
        // SPI check below.
        synchronized (PrinterManager.class) {
            state = PrinterManager.printerState;
        }
        Logger.logWarn("IminPrintUtilsTH", builder.append(state).toString());
        PrinterManager.connectType = type.value;
        if (manager.isSpiConnected()) {
            int currentState;
            synchronized (PrinterManager.class) {
                currentState = PrinterManager.printerState;
            }
            if (currentState == -1) {
                PrinterStatusThread.listeners.clear();
                PrinterManager.clearPrinter();
                manager.reconnect();
            }
        } else if (type == ConnectType.USB) {
            PrinterManager.usbPrinter = UsbPrinter.getInstance();
            // An already open USB printer is left alone. Otherwise listeners are cleared, the
            // device is opened and reconnected, and the two init bytes ESC @ are sent directly
            // rather than queued.
            if (!UsbPrinter.getInstance().isOpen) {
                PrinterStatusThread.listeners.clear();
                PrinterManager.usbPrinter.open();
                manager.reconnect();
                PrinterManager.getInstance();
                Logger.logDebug("IminPrintUtilsTH", "getClearPrint  ");
                PrinterManager.sendCommand(new byte[]{27, 64});
            }
        }

        // Only empty slots get a new thread, so repeated initPrinter calls do not start
        // duplicates. The read thread here is registered as "USBReadThread".
        if (manager.readThread == null) {
            StatusReadThread readThread = new StatusReadThread();
            manager.readThread = readThread;
            ThreadManager.getInstance().start(readThread, "USBReadThread");
        }

        if (manager.printerThread == null) {
            PrinterThread printerThread = new PrinterThread();
            manager.printerThread = printerThread;
            ThreadManager.getInstance().start(printerThread, "PrinterThread");
        }

        if (manager.printThread == null) {
            PrintThread printThread = new PrintThread();
            manager.printThread = printThread;
            ThreadManager.getInstance().start(printThread, "PrintThread");
        }

        if (manager.printerStatusThread == null) {
            PrinterStatusThread statusThread = new PrinterStatusThread();
            manager.printerStatusThread = statusThread;
            ThreadManager.getInstance().start(statusThread, "PrinterStatusThread");
        }

        // Clearing the queue before the type 1 task makes the connect task the only pending entry.
        // With status -1 the queue is left untouched and nothing is queued.
        if (getPrintStatus() != -1) {
            queue.clear();
            PrintTask info = new PrintTask();
            info.type = 1;
            info.connectType = type;
            addPrintTask(info);
        }
    }

    /**
     * Empties every buffer this class and PrinterManager hold for pending output: the three
     * transfer collections, the task queue, and PrinterManager's bufferList and pendingList. It
     * then sets PrintThread.ready so the print thread does not keep waiting on discarded work.
     */
    public static void clearTransPrintBuffer() {
        Logger.log("IminPrintUtils_", "clearTransPrintBuffer: commit= ");
        transBufferMap.clear();
        transBufferList.clear();
        transCacheList.clear();
        queue.clear();
        PrinterManager.getInstance();
        PrinterManager.bufferList.clear();
        PrinterManager.getInstance();
        PrinterManager.pendingList.clear();
        PrintThread.ready = true;
    }

    /**
     * Each int is narrowed to its low eight bits, so 300 becomes 44 and -1 becomes 0xFF. No
     * arguments give an empty array, and a null array throws NullPointerException.
     */
    public static byte[] toByteArray(int... iArr) {
        byte[] bArr = new byte[iArr.length];
        for (int i = 0; i < iArr.length; i++) {
            bArr[i] = (byte) iArr[i];
        }
        return bArr;
    }

    public static void printAndLineFeed() {
        Logger.log("IminPrintUtils_", "printAndLineFeed= ");
        byte[] cmd = toByteArray(29, 86, 1);
        PrintTask printTask = new PrintTask();
        printTask.type = 3;
        printTask.data = cmd;
        addPrintTask(printTask);
    }

    /**
     * Values outside 0..255 become 100 rather than being capped, so 300 feeds 100 units. The value
     * is the third byte of the raw command.
     */
    public static void printAndFeedPaper(int lines) {
        Logger.log("IminPrintUtils_", "printAndFeedPaper printAndFeedPaper= " + lines);
        if (lines < 0 || lines > 255) {
            lines = 100;
        }
        byte[] cmd = toByteArray(27, 74, lines);
        PrintTask task = new PrintTask();
        task.type = 3;
        task.data = cmd;
        addPrintTask(task);
    }

    /**
     * Queues the single ASCII line-feed byte as a raw type 3 task.
     */
    public static void printLineFeed() {
        Logger.log("IminPrintUtils_", "printAndLineFeed= ");
        byte[] cmd = toByteArray(10);
        PrintTask printTask = new PrintTask();
        printTask.type = 3;
        printTask.data = cmd;
        addPrintTask(printTask);
    }

    /**
     * Null, empty and the literal text "null" are ignored. Unlike printText, the task sets
     * antiWhite and intValue 1, and uses type 17.
     */
    public static void printAntiWhiteText(final String text) {
        if (text == null || text.length() == 0 || text.equals("") || text.equals("null")) {
            return;
        }
        Logger.logDebug("IminPrintUtils_", "接收到要打印的文字 printAntiWhiteText  " + text);
        PrintTask task = new PrintTask();
        task.type = 17;
        task.text = text;
        task.antiWhite = true;
        task.intValue = 1;
        addPrintTask(task);
    }

    /**
     * Queues three tasks in order: alignment, the barcode bytes, then alignment 0. If
     * CommandBuffer.buildBarCode returns null, the alignment task is already queued and no reset
     * follows.
     */
    public static void printBarCodeWithAlign(int barCodeType, int alignment, String data) {
        if (alignment < 0 || alignment > 2) {
            alignment = 0;
        }
        setCodeAlignment(alignment);
        byte[] barCodeCmd = CommandBuffer.buildBarCode(barCodeType, data);
        if (barCodeCmd == null) {
            return;
        }
        Logger.log("IminPrintUtils_", "  printBarCode ==> " + barCodeType + "    " + data);
        PrintTask task = new PrintTask();
        task.type = 3;
        task.data = barCodeCmd;
        addPrintTask(task);
        setCodeAlignment(0);
    }

    /**
     * Same as printBarCodeWithAlign without the alignment tasks; a null build result queues
     * nothing.
     */
    public static void printBarCode(int barCodeType, String data) {
        Logger.log("IminPrintUtils_", "  printBarCode ==> " + barCodeType + "    " + data);
        byte[] cmdData = CommandBuffer.buildBarCode(barCodeType, data);
        if (cmdData == null) {
            return;
        }
        PrintTask printTask = new PrintTask();
        printTask.type = 3;
        printTask.data = cmdData;
        addPrintTask(printTask);
    }

    /**
     * All four arrays must have the same length or only a log line is written. A null array throws
     * NullPointerException on the length check. The task keeps the caller's arrays themselves, so
     * changing them before the consumer runs changes what is printed.
     */
    public static void printColumnsText(String[] content, int[] width, int[] align, int[] sizes) {
        if ((content.length == width.length) && (width.length == align.length) && (align.length == sizes.length)) {
            Logger.log("IminPrintUtils_", "printColumnsText==   " + content.length + "   " + width.length + "  " + align.length + "  " + sizes.length);
            PrintTask printTask = new PrintTask();
            printTask.type = 15;
            printTask.columnTexts = content;
            printTask.columnWidths = width;
            printTask.columnAligns = align;
            printTask.columnSizes = sizes;
            printTask.antiWhite = false;
            addPrintTask(printTask);
            return;
        }
        Log.i("IminPrintUtils_", "incorrect parameter length");
    }

    /**
     * Alignment is checked before the emptiness check, so an empty list queues nothing, not even
     * the alignment task. A null list throws NullPointerException. The alignment also rides on the
     * type 24 task itself.
     */
    public static void printMultiBitmap(int alignment, ArrayList images) {
        if (alignment < 0 || alignment > 2) {
            alignment = 0;
        }
        if (images.size() == 0) {
            return;
        }
        Logger.log("IminPrintUtils_", "printMultiBitmap==   ");
        setCodeAlignment(alignment);
        PrintTask task = new PrintTask();
        task.type = 24;
        task.alignment = alignment;
        task.bitmaps = images;
        addPrintTask(task);
        setCodeAlignment(0);
    }

    /**
     * Queues up to four tasks: alignment, the store-data command from storeQrCodeDataInStorage,
     * the fixed command that prints the stored code, and alignment 0. If the store step fails, the
     * print and reset tasks are still queued.
     */
    public static void printQrCodeWithAlign(int alignment, String data) {
        if (data == null || data.length() == 0 || data.equals("null")) {
            return;
        }
        Logger.log("IminPrintUtils_", "printQrCode ==> ");
        if (alignment < 0 || alignment > 2) {
            alignment = 0;
        }
        setCodeAlignment(alignment);
        storeQrCodeDataInStorage(data);
        byte[] cmd = toByteArray(29, 40, 107, 3, 0, 49, 81, 48);
        PrintTask printTask = new PrintTask();
        printTask.type = 3;
        printTask.data = cmd;
        addPrintTask(printTask);
        setCodeAlignment(0);
    }

    /**
     * Same store-then-print pair as printQrCodeWithAlign, without the alignment tasks around it.
     */
    public static void printQrCode(String data) {
        if (data == null || data.length() == 0 || data.equals("null")) {
            return;
        }
        Logger.log("IminPrintUtils_", "printQrCode ==> ");
        storeQrCodeDataInStorage(data);
        byte[] bArr = toByteArray(new int[]{29, 40, 107, 3, 0, 49, 81, 48});
        PrintTask printTask = new PrintTask();
        printTask.type = 3;
        printTask.data = bArr;
        addPrintTask(printTask);
    }

    /**
     * Logs before the null check, so a null bitmap is logged but never queued.
     */
    public static void printSingleBitmap(Bitmap bitmap) {
        Logger.log("IminPrintUtils_", "printSingleBitmap==   ");
        if (bitmap == null) {
            return;
        }
        PrintTask task = new PrintTask();
        task.type = 21;
        task.bitmap = bitmap;
        addPrintTask(task);
    }

    /**
     * The alignment is sent twice: as a raw command before and after the task, and as the task's
     * own alignment field on type 23.
     */
    public static void printSingleBitmapWithAlign(Bitmap bitmap, int alignment) {
        if ((alignment < 0) | (alignment > 2)) {
            alignment = 0;
        }
        if (bitmap == null) {
            return;
        }
        Logger.log("IminPrintUtils_", "printSingleBitmap==   ");
        setCodeAlignment(alignment);
        PrintTask info = new PrintTask();
        info.type = 23;
        info.alignment = alignment;
        info.bitmap = bitmap;
        addPrintTask(info);
        setCodeAlignment(0);
    }

    /**
     * Null, empty and the literal text "null" are ignored; plain text uses type 16 with intValue
     * 0.
     */
    public static void printText(String text) {
        if (text == null || text.length() == 0 || text.equals("") || text.equals("null")) {
            return;
        }
        Logger.logDebug("IminPrintUtils_", "printText   printText  " + text);
        PrintTask task = new PrintTask();
        task.type = 16;
        task.text = text;
        task.intValue = 0;
        addPrintTask(task);
    }

    /**
     * Decodes pairs of hex digits, case-insensitively through toUpperCase. "1b40" becomes 0x1B,
     * 0x40. An odd trailing digit is ignored. indexOf returns -1 for a non-hex character: an
     * invalid low digit yields 0xFF for that byte, and an invalid high digit forces the high
     * nibble to F. Null or empty input still queues a task whose data is null.
     */
    public static void sendRAWData(String hexData) {
        Logger.log("IminPrintUtils_", "sendRAWData= ");
        byte[] rawData = null;
        if (!(hexData == null || hexData.equals(""))) {
            String hexString = hexData.toUpperCase();
            int n = hexString.length() / 2;
            char[] chs = hexString.toCharArray();
            rawData = new byte[n];
            for (int i = 0; i < n; i++) {
                int pos = i * 2;
                rawData[i] = (byte) ((byte) ("0123456789ABCDEF".indexOf(chs[pos]) << 4) | ((byte) "0123456789ABCDEF".indexOf(chs[pos + 1])));
            }
        }
        PrintTask printTask = new PrintTask();
        printTask.type = 3;
        printTask.data = rawData;
        addPrintTask(printTask);
    }

    /**
     * Unlike setCodeAlignment, this sends no raw bytes and does no range check. The value travels
     * on a type 4 task for the consumer.
     */
    public static void setAlignment(int alignment) {
        Logger.log("IminPrintUtils_", "setAlignment   " + alignment);
        PrintTask printTask = new PrintTask();
        printTask.type = 4;
        printTask.alignment = alignment;
        addPrintTask(printTask);
    }

    /**
     * Positions outside 0..3 become 0 before being placed as the third command byte.
     */
    public static void setBarCodeContentPrintPos(int position) {
        if (position < 0 || position > 3) {
            position = 0;
        }
        Logger.log("IminPrintUtils_", "setBarCodeContentPrintPos ==> ");
        byte[] cmdData = toByteArray(29, 72, position);
        PrintTask printTask = new PrintTask();
        printTask.type = 3;
        printTask.data = cmdData;
        addPrintTask(printTask);
    }

    /**
     * On the models matched by name, heights above 247 are first capped at 247. Anything still
     * outside 1..255 then becomes 70. So 0 gives 70, and 300 gives 247 on a matched model, 70
     * otherwise.
     */
    public static void setBarCodeHeight(int height) {
        Logger.log("IminPrintUtils_", "  setBarCodeHeight ==> " + height);
        if ((TextRenderer.getModel().contains("") || TextRenderer.getModel().equals("") || TextRenderer.getModel().equals("") || TextRenderer.getModel().contains("Swift") || Build.MODEL.contains("")) && height > 247) {
            height = 247;
        }
        if ((height < 1) || (height > 255)) {
            height = 70;
        }
        byte[] barCodeCmd = toByteArray(29, 104, height);
        Logger.log("IminPrintUtils_", "  setBarCodeHeight 11==> " + height);
        PrintTask task = new PrintTask();
        task.type = 3;
        task.data = barCodeCmd;
        addPrintTask(task);
    }

    /**
     * Widths outside 1..6 become 1 rather than the nearest limit.
     */
    public static void setBarCodeWidth(int width) {
        if ((width < 1) || (width > 6)) {
            width = 1;
        }
        Logger.log("IminPrintUtils_", "  setBarCodeWidth ==> " + width);
        byte[] barWidthCmd = toByteArray(29, 119, width);
        PrintTask task = new PrintTask();
        task.type = 3;
        task.data = barWidthCmd;
        addPrintTask(task);
    }

    /**
     * Shared by the barcode, QR and bitmap helpers to bracket their output. Values outside 0..2
     * become 0, and the result is queued as raw bytes 27,97,n.
     */
    public static void setCodeAlignment(int alignment) {
        Logger.logDebug("IminPrintUtils_", "setCodeAlignment  " + alignment);
        if (alignment < 0 || alignment > 2) {
            alignment = 0;
        }
        byte[] cmd = toByteArray(27, 97, alignment);
        PrintTask printTask = new PrintTask();
        printTask.type = 3;
        printTask.data = cmd;
        addPrintTask(printTask);
    }

    /**
     * Levels outside 0..3 become 0. The double-QR USB-less path uses the level as a raw byte; the
     * other path maps it to ASCII '0'..'3'.
     */
    public final void setFirstQrLevel(int i) {
        this.firstQrLevel = i < 0 || i > 3 ? 0 : i;
    }

    /**
     * Not range-checked; printDoubleQrCode casts it to a byte, so only the low eight bits are
     * sent, for example -64 becomes 0xC0.
     */
    public final void setFirstQrOffset(int offset) {
        this.firstQrOffset = offset;
    }

    /**
     * Versions outside 0..40 become 0.
     */
    public final void setFirstQrVersion(int i) {
        this.firstQrVersion = i < 0 || i > 40 ? 0 : i;
    }

    public final void setSecondQrLevel(int i) {
        this.secondQrLevel = i < 0 || i > 3 ? 0 : i;
    }

    public final void setSecondQrOffset(int offset) {
        this.secondQrOffset = offset;
    }

    public final void setSecondQrVersion(int i) {
        this.secondQrVersion = i < 0 || i > 40 ? 0 : i;
    }

    /**
     * Sizes outside 1..15 become 4, the same value the constructor sets.
     */
    public final void setDoubleQRSize(int i) {
        Logger.logDebug("IminPrintUtils_", "setDoubleQRSize  ");
        this.doubleQrSize = i < 1 || i > 15 ? 4 : i;
    }

    /**
     * Acts only when the flag actually changes. SPI then clears listeners and the printer and
     * reconnects; USB reopens the singleton device and reconnects. For any other connect type the
     * flag is stored and nothing else happens.
     */
    public final void setResetOnChange(boolean resetOnChange) {
        PrinterManager manager = PrinterManager.getInstance();
        if (manager.resetOnChange != resetOnChange) {
            manager.resetOnChange = resetOnChange;
            int type = PrinterManager.connectType;
            if (type == ConnectType.SPI.value) {
                PrinterStatusThread.listeners.clear();
                PrinterManager.clearPrinter();
                manager.reconnect();
                return;
            }
            if (type == ConnectType.USB.value) {
                PrinterManager.usbPrinter = UsbPrinter.getInstance();
                PrinterStatusThread.listeners.clear();
                PrinterManager.usbPrinter.open();
                manager.reconnect();
            }
        }
    }

    /**
     * Does nothing unless both texts are non-empty. When neither UsbPrinter availability check is
     * true, one combined command is queued. Its layout is a four-byte header (31,81,2,size)
     * followed by one block per code: 0, offset, 0, length, level, version, data. For "AB" and "C"
     * that is 4 + 8 + 7 = 19 bytes, with the second block at index 12.
     */
    public final void printDoubleQrCode(String data1, String data2) {
        if (!TextUtils.isEmpty(data1) && !TextUtils.isEmpty(data2)) {
            if (!UsbPrinter.isUsbAvailable() && !UsbPrinter.isPrinterAvailable()) {
                Logger.logDebug("IminPrintUtils_", "printDoubleQR  ");
                try {
                    Charset charset = StandardCharsets.UTF_8;
                    byte[] bytesOne = data1.getBytes(charset);
                    byte[] bytesTwo = data2.getBytes(charset);
                    // Each code's length is stored in a single byte, so more than 255 UTF-8 bytes
                    // is rejected. The exception is caught below, and nothing is queued.
                    if (bytesOne.length > 255 || bytesTwo.length > 255) {
                        throw new IllegalArgumentException("The length of the qr code data exceeds 255");
                    }
                    int firstLength = bytesOne.length + 6;
                    int secondLength = bytesTwo.length + 6;
                    byte[] printDoubleQrCodeCmd = new byte[firstLength + secondLength + 4];
                    printDoubleQrCodeCmd[0] = 31;
                    printDoubleQrCodeCmd[1] = 81;
                    printDoubleQrCodeCmd[2] = 2;
                    printDoubleQrCodeCmd[3] = (byte) this.doubleQrSize;
                    printDoubleQrCodeCmd[4] = 0;
                    printDoubleQrCodeCmd[5] = (byte) this.firstQrOffset;
                    printDoubleQrCodeCmd[6] = 0;
                    printDoubleQrCodeCmd[7] = (byte) bytesOne.length;
                    printDoubleQrCodeCmd[8] = (byte) this.firstQrLevel;
                    printDoubleQrCodeCmd[9] = (byte) this.firstQrVersion;
                    System.arraycopy(bytesOne, 0, printDoubleQrCodeCmd, 10, bytesOne.length);
                    byte[] temp2 = new byte[secondLength];
                    temp2[0] = 0;
                    temp2[1] = (byte) this.secondQrOffset;
                    temp2[2] = 0;
                    temp2[3] = (byte) bytesTwo.length;
                    temp2[4] = (byte) this.secondQrLevel;
                    temp2[5] = (byte) this.secondQrVersion;
                    System.arraycopy(bytesTwo, 0, temp2, 6, bytesTwo.length);
                    System.arraycopy(temp2, 0, printDoubleQrCodeCmd, bytesOne.length + 10, secondLength);
                    PrintTask info = new PrintTask();
                    info.type = 3;
                    info.data = printDoubleQrCodeCmd;
                    addPrintTask(info);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            // When either availability check is true, a second command form is assembled instead.
            // It uses the two offsets as raw bytes, maps each level to ASCII '0'..'3' and writes
            // each length low byte first. Any exception is printed and nothing is queued.
            if (!TextUtils.isEmpty(data1) && !TextUtils.isEmpty(data2)) {
                try {
                    Charset charset = StandardCharsets.UTF_8;
                    byte[] qrContent1 = data1.getBytes(charset);
                    byte[] qrContent2 = data2.getBytes(charset);
                    byte[] printDoubleQrCodeCmd = {26, 54, (byte) this.firstQrOffset, (byte) this.secondQrOffset};
                    byte[] bArr = {};
                    int firstLevel = this.firstQrLevel;
                    // error correction level as ASCII '0'..'3'
                    byte firstLevelByte = (byte) (1 == firstLevel ? 49 : 2 == firstLevel ? 50 : 3 == firstLevel ? 51 : 48);
                    byte[] qrCodeImg = {};
                    byte[] bArr3 = {};
                    // The length field counts the data plus three bytes, split as remainder and
                    // quotient of 256. For 300 bytes that gives 303, written as 47 then 1.
                    bArr3[3] = (byte) ((data1.getBytes().length + 3) % 256);
                    bArr3[4] = (byte) ((data1.getBytes().length + 3) / 256);
                    byte[] dataLength = ByteUtils.concat(bArr3, qrContent1);
                    byte[] errCorrectionLev = {};
                    int secondLevel = this.secondQrLevel;
                    byte secondLevelByte = (byte) (1 == secondLevel ? 49 : 2 == secondLevel ? 50 : 3 == secondLevel ? 51 : 48);
                    byte[] qrCodeImg2 = {};
                    byte[] bArr5 = {};
                    bArr5[3] = (byte) ((data2.getBytes().length + 3) % 256);
                    bArr5[4] = (byte) ((data2.getBytes().length + 3) / 256);
                    byte[] storeData = ByteUtils.concat(ByteUtils.concat(bArr5, qrContent2), new byte[]{});
                    byte[] printQrCodeCmd = new byte[dataLength.length + 36 + storeData.length];
                    byte[] fullCmd = ByteUtils.concat(ByteUtils.concat(ByteUtils.concat(ByteUtils.concat(ByteUtils.concat(ByteUtils.concat(printDoubleQrCodeCmd, bArr), qrCodeImg), dataLength), errCorrectionLev), qrCodeImg2),
                            storeData);
                    PrintTask info = new PrintTask();
                    info.type = 3;
                    info.data = fullCmd;
                    addPrintTask(info);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }
}
