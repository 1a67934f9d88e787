/*
 * Implements PrinterStream over a USB device connection whose connection and endpoints are filled
 * in from outside, as openPort does. Writes go out as bulk transfers on the OUT endpoint, reads
 * poll the IN endpoint, and close releases the connection.
 */
package app.printer2;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

public final class PrtUsbPort implements PrinterStream {
	public boolean opened;
	public UsbDevice device;
	public UsbDeviceConnection connection;
	public UsbInterface usbInterface;
    public static String deviceInfo = "";

  public UsbManager manager ;
  public UsbEndpoint inEndpoint;
  public UsbEndpoint outEndpoint;

  /**
   * Returns data.length once every slice is accepted, or -1 when there is no connection, a
   * transfer fails or anything throws. Slices are at most 10000 bytes, so 25000 bytes go out as
   * 10000, 10000 and 5000. A timeout of 0 lets each transfer wait without limit.
   */
  @Override
	public int writeBytes(byte[] data){
	 int length = data.length;
	 try {
		 if (this.connection == null)
			 return -1;
		 byte[] bytes = new byte[10000];
		 int j = length;
		 while (j > 0){
			 int i = Math.min(j, 10000);
			 System.arraycopy(data, length - j, bytes, 0, i);
			 if (this.connection.bulkTransfer(this.outEndpoint, bytes, i, 0) == -1 )
				 return -1;
			 j -= i;
		 }
	 }catch (Exception e){
		 Log.d("PRTLIB","WriteData --> error " + e.getMessage());
		 return -1;
	 }
	 return length;
	}
	@Override
	public boolean close(){
		// Does nothing unless a connection is open.
		if (this.connection != null) {
			this.connection.close();
			this.connection = null;
			this.device = null;
		}
		return true;
	}
	/**
	 * Returns the bytes of the first transfer that delivers any, at most 1024 of them. An empty
	 * array comes back after ten empty polls, or after an exception such as a null connection.
	 */
	@Override
	public byte[] readChunk(int time){
		int tries = 0;
		byte[] buffer = new byte[1024];
		byte[] res = new byte[0];
		// up to ten polls, each waiting a tenth of the given time (a transfer at least 1 ms, since 0
		// waits without limit)
		while (tries < 10){
			try {
				Thread.sleep(time / 10);
				tries += 1;
				int i = this.connection.bulkTransfer(this.inEndpoint, buffer, 1024, Math.max(time / 10, 1));
				if (i > 0){
					res = new byte[i];
					int j = 0;
					while (j < i){
						res[j] = buffer[j];
						j += 1;
					}
					// Setting tries to 10 ends the loop after the first successful read.
					tries = 10;
				}
			}catch (Exception e){
				break;
			}
		}

		return res;
	}

}
