/*
 * Holds a USB device, a profile id and a result sink together as one value, with equality, hashing
 * and toString covering all three fields.
 */
package printer;

import C4.q_2;

import android.hardware.usb.UsbDevice;

public final class PendingUsbConnection {
    public final UsbDevice device;

    public final String profileId;

    public final q_2 result;

    public PendingUsbConnection(UsbDevice device, String profileId, q_2 result) {

        this.device = device;

        this.profileId = profileId;

        this.result = result;

    }

    @Override

    public final boolean equals(Object o) {

        if (this == o) {

            return true;

        } else {

            if (o instanceof PendingUsbConnection) {

                PendingUsbConnection pendingUsbConnection = (PendingUsbConnection) o;

                // All three fields are dereferenced, so a null device, profileId or result throws
                // NullPointerException instead of comparing unequal.
                if (this.device.equals(pendingUsbConnection.device) && this.profileId.equals(pendingUsbConnection.profileId) && this.result.equals(pendingUsbConnection.result)) {

                    return true;

                }

            }
            return false;
        }

    }

    @Override

    public final int hashCode() {

        // Combines the fields as (device*31 + profile)*31 + result; for example, hashes 1, 2 and 3
        // give (31+2)*31+3 = 1026.
        return this.result.hashCode() + ((this.profileId.hashCode() + (this.device.hashCode() * 31)) * 31);

    }

    @Override

    public final String toString() {

        UsbDevice usbDevice = this.device;

        String profile = this.profileId;

        q_2 methodResultSink = this.result;

        return "PendingUsbConnection(device=" + usbDevice + ", profileId=" + profile + ", result=" + methodResultSink + ")";

    }
}
