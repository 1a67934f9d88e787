package app.bridge;

import render.TextRenderer;

import android.os.SystemClock;

/**
 * Writes the byte chunks PrinterManager.sendBytes queued, oldest first. A failed write keeps the
 * chunk and pauses until ready is set again (a status check or a cleared buffer).
 */
public final class PrintThread implements Runnable {
    public static volatile boolean ready = true;
    public volatile boolean running = true;

    @Override
    public void run() {
        while (running) {
            if (ready && PrinterManager.bufferList.size() > 0) {
                byte[] chunk = (byte[]) PrinterManager.bufferList.get(0);
                PrinterManager.pendingList.add(chunk);
                boolean written = TextRenderer.write(chunk);
                PrinterManager.pendingList.remove(chunk);
                if (written) {
                    PrinterManager.bufferList.remove(chunk);
                } else {
                    ready = false;
                }
            } else {
                SystemClock.sleep(10);
            }
        }
    }
}
