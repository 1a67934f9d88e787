/*
 * Dispatches each broadcast by receiverId to one of six handlers, and each handler casts target to
 * its own type: 0 UsbPrinter, 1 WebViewActivity, 2 PrinterStatusSink, 3 HprtLabelPrinter, 4
 * MainActivity, and any other id PrtUsbPort. A target of the wrong type makes the first matching
 * broadcast throw ClassCastException. The USB handlers react to permission replies and to attach
 * or detach events. They open or close connections, record endpoints, or queue connect and cleanup
 * tasks on the target's executor. Pending requests such as pendingPermission or
 * pendingPermissionResults belong to the target and are consumed here, so a request must be stored
 * on the target before its permission reply arrives.
 */
package usb.printer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Parcelable
import android.util.Log

import app.storage.IntentHelper

import com.kgm.pos.MainActivity

import channel.PrinterStatusSink

import logging.Logger

import tasks.ConnectTask

import io.flutter.plugins.urllauncher.WebViewActivity

import java.io.UnsupportedEncodingException
import java.util.concurrent.Executor

import printer.HprtLabelPrinter
import printer.PrinterTask

import app.printer2.PrtUsbPort

// Handles USB and printer broadcasts for the target object selected by receiverId.
class UsbPrinterReceiver(
    @JvmField val target: Any,
    @JvmField val receiverId: Int,
) : BroadcastReceiver() {
    /**
     * The handler is chosen by receiverId alone, and each branch then checks the action itself.
     * Most branches ignore actions they do not know, but branch 2 answers every action it
     * receives.
     */
    override fun onReceive(context: Context, intent: Intent) {
        when (receiverId) {
            0 -> {
                val action = intent.action
                Logger.info("IminPrintUtils_UsbPrinter", "初始化打印机     usbPrinter 当前监听到的USB广播=====》    $action")
                // Branch 0 receives permission replies under this custom action and reads the
                // device and the grant flag from the standard UsbManager extras.
                if ("com.android.example.USB_PERMISSION" == action) {
                    // The lock is on the receiver instance, not on target, so two permission
                    // replies delivered to this receiver are handled one after the other.
                    synchronized(this) {
                        val usbDevice = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            if (usbDevice != null) {
                                val vendorIds = ArrayList<Int>()
                                vendorIds.add(1305)
                                vendorIds.add(1305)
                                vendorIds.add(1155)
                                vendorIds.add(10473)
                                vendorIds.add(14569)
                                // A device connects only if its vendorId is in vendorIds and its
                                // productId is in productIds. Any other granted device triggers
                                // disconnectDevice instead.
                                if (vendorIds.contains(usbDevice.vendorId)) {
                                    val productIds = ArrayList<Int>()
                                    productIds.add(8211)
                                    productIds.add(8213)
                                    productIds.add(30016)
                                    productIds.add(653)
                                    productIds.add(4749)
                                    productIds.add(4750)
                                    // Example: a device whose vendorId and productId are both in
                                    // the lists connects. The same vendorId with a productId
                                    // outside productIds calls disconnectDevice.
                                    if (productIds.contains(usbDevice.productId)) {
                                        (target as UsbPrinter).connectDevice(usbDevice)
                                    } else {
                                        (target as UsbPrinter).disconnectDevice()
                                    }
                                } else {
                                    (target as UsbPrinter).disconnectDevice()
                                }
                            }
                        } else {
                            // A denial allows a single retry. The flag is cleared before
                            // connectDevice is called again, so a second denial reaches the
                            // logging branch.
                            if ((target as UsbPrinter).retryAfterDenial) {
                                (target as UsbPrinter).retryAfterDenial = false
                                Logger.warn("IminPrintUtils_UsbPrinter", "permission denied for accessory retry again!")
                                (target as UsbPrinter).connectDevice(usbDevice)
                            } else {
                                // Once the retry is used up, a denial is only logged and no
                                // connection state changes.
                                val usbPrinter = target as UsbPrinter
                                Logger.warn("IminPrintUtils_UsbPrinter", "onReceive:Connect\t" + usbPrinter.retryAfterDenial)
                            }
                        }
                    }
                } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED == action) {
                    // This branch reads the device extra with the untyped getParcelableExtra on
                    // every SDK level, unlike branches 3 and 4.
                    val attachedDevice = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                    if (attachedDevice != null) {
                        // Unlike the permission branch, an attach event matches only the single
                        // PRODUCT_ID and VENDOR_ID pair. The printer's own device attached again
                        // drops its stale connection; any other device leaves the printer alone.
                        if (attachedDevice.productId == UsbPrinter.PRODUCT_ID && attachedDevice.vendorId == UsbPrinter.VENDOR_ID) {
                            (target as UsbPrinter).connectDevice(attachedDevice)
                        } else if (attachedDevice == (target as UsbPrinter).device) {
                            (target as UsbPrinter).disconnectDevice()
                        }
                    }
                } else if (UsbManager.ACTION_USB_DEVICE_DETACHED == action) {
                    // Detach reacts only to the PRODUCT_ID and VENDOR_ID pair and calls
                    // detachDevice, not disconnectDevice. Any other detached device is ignored.
                    val detachedDevice = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                    if (detachedDevice != null && detachedDevice.productId == UsbPrinter.PRODUCT_ID && detachedDevice.vendorId == UsbPrinter.VENDOR_ID) {
                        (target as UsbPrinter).detachDevice()
                    }
                } else {
                    "accessory" == action
                }
            }
            // The WebViewActivity target finishes only when the action is exactly "close action".
            // Other actions do nothing.
            1 -> if ("close action" == intent.action) {
                (target as WebViewActivity).finish()
            }
            2 -> {
                val statusSink = target as PrinterStatusSink
                // A broadcast without a status extra reports -1.
                val printerStatus: Int = intent.getIntExtra("status", -1)
                // The !! throws NullPointerException for an intent with no action. A status-change
                // broadcast sends a map with status and action keys, for example status 3 gives
                // {status=3, action=printer_status}. Every other action sends a plain true.
                if (intent.action!! == "com.imin.printerservice.PRITER_STATUS_CHANGE") {
                    val map: HashMap<String, Any> = HashMap()
                    map["status"] = printerStatus
                    map["action"] = "printer_status"
                    statusSink.sendResult(map)
                } else {
                    statusSink.sendResult(true)
                }
            }
            3 -> {
                val pluginInstance: HprtLabelPrinter = target as HprtLabelPrinter
                // The executor is read before the intent is checked. Connect and cleanup work both
                // run on it rather than on the receiver's thread.
                val executor: Executor = pluginInstance.executor

                if (intent == null) {
                    return
                }

                val action: String? = intent.getAction()
                // A permission reply is matched against the plugin's own usbPermissionAction. A
                // reply that arrives while pendingPermission is null is dropped and no result is
                // sent.
                if (action == pluginInstance.usbPermissionAction) {
                    val pending = pluginInstance.pendingPermission
                    if (pending == null) {
                        return
                    }

                    val result = pending.result
                    // From TIRAMISU on, the device extra is read through IntentHelper. Older
                    // releases use getParcelableExtra.
                    val grantedDevice: UsbDevice? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        IntentHelper.getUsbDevice(intent)
                    } else {
                        intent.getParcelableExtra(UsbManager.EXTRA_DEVICE)
                    }
                    // If the intent carries no device, the device stored with the pending request
                    // is used instead.
                    val targetDevice: UsbDevice? = grantedDevice ?: pending.device

                    // pendingPermission is cleared before any outcome is decided, so a second
                    // reply for the same request finds nothing pending. The request then ends in
                    // exactly one error or in a ConnectTask.
                    pluginInstance.pendingPermission = null

                    if (!intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        pluginInstance.sendError(
                            result,
                            "usb_permission_denied",
                            "No se concedió permiso para la impresora USB.",
                        )
                        return
                    }

                    val pendingProfileId = pending.profileId
                    // When modelForProfile returns null for the pending profile id, the caller
                    // gets the unsupported_profile error and no connection is attempted.
                    val model = HprtLabelPrinter.modelForProfile(pendingProfileId)
                    if (model == null) {
                        pluginInstance.sendError(
                            result,
                            "unsupported_profile",
                            "El perfil de impresora no está soportado.",
                        )
                        return
                    }

                    // The pending result is passed into ConnectTask together with the model, the
                    // device and the profile id, so the connect work on the executor holds the
                    // caller's result.
                    executor.execute(
                        ConnectTask(
                            pluginInstance,
                            model,
                            targetDevice,
                            pendingProfileId,
                            result,
                        ),
                    )
                } else if (action == UsbManager.ACTION_USB_DEVICE_DETACHED) {
                    val detached: UsbDevice? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        IntentHelper.getUsbDevice(intent)
                    } else {
                        intent.getParcelableExtra(UsbManager.EXTRA_DEVICE)
                    }

                    if (detached != null) {
                        val activeProfileId = pluginInstance.profileId
                        if (activeProfileId != null) {
                            val connectedDeviceId: Int? = pluginInstance.connectedDeviceId
                            val detachedId: Int = detached.getDeviceId()
                            // Cleanup runs only while a profile is active and the detached
                            // device's id equals connectedDeviceId. Other detached devices are ignored.
                            if (connectedDeviceId != null && connectedDeviceId == detachedId) {
                                // Cleanup is queued as a PrinterTask with argument 1 on the same
                                // executor as ConnectTask, so it runs in the executor's order
                                // relative to any queued connect.
                                executor.execute(PrinterTask(pluginInstance, 1))
                            }
                        }
                    }
                }
            }
            4 -> {
                val pluginInstance: MainActivity = target as MainActivity
                // Branch 4 handles only the MainActivity's own permissionAction. Every other
                // action returns at once.
                if (intent == null || intent.getAction() != pluginInstance.permissionAction) {
                    return
                }

                val device: UsbDevice? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    IntentHelper.getUsbDevice(intent)
                } else {
                    intent.getParcelableExtra(UsbManager.EXTRA_DEVICE)
                }
                val granted: Boolean = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
                Log.i(
                    "PosUsbPrinter",
                    "Permiso USB para ${device?.getDeviceName()} concedido: $granted",
                )
                // The grant is logged before the null check, so a reply without a device is still
                // logged but answers nothing.
                if (device == null) {
                    return
                }

                val key: String = MainActivity.deviceId(device)
                // Pending results are looked up by MainActivity.deviceId first and then by device
                // name. remove takes the entry out, so each stored result is answered at most
                // once.
                val permissionResult = pluginInstance.pendingPermissionResults.remove(key)
                    ?: pluginInstance.pendingPermissionResults.remove(device.getDeviceName())
                if (permissionResult == null) {
                    return
                }

                // Each failure path passes false to the result's i and stores nothing. Only a
                // connection that opens and yields an endpoint passes true.
                if (!granted) {
                    permissionResult.i(false)
                    return
                }

                val manager: UsbManager = pluginInstance.getSystemService(Context.USB_SERVICE) as UsbManager
                val connection = manager.openDevice(device)
                if (connection == null) {
                    permissionResult.i(false)
                    return
                }

                val endpoint: UsbEndpoint? = MainActivity.findOutEndpoint(device, connection)
                if (endpoint == null) {
                    // A connection with no endpoint found is closed, so a failed setup leaves no
                    // open handle behind.
                    connection.close()
                    permissionResult.i(false)
                    return
                }

                // The connection and the endpoint are stored under the deviceId key, even when the
                // pending result was found by device name.
                pluginInstance.usbConnections.put(key, connection)
                pluginInstance.usbEndpoints.put(key, endpoint)
                permissionResult.i(true)
            }
            else -> {
                val usbAction: String? = intent.getAction()

                // The PrtUsbPort branch handles its own permission action, and a separate detach
                // check runs after it.
                if ("com.android.example.PRTSDK" == usbAction) {
                    // A port that is already open ignores further permission replies.
                    if ((target as PrtUsbPort).opened) return
                    synchronized(this) {
                        (target as PrtUsbPort).device =
                            intent.getParcelableExtra<Parcelable>(
                                UsbManager.EXTRA_DEVICE,
                            ) as UsbDevice?
                        if (intent.getBooleanExtra(
                                UsbManager.EXTRA_PERMISSION_GRANTED,
                                false,
                            )
                        ) {
                            // PrtUsbPort.device is set from the intent before the grant is
                            // checked, so a denied reply still replaces the stored device.
                            val usbDevice = (target as PrtUsbPort).device
                            if (usbDevice != null) {
                                (target as PrtUsbPort).connection = null
                                (target as PrtUsbPort).connection =
                                    (target as PrtUsbPort).manager
                                        .openDevice(usbDevice)
                                // If openDevice returns null, handling ends with connection still
                                // null.
                                if ((target as PrtUsbPort).connection == null) {
                                    PrtUsbPort.deviceInfo
                                    return
                                }
                                try {
                                    // Only interface 0 is examined, and endpoints are recorded
                                    // only when its class is USB_CLASS_PRINTER. After the loop the
                                    // connection is closed, reopened, and interface 0 is claimed
                                    // with force set to true, which detaches any kernel driver
                                    // bound to it.
                                    val usbInterface: UsbInterface =
                                        (target as PrtUsbPort).device!!.getInterface(0)

                                    // IN endpoints go to inEndpoint and OUT endpoints to
                                    // outEndpoint. When the interface has exactly one endpoint,
                                    // that endpoint ends up as both, whatever its direction.
                                    // Example: a single OUT endpoint sets outEndpoint and then
                                    // inEndpoint to itself.
                                    for (i in 0 until usbInterface.getEndpointCount()) {
                                        val endpoint: UsbEndpoint = usbInterface.getEndpoint(i)
                                        if (UsbConstants.USB_CLASS_PRINTER == usbInterface.getInterfaceClass() && endpoint.getDirection() == UsbConstants.USB_DIR_IN) (target as PrtUsbPort).inEndpoint =
                                            endpoint
                                        if (1 == usbInterface.getEndpointCount() && UsbConstants.USB_CLASS_PRINTER == usbInterface.getInterfaceClass() && endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                                            (target as PrtUsbPort).outEndpoint = endpoint
                                        }
                                        if (UsbConstants.USB_CLASS_PRINTER == usbInterface.getInterfaceClass() && endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                                            (target as PrtUsbPort).outEndpoint = endpoint
                                        }

                                        if (1 == usbInterface.getEndpointCount() && UsbConstants.USB_CLASS_PRINTER == usbInterface.getInterfaceClass() && endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                                            (target as PrtUsbPort).inEndpoint = endpoint
                                        }
                                    }
                                    (target as PrtUsbPort).connection!!.close()
                                    (target as PrtUsbPort).connection =
                                        (target as PrtUsbPort).manager
                                            .openDevice((target as PrtUsbPort).device)
                                    (target as PrtUsbPort).connection!!
                                        .claimInterface(usbInterface, true)
                                } catch (e: Exception) {
                                    // Any exception here, such as a device without interface 0,
                                    // closes the connection and ends handling before the
                                    // descriptor read.
                                    (target as PrtUsbPort).connection?.close()
                                    PrtUsbPort.deviceInfo
                                    return
                                }
                                //get Device info
                                val rawDesc: ByteArray =
                                    (target as PrtUsbPort).connection!!.getRawDescriptors()
                                try {
                                    // The buffer holds 255 bytes, which matches the 0xff length
                                    // requested below, so the reply cannot overrun it.
                                    val buffer = ByteArray(255)
                                    // GET_DESCRIPTOR request for the string descriptor whose index is byte 15 of the raw descriptors
                                    val descriptorValue: Int = rawDesc[15].toInt() or 0x0300
                                    // Request 0x06 with USB_DIR_IN is a standard GET_DESCRIPTOR.
                                    // wIndex is 0, and a timeout of 0 waits without limit on this
                                    // thread. rel is the number of bytes received, or negative on
                                    // failure.
                                    val rel: Int = (target as PrtUsbPort).connection!!
                                        .controlTransfer(UsbConstants.USB_DIR_IN, 0x06, descriptorValue, 0, buffer, 0xff, 0)
                                    // A string descriptor starts with two header bytes, followed
                                    // by UTF-16LE characters. Copying only even offsets keeps the
                                    // low byte of each character. Example: rel 10 gives a 4-byte
                                    // name filled from offsets 2, 4, 6 and 8.
                                    if (rel > 2) {
                                        val nameBytes = ByteArray((rel - 2) / 2)
                                        var offset = 2
                                        var count = 0
                                        while (offset < rel) {
                                            if ((offset and 0x01) == 0) {
                                                nameBytes[count++] = buffer[offset]
                                            }
                                            offset++
                                        }
                                        PrtUsbPort.deviceInfo = String(nameBytes, charset("ASCII"))
                                    } else {
                                        // A failed transfer (negative rel) gives an empty name.
                                        PrtUsbPort.deviceInfo = String(buffer, 2, maxOf(rel, 0), charset("ASCII"))
                                    }
                                    // trim removes surrounding whitespace and control characters
                                    // from the decoded name.
                                    PrtUsbPort.deviceInfo =
                                        PrtUsbPort.deviceInfo!!.trim()

                                    try {
                                        // This pause runs while the lock on the receiver is held,
                                        // so other broadcasts to this receiver wait for it.
                                        Thread.sleep(100)
                                    } catch (e: InterruptedException) {
                                        e.printStackTrace()
                                    }
                                    PrtUsbPort.deviceInfo
                                    "OpenPort --> connect ".let {
                                        Log.d(
                                            "PRTLIB", it + "Check Array Is Wrong!",
                                        )
                                    }
                                } catch (e: UnsupportedEncodingException) {
                                    e.stackTrace
                                }
                            }
                        } else {
                            PrtUsbPort.deviceInfo
                        }
                    }
                }

                // This check runs independently of the permission branch. The port is released
                // only when the detached device is the port's own.
                if (UsbManager.ACTION_USB_DEVICE_DETACHED == usbAction) {
                    val detachedDevice =
                        intent.getParcelableExtra<Parcelable>(
                            UsbManager.EXTRA_DEVICE,
                        ) as UsbDevice?
                    if (detachedDevice != null && detachedDevice == (target as PrtUsbPort).device) (target as PrtUsbPort).close()
                }
            }
        }
    }
}
