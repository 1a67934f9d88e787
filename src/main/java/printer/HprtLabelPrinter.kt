/*
 * Routes incoming method calls to HPRT label printer work: listing USB printers, connecting over
 * USB, Bluetooth or TCP, printing a rasterized label, and queuing status or disconnect tasks. K
 * checks arguments on the calling thread, then hands connecting and printing to a single-thread
 * executor, so those tasks run one at a time in submission order. Replies from both paths go
 * through sendError and sendSuccess, which post to the main looper. Connection state is split:
 * openConnection fills the process-wide PrinterGlobals port, while connectUsb and connectNetwork
 * fill the instance's connection field. closePrinter chooses between the two by printerType and
 * then clears printerType, profileId, connection and connectedDeviceId.
 */
package printer

import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import C4.q_2 as MethodResultSink
import com.kgm.pos.MainActivity
import errorreply.ErrorReply
import D4.n_2 as MethodCall
import D4.o_2 as MethodCallHandler
import printer2.BluetoothTransport
import printer2.WifiConnectThread as TcpConnectThread
import printer2.WifiTransport
import printerconnection.PrinterConnection
import printerhelper.PrinterContext
import logging.PrinterLog
import printerport.BluetoothConnection
import app.printer2.PrinterGlobals
import app.printer2.PrinterStream
import app.printer2.WifiConnectThread
import raster.BitmapRaster
import reply.SuccessReply
import app.storage.ReceiverCompat
import app.storage.TaggedDispatcher
import tasks.ConnectTask
import usbport.UsbConnectionHolder
import usb.printer.UsbPrinterReceiver
import java.io.IOException
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.experimental.inv

/**
 * Acts as the MethodCallHandler for one activity; all per-instance connection state lives in the
 * fields below, and the companion holds the stateless helpers and the PrinterGlobals-based path.
 */
