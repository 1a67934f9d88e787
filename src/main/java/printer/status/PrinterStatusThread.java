/*
 * Polls the printer's status on a background thread and publishes the result to static state
 * shared with PrinterStatusCallback, IminPrintUtils and PrinterManager. Each cycle of run either
 * reads the native status reader or sends a query through queryStatus, whose reply is handled by
 * PrinterStatusCallback; parseResponse decodes raw replies by the same byte rules. The static
 * canQuery flag gates queries: it is cleared before each send and set again by notifyStatus.
 * Listeners are called only when a notify carries notifyMode true.
 */
package printer.status;

import logging.Logger;
import common.NativeStatusReader;
import render.TextRenderer;
import usb.printer.UsbPrinter;
import app.printer.IminPrintUtils;
import app.bridge.PrinterManager;
import holders.PrintHolder;
import bytes.ByteUtils;

import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

public final class PrinterStatusThread implements Runnable {

    /**
     * Last published status, shared across threads. It is -1 until a status is known and again
     * after an idle timeout.
     */
    public static volatile int printerStatus = -1;
    /**
     * Last value read from NativeStatusReader; -1 and 99 mark an unusable reading.
     */
    public static volatile int nativeStatus = -1;
    /**
     * Cleared just before each queryStatus call and set again by notifyStatus, so another query
     * waits until a status has been published.
     */
    public static boolean canQuery = true;
    /**
     * Keyed by a Long id. The sorted map makes notifyStatus call listeners in ascending id order,
     * and a non-empty map makes run send notifying queries.
     */
    public static volatile ConcurrentSkipListMap<Long, StatusCallback> listeners = new ConcurrentSkipListMap<>();
    /**
     * Loop condition for run. Once it is false, run leaves the loop after the current sleep and
     * enters Looper.loop().
     */
    public boolean running = true;
    // 连续收到空闲响应的次数
    public int unchangedCount = 0;
    /**
     * The single byte 0xFF, which parseResponse compares against replies to detect an idle
     * printer.
     */
    public final byte[] idleResponse = new byte[]{(byte) -1};

    public PrinterStatusThread() {
        // Registers itself in StatusHolder only when the printer manager supports status polling.
        if (PrinterManager.getInstance().supportsStatusPolling()) {
            StatusHolder.thread = this;
        }
    }

    /**
     * Reopens the query gate, calls listeners when notifyMode is true, then stores the status in
     * printerStatus, IminPrintUtils and PrinterManager.lastStatus. An exception is logged and
     * swallowed, so a failing listener also skips the remaining listeners and stores for that
     * call.
     */
    public static void notifyStatus(int status, boolean notifyMode) {
        try {
            Logger.log("IminPrintUtils_PrinterStatusThread", "setCallBack==> " + status);
            // Set first, so even a failing notify leaves the gate open for the next query.
            canQuery = true;
            if (notifyMode && listeners != null && listeners.size() > 0) {
                Set<Long> listenIds = listeners.keySet();
                if (listenIds != null && listenIds.size() > 0) {
                    for (long id : listenIds) {
                        StatusCallback callBack = listeners.get(id);
                        if (callBack != null) {
                            callBack.onStatusChanged(status);
                        }
                    }
                }
            }

            synchronized (PrinterStatusThread.class) {
                printerStatus = status;
            }
            IminPrintUtils.setPrintStatus(status);
            synchronized (PrintHolder.class) {
                synchronized (PrintHolder.class) {
                }
            }

            synchronized (PrinterManager.class) {
                PrinterManager.lastStatus = status;
            }
        } catch (Exception exception) {
            Log.d("IminPrintUtils_PrinterStatusThread", " setCallBack error  = " + exception.getMessage());
        }
    }

    /**
     * 0 becomes -1, 18 becomes 0, 22 and 50 become 99, and 26 becomes 5. Every other value,
     * including 1, 3, 7 and 8, is returned unchanged; a byte 0xFF arrives sign-extended as -1 and
     * stays -1.
     */
    public static int mapStatusCode(int statusCode) {
        Logger.log("IminPrintUtils_PrinterStatusThread", "返回值 0 1 " + statusCode);
        // 将设备返回的状态码映射为统一的打印机状态
        return switch (statusCode) {
            case 0 -> -1;
            case 1 -> 1;
            case 3 -> 3;
            case 18 -> 0;
            case 22, 50 -> 99;
            case 26 -> 5;
            case 7 -> 7;
            case 8 -> 8;
            default -> statusCode;
        };
    }

