package app.printer2;

/**
 * Byte transport shared by the USB port, the Bluetooth port and the Wi-Fi transport.
 */
public interface PrinterStream {
	boolean close();
	byte[] readChunk(int timeout);
	int writeBytes(byte[] data);
}