class HprtLabelPrinter(val activity: MainActivity) : MethodCallHandler {
    companion object {
        /**
         * Maps a profile id to its printer type, or null for any other id, including null. The id
         * lists here must stay in step with the per-transport allow-list in the connect branch of
         * K, which rejects a profile whose model is null.
         */
        fun modelForProfile(profileId: String?): PrinterType? {
            return when (profileId) {
                "hprt_lpq58_tspl_v2_00_03", "hprt_d25e_tspl_v2_00_03" -> PrinterType.V2
                "hprt_ht100_tspl_v1_21_01",
                "hprt_ht330_tspl_v1_21_01",
                "hprt_ht300_tspl_v1_21_01",
                "hprt_ht130_tspl_v1_21_01" -> PrinterType.V1
                else -> null
            }
        }

        /**
         * Builds a comma-joined descriptor from the arguments and then splits it again, so the
         * Bluetooth path needs exactly 2 parts and the WiFi path exactly 3. Any other type returns
         * false at once, before PrinterGlobals is touched.
         */
        @JvmStatic fun openConnection(type: String, address: String, port: Int): Boolean {
            val conn = when (type) {
                "bluetooth" -> "Bluetooth,$address"
                "tcp" -> "WiFi,$address,$port"
                else -> return false
            }
            if (conn.trim().length > 4) {
                // Trailing empty parts are dropped, so a Bluetooth call with an empty address
                // gives "Bluetooth," → ["Bluetooth"], size 1, and fails. An address that contains
                // a comma yields extra parts and also fails the size check.
                val array = conn.split(",").dropLastWhile { it.isEmpty() }
                if (array[0] == "Bluetooth") {
                    if (array.size != 2) {
                        return false
                    }
                    val bluetoothConnectionHelper = BluetoothConnection()
                    bluetoothConnectionHelper.connected = false
                    bluetoothConnectionHelper.retries = 0
                    bluetoothConnectionHelper.adapter = BluetoothAdapter.getDefaultAdapter()
                    // The helper becomes the global port before connect runs, so a failed attempt
                    // still leaves it as PrinterGlobals.port, with opened set to false.
                    PrinterGlobals.port = bluetoothConnectionHelper
                    PrinterGlobals.opened = bluetoothConnectionHelper.connect(array[1])
                    if (!PrinterGlobals.opened) {
                        return false
                    }
                } else {
                    if (array[0] != "WiFi" || array.size != 3) {
                        return false
                    }
                    val wifiConnectionHelper = WifiTransport()
                    wifiConnectionHelper.connected = false
                    PrinterGlobals.port = wifiConnectionHelper
                    // The connect thread is started and then joined, so this call blocks until the
                    // attempt ends and then reads the helper's connected flag; an interrupt during
                    // join counts as not opened. For "tcp", host and 9100 the parts are WiFi, host
                    // and "9100", and the port is passed on as a string.
                    PrinterGlobals.opened = try {
                        val wiFiConnectThread = WifiConnectThread(wifiConnectionHelper, array[1], array[2])
                        wiFiConnectThread.start()
                        wiFiConnectThread.join()
                        wifiConnectionHelper.connected
                    } catch (e: InterruptedException) {
                        false
                    }
                    if (!PrinterGlobals.opened) {
                        return false
                    }
                }
            } else {
                return false
            }
            // Only reached when opened is true, because every failing branch above returns false
            // first.
            return PrinterGlobals.opened
        }

        /**
         * Convenience entry that prints through PrinterGlobals.port and refuses to send anything
         * while the global connection is not open.
         */
        @JvmStatic fun printLabel(
            bitmap: Bitmap,
            widthMm: Double,
            heightMm: Double,
            copies: Int,
            printMethod: String,
        ): Int {
            if (!PrinterGlobals.opened) {
                throw IllegalStateException("La conexión HPRT está cerrada.")
            }
            return printLabel(PrinterGlobals.port, bitmap, widthMm, heightMm, copies, printMethod)
        }

        /**
         * The same job over any stream: the V1 port, or a V2 connection's transport.
         */
        @JvmStatic
        fun printLabel(
            stream: PrinterStream,
            bitmap: Bitmap,
            widthMm: Double,
            heightMm: Double,
            copies: Int,
            printMethod: String,
        ): Int {
            // Sends the TSPL job one command at a time: SIZE, SET RIBBON, CLS, BITMAP header plus
            // data, PRINT. A -1 from writeBytes aborts with an exception, but any commands already
            // written stay sent. Locale.US keeps a dot as the decimal separator, so 50.0 by 30.0
            // gives "SIZE 50.00mm,30.00mm". Every command is encoded as GBK.
            val wrote = stream.writeBytes("SIZE ${String.format(Locale.US, "%.2f", widthMm)}mm,${String.format(Locale.US, "%.2f", heightMm)}mm\r\n".toByteArray(charset("GBK")))
            if (wrote == -1) {
                throw IllegalStateException("La impresora rechazó el tamaño del material.")
            }
            // Only "thermalTransfer" turns the ribbon on; any other value sends OFF. K lets only
            // directThermal and thermalTransfer reach this point.
            val ribbon = "SET RIBBON ${if (printMethod == "thermalTransfer") "ON" else "OFF"}\r\n"
            if (stream.writeBytes(ribbon.toByteArray(charset("GBK"))) == -1) {
                throw IllegalStateException("No se pudo configurar el método de impresión.")
            }
            // CLS clears the printer's image buffer, so the bitmap sent next is the only content
            // of this label.
            if (stream.writeBytes("CLS\r\n".toByteArray(charset("GBK"))) == -1) {
                throw IllegalStateException("No se pudo limpiar el buffer TSPL.")
            }
            // Each raster row is padded to whole bytes, eight dots per byte: a width of 384 gives
            // 48 bytes, and 390 gives 49. The BITMAP header takes its width in bytes and its
            // height in dot rows.
            val rowBytes = if (bitmap.width % 8 == 0) {
                bitmap.width / 8
            } else {
                bitmap.width / 8 + 1
            }
            val rows = bitmap.height
            val rasterizer = BitmapRaster(6, 0.toByte()).apply {
                printQuality = 0
            }
            var data: ByteArray? = null
            try {
                data = rasterizer.rasterize(bitmap)
            } catch (exception: Exception) {
                // Fails before the BITMAP header, so the printer is not left waiting for data.
                throw IllegalStateException("El SDK no pudo preparar la imagen de la etiqueta.", exception)
            }
            // The header ends in a comma with no line break, because the raster bytes written next
            // are the data of this same BITMAP command.
            stream.writeBytes(
                "BITMAP 0,0,$rowBytes,$rows,1,".toByteArray(charset("GBK")),
            )
            // Flips every bit of the raster in place, e.g. 0x0F becomes 0xF0, so the bytes sent
            // carry the opposite bit polarity to the one the rasterizer produced.
            for (index in data!!.indices) {
                data[index] = data[index].inv()
            }
            if (stream.writeBytes(data) == -1) {
                throw IllegalStateException("El SDK no pudo preparar la imagen de la etiqueta.")
            }

            // PRINT takes the copies value as its first argument and 1 as its second. The method
            // returns whatever writeBytes reported for this last command.
            val printResult = stream.writeBytes("PRINT $copies,1\r\n".toByteArray(charset("GBK")))
            if (printResult == -1) {
                throw IllegalStateException("La impresora no aceptó la etiqueta.")
            }
            return printResult
        }

        /**
         * Trims surrounding whitespace but keeps blank input as an empty string rather than null,
         * so callers must still handle "".
         */
        private fun String?.trimmedOrNull(): String? = this?.trim()

        /**
         * Uses the exception's message, cut to at most 240 characters, and falls back to the given
         * text when the message is null or blank.
         */
        @JvmStatic fun errorMessage(exception: Exception, fallback: String): String =
            exception.message
                ?.takeIf { it.isNotBlank() }
                ?.take(240)
                ?: fallback
    }

