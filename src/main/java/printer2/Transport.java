/*
 * Close, write and timed read, shared by the Bluetooth and Wi-Fi transports.
 */
package printer2;

public interface Transport {
    boolean close();

    boolean write(byte[] data);

    byte[] read(long timeoutMillis);
}
