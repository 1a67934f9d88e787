/*
 * Starts MainActivity under Robolectric and checks that its messenger registered both the USB and
 * label channels. With no device attached, the listing method on each channel replies with an
 * empty list.
 */
package com.kgm.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.Reply;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** The start: MainActivity registers its channels, and a call on each reaches its handler. */
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Prints the registered channel names, which helps when one of the contains checks fails.
        System.out.println("Channels registered by MainActivity: " + activity.messenger.channels());
        assertTrue(activity.messenger.channels().contains(MainActivity.USB_CHANNEL));
        assertTrue(activity.messenger.channels().contains(MainActivity.LABEL_CHANNEL));

        Reply usb = new Reply();
        activity.messenger.invokeMethod(MainActivity.USB_CHANNEL, "usb_list", null, usb);
        // await waits up to 2000 ms for the handler's reply, whose value holds the result.
        assertEquals(List.of(), usb.await(2000).value);
        Reply label = new Reply();
        activity.messenger.invokeMethod(MainActivity.LABEL_CHANNEL, "listUsbDevices", null, label);
        assertEquals(List.of(), label.await(2000).value);
    }
}