    public void queryStatus(boolean notifyMode) {
        // Sends the command bytes {16, 4, 2} with a four-byte reply buffer. The reply goes to a
        // new PrinterStatusCallback that carries notifyMode.
        PrinterManager.getInstance().sendQuery(new byte[4], new byte[]{16, 4, 2}, new PrinterStatusCallback(this, notifyMode));
    }

    /**
     * Uses the same byte rules as PrinterStatusCallback but without the native-status override,
     * then publishes without calling listeners. A null or empty buffer skips decoding and
     * republishes the current status.
     */
    public void parseResponse(byte[] responseBuffer) {
        try {
            Logger.log("IminPrintUtils_PrinterStatusThread", "StatusThread 查询打印机状态或者 查询打印结果指令 getPrinterStatus --> \n接收到的指令==》 " + Arrays.toString(responseBuffer));
            if (responseBuffer != null && responseBuffer.length > 0) {
                int length = responseBuffer.length;
                int n = 0;
                // Any reply other than the idle byte ends the run of consecutive idle replies.
                if (!Arrays.equals(responseBuffer, idleResponse)) unchangedCount = 0;
                int idx = ByteUtils.indexOf(responseBuffer, (byte) 0x72);
                if (idx == -1 || responseBuffer.length < 2 || responseBuffer.length <= idx + 1) {
                    if (responseBuffer.length != idleResponse.length) {
                        n = 1;
                    } else {
                        for (int j = 0; j < responseBuffer.length; j++) {
                            if (responseBuffer[j] != idleResponse[j])
                                n = 1;
                        }
                    }
                    if (n == 0) {
                        Logger.log("IminPrintUtils_PrinterStatusThread", " StatusThread getPrinterStatus values = " + responseBuffer[0] + " anInt:次数" + unchangedCount);
                        // On the 51st consecutive idle reply the count exceeds 50. The status is
                        // then forced to -1, the counter restarts and PrinterManager is reset.
                        if (++unchangedCount > 50) {
                            notifyStatus(-1, false);
                            unchangedCount = 0;
                            printerStatus = -1;
                            PrinterManager.getInstance().resetStatus();
                        }
                    } else if (PrinterManager.getInstance().usesRawStatusByte()) {
                        printerStatus = mapStatusCode(responseBuffer[length - 1]);
                    } else {
                        int openCover = ByteUtils.indexOf(responseBuffer, (byte) 0x12);
                        int cutterErr = ByteUtils.indexOf(responseBuffer, (byte) 0x31);
                        byte fallbackByte = (openCover == -1 && cutterErr == -1) ? responseBuffer[length - 1] : 0;
                        printerStatus = PrinterManager.getInstance().decodeStatusByte(fallbackByte);
                    }
                } else {
                    if (responseBuffer[idx + 1] == 0x30) {
                        printerStatus = 0;
                    } else if (responseBuffer[idx + 1] == 0x34) {
                        printerStatus = 5;
                    } else {
                        printerStatus = 7;
                    }
                }

                synchronized (PrintHolder.class) {
                    synchronized (PrintHolder.class) {
                    }
                }
                IminPrintUtils.setPrintStatus(printerStatus);
                Logger.log("IminPrintUtils_PrinterStatusThread", "监听器是否是null statusstatusstatusstatus==>  " + printerStatus + "    false");

                // IminPrintUtils first receives 104; the notify below then publishes 0 everywhere,
                // IminPrintUtils included.
                if (printerStatus == 104) {
                    printerStatus = 0;
                }
            }

            notifyStatus(printerStatus, false);
            Logger.log("IminPrintUtils_PrinterStatusThread", " StatusThread getPrinterStatus values = " + responseBuffer[0] + " printerStatus:" + printerStatus);
        } catch (Exception e) {
            Logger.log("IminPrintUtils_PrinterStatusThread", "onDataReceived " + e.getMessage());
        }
    }

