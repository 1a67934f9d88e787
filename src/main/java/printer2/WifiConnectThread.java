/*
 * Opens a TCP connection to port 9100 on the given host from a separate thread, hands the socket
 * and its streams to the WifiTransport, and sets connected to report the outcome.
 */
package printer2;

import logging.PrinterLog;

import java.net.InetSocketAddress;
import java.net.Socket;

public final class WifiConnectThread extends Thread {

    public WifiConnectThread(WifiTransport wifiTransport, String host) {
        this.transport=wifiTransport;
        this.host=host;
    }

    public final WifiTransport transport;
    public final String host;

    public final void run() {
        WifiTransport wifiTransport = this.transport;
        try {
            wifiTransport.socket = new Socket();
            // The 5000 ms limit covers only the connect step. If it fails, the transport's socket
            // field keeps the new, unconnected socket.
            wifiTransport.socket.connect(new InetSocketAddress(this.host, 9100), 5000);
            wifiTransport.inputStream = wifiTransport.socket.getInputStream();
            wifiTransport.outputStream = wifiTransport.socket.getOutputStream();
            wifiTransport.connected = true;
        } catch (Exception e) {
            PrinterLog.log("connectWifi error->" + e.getMessage());
            this.transport.connected = false;
        }
    }
}
