// Stand-in for url_launcher's WebViewActivity: registers the "close action" receiver (kind 1) while
// it lives, as the plugin does, so that broadcast finishes it.
package io.flutter.plugins.urllauncher;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;

import usb.printer.UsbPrinterReceiver;

public class WebViewActivity extends Activity {
    public final UsbPrinterReceiver broadcastReceiver = new UsbPrinterReceiver(this, 1);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(broadcastReceiver, new IntentFilter("close action"), Context.RECEIVER_EXPORTED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }
}
