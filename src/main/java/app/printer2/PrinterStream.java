package app.printer2;

/**
 * Byte transport shared by the USB port and the Wi-Fi transport.
 */
public interface PrinterStream {
	boolean close();
	byte[] read(int p1);
	int write(byte[] data);
}