    /**
     * Starts executing the active part of the class' code. This method is
     * called when a thread is started that has been created with a class which
     * implements {@code Runnable}.
     */
    @Override
    public void run() {
        // Prepares a Looper for this thread. Looper.loop() is reached only after the polling loop
        // ends, and it then blocks in the message loop.
        Looper.prepare();
        while (running) {
            try {
                String message = "IminPrintUtils------> PrinterStatusThread " + " " + UsbPrinter.getInstance().connectionState + "   " + printerStatus + "    是否存在打印数据=》 ";
                boolean noPendingData;
                if (IminPrintUtils.queue.size() == 0) {
                    noPendingData = listeners.size() == 0 && PrinterManager.pendingRequests.size() == 0;
                } else {
                    noPendingData = false;
                }
                Logger.log("IminPrintUtils_PrinterStatusThread", message + noPendingData);
                // For D1, D1-Pro and any model containing Max or MAX, polling ends at once; the
                // break also skips the sleep below.
                if (TextRenderer.getDeviceModel().equals("D1") || TextRenderer.getDeviceModel().equals("D1-Pro") || TextRenderer.getDeviceModel().contains("Max") || TextRenderer.getDeviceModel().contains("MAX")) {
                    break;
                }
                String model = Build.MODEL;
                if (model.startsWith("I23D") || model.startsWith("I24D") || model.startsWith("I24T")) {
                    break;
                }
                // With neither native status nor polling support there is nothing to read, so the
                // loop ends.
                if (!PrinterManager.getInstance().hasNativeStatus() && !PrinterManager.getInstance().supportsStatusPolling()) {
                    break;
                }
                if (PrinterManager.getInstance().hasNativeStatus()) {
                    NativeStatusReader.refresh();
                    nativeStatus = NativeStatusReader.readStatus();
                    // A usable native reading is adopted directly. Otherwise a notifying query is
                    // sent, but only when the print queue, listeners and pending requests are all
                    // empty and the gate is open.
                    if (nativeStatus != -1 && nativeStatus != 99) {
                        printerStatus = nativeStatus;
                    } else if (IminPrintUtils.queue.size() == 0) {
                        if (listeners.size() == 0 && PrinterManager.pendingRequests.size() == 0 && canQuery) {
                            canQuery = false;
                            queryStatus(true);
                        }
                    }
                    // Publishes every cycle without calling listeners, which also reopens canQuery
                    // for the next cycle.
                    PrinterStatusThread.notifyStatus(printerStatus, false);
                } else if (!PrinterManager.getInstance().getModelName().contains("Swift")) {
                    // Models whose name contains Swift skip this query. Others query without
                    // notifying listeners, and only when nothing is queued, listening or pending.
                    if (IminPrintUtils.queue.size() == 0 && listeners.size() == 0 && PrinterManager.pendingRequests.size() == 0) {
                        Logger.logWarning("IminPrintUtils_PrinterStatusThread", "SPI 传入的参数===》: 正常情况下获取打印机状态 ");
                        if (canQuery) {
                            canQuery = false;
                            queryStatus(false);
                        }
                    }
                }
                // When listeners are registered, a notifying query is sent whichever branch ran
                // above, still gated by canQuery.
                if (listeners != null && listeners.size() > 0) {
                    Logger.logWarning("IminPrintUtils_PrinterStatusThread", "SPI 传入的参数===》: 事务打印获取打印机状态 === " + canQuery);
                    // 获取事务状态
                    if (canQuery) {
                        canQuery = false;
                        queryStatus(true);
                    }
                }

            } catch (Exception e) {
                Logger.log("IminPrintUtils_PrinterStatusThread", "IminPrintUtils------> PrinterStatusThread e " + e.getMessage());
            }
            // Sleeps 1 s between cycles when native status or polling is supported and 2 s
            // otherwise. After a logged exception the loop still sleeps and continues.
            if (!TextRenderer.getDeviceModel().equals("D1") && !TextRenderer.getDeviceModel().equals("D1-Pro") && !TextRenderer.getDeviceModel().contains("Max") && !TextRenderer.getDeviceModel().contains("MAX")) {
                if (PrinterManager.getInstance().hasNativeStatus()) {
                    SystemClock.sleep(1000);
                } else if (PrinterManager.getInstance().supportsStatusPolling()) {
                    SystemClock.sleep(1000);
                } else {
                    SystemClock.sleep(2000);
                }
            } else {
                SystemClock.sleep(2000);
            }
        }
        Looper.loop();
    }
}
