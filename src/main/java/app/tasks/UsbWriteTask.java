package app.tasks;

import C4.q_2;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import com.kgm.pos.MainActivity;

import printer.ResultDispatchTask;

public final class UsbWriteTask implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final UsbDeviceConnection connection;
    public final UsbEndpoint endpoint;
    public final byte[] bytes;
    public final q_2 result;

    public UsbWriteTask(MainActivity activity, UsbDeviceConnection connection, UsbEndpoint endpoint, byte[] bytes, q_2 result, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.connection = connection;
        this.endpoint = endpoint;
        this.bytes = bytes;
        this.result = result;
    }

    public final void run() {
        switch (this.kind) {
            case 2:
                // Kind 2 writes the bytes to the OUT endpoint; the answer is true only when every
                // byte was sent, and it is given on the main thread.
                int sent = this.connection.bulkTransfer(this.endpoint, this.bytes, this.bytes.length, 5000);
                this.activity.runOnUiThread(new ResultDispatchTask(this.result, sent == this.bytes.length, 0));
                return;
            default:
                return;
        }
    }
}
