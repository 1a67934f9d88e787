/*
 * Opens a TCP connection for a WifiTransport on its own thread. It records the host and the parsed
 * port in WifiTransport's static lastAddress and lastPort. It then connects a socket with a
 * 5-second timeout and stores the socket's streams on the transport. Success shows only as
 * connected turning true; every failure path leaves it false.
 */
package app.printer2;

import printer2.WifiTransport;

import android.util.Log;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public final class WifiConnectThread extends Thread {
    public final String host;
    public final String port;
    public final WifiTransport wifiPort;

    public WifiConnectThread(WifiTransport wifiPort, String host, String port) {
        super();
        this.wifiPort = wifiPort;
        this.host = host;
        this.port = port;
    }

    @Override
    public void run() {
        // These statics are written before any check, so they hold the last requested values even
        // when connecting fails.
        WifiTransport.lastAddress = this.host;
        try {
            WifiTransport.lastPort = Integer.parseInt(this.port);
        } catch (NumberFormatException e) {
            // A non-numeric port counts as no port.
            WifiTransport.lastPort = 0;
        }
        WifiTransport wifiPort = this.wifiPort;
        wifiPort.connected = false;
        // Without host text, or with a port of 0 or less (including one that failed to parse), no
        // socket is made and connected stays false.
        if (WifiTransport.lastAddress.length() > 0) {
            if (WifiTransport.lastPort <= 0) {
                return;
            }
            try {
                wifiPort.socket = new Socket();
                InetSocketAddress address = new InetSocketAddress(WifiTransport.lastAddress, WifiTransport.lastPort);
                wifiPort.socket.connect(address, 5000);
                wifiPort.inputStream = wifiPort.socket.getInputStream();
                wifiPort.outputStream = wifiPort.socket.getOutputStream();
                // connected turns true only after both streams have been assigned.
                this.wifiPort.connected = true;
            } catch (UnknownHostException e1) {
                Log.e("WiFiOperator", "OpenPort --> UNconnect " + e1.getMessage());
                this.wifiPort.connected = false;
            } catch (IOException e2) {
                Log.e("WiFiOperator", "OpenPort --> UNconnect " + e2.getMessage());
                this.wifiPort.connected = false;
            }
        }
    }
}
