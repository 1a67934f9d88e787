/*
 * Reads whatever bytes a WifiTransport's input stream has ready within a time limit, on its own
 * thread, and leaves them in data for the caller to collect after join. data starts empty and
 * stays empty after a timeout, a null stream, an IOException or an interrupt.
 */
package printer2;

import java.io.IOException;

public final class ReadThread extends Thread {
    public final WifiTransport transport;
    public byte[] data;
    public final long timeoutMillis;

    public ReadThread(WifiTransport wifiTransport, long timeoutMillis) {
        this.data = new byte[0];
        this.transport = wifiTransport;
        this.timeoutMillis = timeoutMillis;
    }

    public final  void run() {
        WifiTransport wifiTransport = this.transport;
        super.run();
        // startTime counts total sleep time, not a clock reading.
        long startTime = 0;
        // poll the stream in steps of a tenth of the timeout, at least 1 ms
        while (startTime < timeoutMillis) {
            try {
                if(wifiTransport.inputStream != null) {
                    int numBytesAvailable = wifiTransport.inputStream.available();
                    if (numBytesAvailable > 0) {
                        data = new byte[numBytesAvailable];
                        wifiTransport.inputStream.read(data);
                        // Pushing the counter past the limit ends the loop after one successful
                        // read.
                        startTime = timeoutMillis + 1;
                    } else {
                        try {
                            Thread.sleep(Math.max(timeoutMillis / 10, 1));
                            startTime += Math.max(timeoutMillis / 10, 1);
                        } catch (InterruptedException e) {
                            break;
                        }
                    }
                } else {
                    return;
                }
            } catch (IOException e) {
                return;
            }
        }
    }
}