    var printerSession: TaggedDispatcher? = null
    /**
     * Guards the single lazy registration of usbReceiver in the connect branch.
     */
    var receiverRegistered = false
    /**
     * Non-null while a USB permission request is outstanding. It holds the device, the profile and
     * the pending result, and connect refuses a second request while it is set.
     */
    var pendingPermission: PendingUsbConnection? = null
    /**
     * Part of the connected state: printLabels needs both printerType and a profileId equal to the
     * requested profile, and closePrinter clears all of these fields.
     */
    @JvmField var printerType: PrinterType? = null
    @JvmField var profileId: String? = null
    var connection: PrinterConnection? = null
    /**
     * Set once PrinterContext.application has been filled in by connectUsb or connectNetwork, so
     * that assignment happens only on the first connect.
     */
    var initialized = false
    @JvmField var connectedDeviceId: Int? = null
    /**
     * The package name prefix makes the permission broadcast action specific to this app.
     */
    val usbPermissionAction = "${activity.packageName}.HPRT_LABEL_USB_PERMISSION"
    val usbManager = activity.getSystemService(Context.USB_SERVICE) as UsbManager
    /**
     * A single worker thread, so connect, print and disconnect tasks never overlap and run in the
     * order they were queued.
     */
    @JvmField val executor: ExecutorService = Executors.newSingleThreadExecutor()
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Registered in the connect branch for the permission action and for USB detach broadcasts.
     */
    val usbReceiver = UsbPrinterReceiver(this, 3)

    /**
     * Branches on the call's string selector; each branch either replies with an error at once or
     * queues work on the executor, and any selector not listed falls through to the last branch.
     */
    override fun K(call: MethodCall, result: MethodResultSink) {
        when (call.a) {
            "listUsbDevices" -> {
                // Keeps only devices that have an interface of printer or vendor-specific class
                // with at least one bulk OUT endpoint, so a device without such an endpoint, like
                // a keyboard, is left out of the list.
                val devices = usbManager.deviceList.values.filter { device ->
                    (0 until device.interfaceCount).any { index ->
                        val usbInterface = device.getInterface(index)
                        if (
                            usbInterface.interfaceClass != UsbConstants.USB_CLASS_PRINTER &&
                            usbInterface.interfaceClass != UsbConstants.USB_CLASS_VENDOR_SPEC
                        ) {
                            return@any false
                        }
                        (0 until usbInterface.endpointCount).any { endpointIndex ->
                            val endpoint = usbInterface.getEndpoint(endpointIndex)
                            endpoint.type == UsbConstants.USB_ENDPOINT_XFER_BULK &&
                                endpoint.direction == UsbConstants.USB_DIR_OUT
                        }
                    }
                }
                // The returned "id" is the deviceId as a string, the same value the USB connect
                // branch accepts as its target. usbHostTarget joins vendorId, productId and
                // deviceId with colons.
                result.i(devices.map { device ->
                    val name = try {
                        // Reading productName can throw SecurityException before permission is
                        // granted. That case, like a null or blank name, falls back to a generic
                        // name built from the vendor and product ids.
                        device.productName?.takeIf { it.isNotBlank() }
                    } catch (_: SecurityException) {
                        null
                    }
                    mapOf(
                        "id" to device.deviceId.toString(),
                        "usbHostTarget" to "${device.vendorId}:${device.productId}:${device.deviceId}",
                        "name" to (name ?: "Impresora USB ${device.vendorId}:${device.productId}"),
                        "vendorId" to device.vendorId,
                        "productId" to device.productId,
                    )
                })
            }

            "connect" -> {
                // Both values are required. A blank value becomes "" rather than null, so it
                // passes this check and is then rejected as unsupported below.
                val requestedProfile = call.a<String>("profileId").trimmedOrNull()
                val type = call.a<String>("connection").trimmedOrNull()
                if (requestedProfile == null || type == null) {
                    sendError(result, "invalid_configuration", "Falta el modelo o el tipo de conexión.")
                    return
                }
                val model = modelForProfile(requestedProfile)
                // Allowed transports per profile: lpq58 only usb; d25e usb or bluetooth; the four
                // ht models usb, bluetooth or tcp. Any other combination is answered with
                // unsupported_profile.
                val supportsProfileAndTransport = model != null && when (requestedProfile) {
                    "hprt_lpq58_tspl_v2_00_03" -> type == "usb"
                    "hprt_d25e_tspl_v2_00_03" -> type == "usb" || type == "bluetooth"
                    "hprt_ht100_tspl_v1_21_01",
                    "hprt_ht330_tspl_v1_21_01",
                    "hprt_ht300_tspl_v1_21_01",
                    "hprt_ht130_tspl_v1_21_01" -> type == "usb" || type == "bluetooth" || type == "tcp"
                    else -> false
                }
                if (!supportsProfileAndTransport) {
                    sendError(result, "unsupported_profile", "El perfil de impresora o conexión no está soportado.")
                    return
                }
                if (type == "usb") {
                    val target = call.a<String>("target").trimmedOrNull()
                    // The target may be either the numeric deviceId, as listUsbDevices returns it,
                    // or the system deviceName. When nothing matches, the call gets an error
                    // reply.
                    val selectedDevice = usbManager.deviceList.values.firstOrNull { device ->
                        device.deviceId.toString() == target || device.deviceName == target
                    }
                    if (selectedDevice == null) {
                        sendError(
                            result,
                            "usb_device_not_found",
                            "No se encontró la impresora USB seleccionada.",
                        )
                        return
                    }
                    // The receiver is registered on the first USB connect and never again for this
                    // instance. API 33 and above go through ReceiverCompat, and older versions use
                    // plain registerReceiver.
                    if (!receiverRegistered) {
                        val filter = IntentFilter(usbPermissionAction).apply {
                            addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            ReceiverCompat.register(activity, usbReceiver, filter)
                        } else {
                            @Suppress("UnspecifiedRegisterReceiverFlag")
                            activity.registerReceiver(usbReceiver, filter)
                        }
                        receiverRegistered = true
                    }
                    // Without permission, no reply is sent here: the result is stored in
                    // pendingPermission and the call returns after the system permission request
                    // is issued. Only one request can be pending at a time.
                    if (!usbManager.hasPermission(selectedDevice)) {
                        if (pendingPermission != null) {
                            sendError(
                                result,
                                "connection_in_progress",
                                "Ya hay una solicitud de permiso USB en curso.",
                            )
                            return
                        }
                        pendingPermission = PendingUsbConnection(selectedDevice, requestedProfile, result)
                        // FLAG_UPDATE_CURRENT reuses the PendingIntent for the fixed request code.
                        // From Android 12 the flag must also be mutable so the system can add the
                        // device and the grant result.
                        var flags = PendingIntent.FLAG_UPDATE_CURRENT
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            // The system adds the device and grant result to the broadcast.
                            flags = flags or PendingIntent.FLAG_MUTABLE
                        }
                        // setPackage restricts the permission broadcast to this app's own
                        // receiver.
                        val permissionIntent = PendingIntent.getBroadcast(
                            activity,
                            731,
                            Intent(usbPermissionAction).setPackage(activity.packageName),
                            flags,
                        )
                        usbManager.requestPermission(selectedDevice, permissionIntent)
                        return
                    }
                    val printerType = modelForProfile(requestedProfile)
                    if (printerType == null) {
                        sendError(result, "unsupported_profile", "El perfil de impresora no está soportado.")
                        return
                    }
                    // With permission already held, the connect runs on the executor, and the task
                    // gets the result to reply to.
                    executor.execute(ConnectTask(this, printerType, selectedDevice, requestedProfile, result))
                    return
                }

                // Bluetooth and TCP need a non-blank target; the port is read only from the call
                // and defaults to 9100.
                val target = call.a<String>("target").trimmedOrNull().orEmpty()
                if (target.isBlank()) {
                    sendError(result, "missing_connection_target", "Ingresa la dirección o selecciona el dispositivo.")
                    return
                }
                // The !! cannot fail here, because supportsProfileAndTransport already required a
                // non-null model.
                executor.execute(
                    PrinterConnectTask(
                        this,
                        modelForProfile(requestedProfile)!!,
                        type,
                        target,
                        call.a<Int>("port") ?: 9100,
                        requestedProfile,
                        result,
                    ),
                )
            }

            "printLabels" -> {
                // The printer type is captured before the task is queued, so the task keeps the
                // type that was current when validation passed.
                val requestedProfile = call.a<String>("profileId")?.trim()
                val png = call.a<ByteArray>("png")
                val rasterWidth = call.a<Int>("widthDots") ?: 0
                val rasterHeight = call.a<Int>("heightDots") ?: 0
                val widthMm = call.a<Number>("mediaWidthMm")?.toDouble() ?: 0.0
                val heightMm = call.a<Number>("labelHeightMm")?.toDouble() ?: 0.0
                val printMethod = call.a<String>("printMethod") ?: "directThermal"
                val copies = call.a<Int>("copies") ?: 0
                val isTestPrint = call.a<Boolean>("isTestPrint") ?: false
                val connectedType = printerType
                // Copies must be 1 to 1000, and a test print must be exactly one copy. A missing
                // profile or PNG is answered with the same error code.
                if (requestedProfile == null || png == null || copies !in 1..1000 || (isTestPrint && copies != 1)) {
                    sendError(result, "invalid_label_print", "La cantidad de etiquetas no es válida.")
                    return
                }
                // Printing is refused unless the connected profile matches the requested one
                // exactly, which prevents a job sized for one model from going to another.
                if (profileId != requestedProfile || connectedType == null) {
                    sendError(result, "printer_not_connected", "Conecta primero la impresora del perfil seleccionado.")
                    return
                }
                if (printMethod !in listOf("directThermal", "thermalTransfer")) {
                    sendError(result, "invalid_print_method", "El método de impresión no es válido.")
                    return
                }
                // Limits: each dimension 1 to 8192 dots, area at most 12,000,000 dots (4000×3000
                // passes, 4000×3001 fails), both millimetre sizes positive, PNG at most 20971520
                // bytes (20 MiB). The product is computed in Long so 8192×8192 cannot overflow.
                if (
                    rasterWidth !in 1..8192 ||
                    rasterHeight !in 1..8192 ||
                    rasterWidth.toLong() * rasterHeight.toLong() > 12000000L ||
                    widthMm <= 0.0 ||
                    heightMm <= 0.0 ||
                    png.size > 20971520
                ) {
                    sendError(
                        result,
                        "label_raster_out_of_range",
                        "La etiqueta excede el tamaño de imagen permitido para imprimir.",
                    )
                    return
                }
                // PNG decoding, scaling and sending all happen inside BitmapPrintTask on the
                // executor, so a long print does not block the caller's thread.
                executor.execute(
                    BitmapPrintTask(
                        png,
                        rasterWidth,
                        rasterHeight,
                        connectedType,
                        this,
                        widthMm,
                        heightMm,
                        copies,
                        printMethod,
                        result,
                    ),
                )
            }

            "getStatus" -> {
                // Status and disconnect queue the same task type, differing only in the trailing
                // argument (0 here, 1 below). Either one runs only after any connect or print
                // already queued.
                executor.execute(
                    DisconnectTask(
                        this,
                        result,
                        0,
                    ),
                )
            }

            "disconnect" -> {
                executor.execute(
                    DisconnectTask(
                        this,
                        result,
                        1,
                    ),
                )
            }

            else -> result.j()
        }
    }

    /**
     * Closes whichever connection the current printerType uses and then always clears the
     * connected state in finally, even when close throws.
     */
    fun closePrinter() {
        try {
            when (printerType) {
                PrinterType.V1 -> {
                    val stream = PrinterGlobals.port
                    // opened becomes false when the port is null or close returns true, and stays
                    // true only when close returns false. An exception from close leaves opened
                    // unchanged.
                    PrinterGlobals.opened = !(stream?.close() ?: true)
                }

                PrinterType.V2 -> {
                    connection?.transport?.close()
                }

                null -> Unit
            }
        } catch (exception: Exception) {
            // A close failure is only logged; the state is still cleared below.
            Log.w("HprtLabelPrinter", "No se pudo cerrar limpiamente la impresora de etiquetas", exception)
        } finally {
            connection = null
            printerType = null
            profileId = null
            connectedDeviceId = null
        }
    }

    /**
     * Leaves connection set to the new Bluetooth or TCP connection, or to null after any failure
     * or an unknown type. Every path ends at the final assignment, so any earlier connection
     * reference is replaced on each call.
     */
    fun connectNetwork(type: String, address: String) {
        if (!initialized) {
            PrinterContext.application = activity.application
            initialized = true
        }
        var attempts = 0
        var newConnection: PrinterConnection? = null
        run connect@{
            if (type == "bluetooth") {
                if (PrinterContext.application == null) {
                    PrinterLog.log("PrinterHelper mApplication == null")
                } else {
                    val transport = BluetoothTransport()
                    val adapter = BluetoothAdapter.getDefaultAdapter()
                    if (adapter == null) {
                        PrinterLog.log("connectBT: error -> mBluetoothAdapter == null")
                    } else {
                        // Active discovery is cancelled first because it slows RFCOMM connection
                        // setup.
                        if (adapter.isDiscovering) {
                            adapter.cancelDiscovery()
                        }
                        if (address.isEmpty()) {
                            PrinterLog.log("connectBT: error -> mac == null")
                        } else {
                            // The address is uppercased and must contain a colon and be exactly 17
                            // characters, e.g. "aa:bb:cc:dd:ee:ff" → "AA:BB:CC:DD:EE:FF". Anything
                            // else is only logged and produces no connection.
                            val bluetoothAddress: String? = address.uppercase(Locale.getDefault())
                            if (bluetoothAddress == null) {
                                PrinterLog.log("BTO_ConnectDevice result==-2 bluetoothAddress==null")
                            } else if (!bluetoothAddress.contains(":")) {
                                PrinterLog.log("connectBT: error -> bluetoothAddress no :")
                            } else if (bluetoothAddress.length != 17) {
                                PrinterLog.log("connectBT: error -> bluetoothAddress length error")
                            } else {
                                try {
                                    // First tries an insecure RFCOMM socket to the transport's
                                    // serial port UUID; if any step throws, that socket is closed
                                    // and the channel-1 fallback below is tried.
                                    transport.device = adapter.getRemoteDevice(bluetoothAddress)
                                    transport.socket = transport.device
                                        .createInsecureRfcommSocketToServiceRecord(BluetoothTransport.serialPortUuid)
                                    transport.socket.connect()
                                } catch (e: Exception) {
                                    runCatching { transport.socket?.close() }
                                    try {
                                        // Fall back to a reflectively created RFCOMM socket on channel 1.
                                        transport.socket = transport.device.javaClass
                                            .getMethod("createRfcommSocket", Int::class.javaPrimitiveType)
                                            .invoke(transport.device, 1) as BluetoothSocket
                                        // Before the fallback connect, waits in 500 ms steps, at
                                        // most 5 times (2.5 s), for cancelDiscovery to return
                                        // true.
                                        if (adapter.isDiscovering) {
                                            do {
                                                if (attempts >= 5) {
                                                    break
                                                }
                                                Thread.sleep(500L)
                                                attempts++
                                            } while (!adapter.cancelDiscovery())
                                        }
                                        transport.socket.connect()
                                    } catch (e2: Exception) {
                                        runCatching { transport.socket?.close() }
                                        PrinterLog.log("connectBT: error ->" + e2.message)
                                        // Both attempts failed: the socket is closed, the error is
                                        // logged, and the method leaves the block with
                                        // newConnection still null.
                                        return@connect
                                    }
                                }
                                // Stream lookup failures are logged and leave newConnection null,
                                // so no connection is created without streams for a socket that
                                // failed.
                                try {
                                    try {
                                        val socket = transport.socket
                                        if (socket != null) {
                                            transport.inputStream = socket.inputStream
                                            transport.outputStream = transport.socket.outputStream
                                        }
                                    } catch (e: IOException) {
                                        PrinterLog.log("getIOInterface -->" + e.message)
                                        return@connect
                                    }
                                } catch (e: Exception) {
                                    PrinterLog.log("connectBT: error ->" + e.message)
                                    return@connect
                                }
                                newConnection = PrinterConnection(transport)
                            }
                        }
                    }
                }
            } else if (type == "tcp") {
                if (PrinterContext.application == null) {
                    PrinterLog.log("PrinterHelper mApplication == null")
                } else {
                    // The connect thread gets only the address string and is joined, so this
                    // blocks the calling thread until it finishes; an interrupt while joining
                    // counts as not connected.
                    val transport = WifiTransport()
                    transport.connected = false
                    var connected = false
                    try {
                        if (address.length == 0) {
                            PrinterLog.log("connectWifi error->mac == null")
                        } else {
                            val thread = TcpConnectThread(transport, address)
                            thread.start()
                            thread.join()
                            connected = transport.connected
                        }
                    } catch (e: InterruptedException) {
                        PrinterLog.log("connectWifi error->" + e.message)
                    }
                    if (connected) {
                        newConnection = PrinterConnection(transport)
                    }
                }
            }
        }
        connection = newConnection
    }

    /**
     * Opens the device and claims interface 0, then wraps the holder in a new PrinterConnection.
     * Any failure, including a null device or a null openDevice result, leaves connection null.
     */
    fun connectUsb(device: UsbDevice?) {
        if (!initialized) {
            PrinterContext.application = activity.application
            initialized = true
        }
        val context = PrinterContext.application
        if (context == null) {
            PrinterLog.log("PrinterHelper mApplication == null")
            connection = null
            return
        }
        val accessor = UsbConnectionHolder(20)
        accessor.connection = null
        accessor.outEndpoint = null
        accessor.inEndpoint = null
        try {
            if (device == null) {
                PrinterLog.log("connectUSB error-> mContext == null || usbdevice == null")
                connection = null
                return
            }
            val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
            accessor.connection = usbManager.openDevice(device)
            if (accessor.connection == null) {
                PrinterLog.log("connectUSB error-> connection == null")
                connection = null
                return
            }
            val usbInterface = device.getInterface(0)
            // Endpoints are taken only when interface 0 is of printer class. When the interface
            // has a single endpoint, that one endpoint is used for both directions.
            for (index in 0 until usbInterface.endpointCount) {
                val endpoint = usbInterface.getEndpoint(index)
                if (UsbConstants.USB_CLASS_PRINTER == usbInterface.getInterfaceClass() && endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                    accessor.inEndpoint = endpoint
                    if (usbInterface.getEndpointCount() == 1) {
                        accessor.outEndpoint = endpoint
                    }
                }
                if (UsbConstants.USB_CLASS_PRINTER == usbInterface.getInterfaceClass() && endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    accessor.outEndpoint = endpoint
                    if (usbInterface.getEndpointCount() == 1) {
                        accessor.inEndpoint = endpoint
                    }
                }
            }

            // force = true lets the claim detach a kernel driver already bound to the interface.
            accessor.connection.claimInterface(usbInterface, true)
        } catch (e: Exception) {
            PrinterLog.log("connectUSB error->" + e.message)
            connection = null
            return
        }

        connection = PrinterConnection(accessor)
    }

    /**
     * Posting to the main handler lets tasks running on the executor reply from the main thread.
     */
    fun sendError(result: MethodResultSink, code: String, message: String) {
        mainHandler.post(ErrorReply(result, code, message, 8))
    }

    /**
     * Success replies take the same main-thread route as errors, so each result is answered on the
     * main thread.
     */
    fun sendSuccess(result: MethodResultSink, payload: Map<*, *>) {
        mainHandler.post(SuccessReply(result, payload))
    }

}
