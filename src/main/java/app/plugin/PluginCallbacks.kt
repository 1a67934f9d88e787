/*
 * Routes callbacks from several APIs through one class, where the constructor's target object and
 * kind number decide what each callback does. The K method handles USB printer calls for list,
 * connect, write and disconnect. Connections and endpoints are stored in two maps on MainActivity,
 * keyed by the trimmed device string. usb_connect must therefore succeed before usb_write can find
 * anything, and usb_disconnect removes both entries again. Other callbacks filter camera frames
 * into a buffer capped at three, size a surface for a request, apply zoom, forward success
 * results, close a barcode scanner, or build a component from a container.
 */
package app.plugin

import app.storage.CompletionForwarder
import app.storage.ReceiverCompat
import app.tasks.UsbWriteTask

import C4.q_2

import D4.n_2
import D4.o_2

import F2.Z_2

import G.G0_2
import G.q0_2

import M.h0_2
import M.i0_2
import M.r_2
import M.s_2
import M.t_2

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.util.Log

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.ZoomSuggestionOptions
import com.kgm.pos.MainActivity

import io.flutter.view.TextureRegistry.SurfaceProducer

import java.util.ArrayDeque
import java.util.concurrent.Executor
import java.util.concurrent.Executors

import o5.E_2
import kotlinx.coroutines.Job

import app.mainthread.NoCameraException

import r.D_2
import r.G_2
import r.U_2

/**
 * Callback object that forwards each supported interface to [target];
 * [kind] selects the behaviour where one interface serves several targets.
 */
class PluginCallbacks(@JvmField val target: Any?, @JvmField val kind: Int) :
    o.a_2, o_2, l3.d, q0_2, OnSuccessListener<Any?>, OnCompleteListener<Any?>,
    ZoomSuggestionOptions.ZoomCallback, f0.i_2, h0_2 {

    /**
     * The owner argument is ignored: the producer becomes the target and kind is fixed at 4, the
     * same target that b expects.
     */
    constructor(owner: p4.n_2, producer: SurfaceProducer) : this(producer, 4)

    /**
     * With kind 9 the Job's completion is forwarded to the completer through CompletionForwarder.
     * Every other kind treats target as G_2 and hands its g field, plus a D_2 built from the
     * fetcher and completer, to E_2.r. Each branch returns a fixed description string.
     */
    override fun A(completer: f0.h): Any {
        when (kind) {
            9 -> {
                (target as Job).invokeOnCompletion(CompletionForwarder(completer, 13))
                return "Job.asListenableFuture"
            }
            else -> {
                val fetcher = target as G_2
                E_2.r(fetcher.g, null, null, D_2(fetcher, completer, null), 3)
                return "FetchData for PipeCameraPresence0"
            }
        }
    }

    /**
     * Each recognised method answers result itself through i, or passes it to code that answers
     * later; a null or unrecognised method falls through to result.j().
     */
    override fun K(call: n_2, result: q_2) {
        val activity = target as MainActivity
        val method = call.a
        if (method != null) {
            when (method) {
                "usb_disconnect" -> {
                    // Keys are trimmed here and in every other branch, so " abc " and "abc" refer
                    // to the same stored connection.
                    val key = (call.a("device") as String?)?.trim()
                    if (key != null) {
                        activity.usbEndpoints.remove(key)
                        val connection = activity.usbConnections.remove(key)
                        if (connection != null) {
                            try {
                                connection.close()
                            } catch (e: Exception) {
                                // closing is best effort
                            }
                        }
                    }
                    // Reports true even when the key was null or nothing was stored under it.
                    result.i(true)
                    return
                }
                "usb_list" -> {
                    val manager = activity.getSystemService(Context.USB_SERVICE) as UsbManager
                    val devices = manager.deviceList.values
                    // Every device becomes a map with "name" and "deviceId". With vendor 1234 and
                    // product 5, the fallback name is "Impresora USB (1234:5)".
                    val list = devices.map { device ->
                        val deviceId = MainActivity.deviceId(device)
                        // productName is read only when permission is held. A null name or any
                        // exception falls back to the vendor:product label as well.
                        val productName: String = try {
                            if (manager.hasPermission(device)) {
                                device.productName
                                    ?: "Impresora USB (${device.vendorId}:${device.productId})"
                            } else {
                                "Impresora USB (${device.vendorId}:${device.productId})"
                            }
                        } catch (e: Exception) {
                            "Impresora USB (${device.vendorId}:${device.productId})"
                        }
                        mapOf("name" to productName, "deviceId" to deviceId)
                    }
                    result.i(list)
                    return
                }
                "usb_connect" -> {
                    val raw = call.a("device") as String?
                    if (raw != null) {
                        val key = raw.trim()
                        val receiver = activity.permissionReceiver
                        val action = activity.permissionAction
                        val manager = activity.getSystemService(Context.USB_SERVICE) as UsbManager
                        var device: UsbDevice? = null
                        // A device matches by MainActivity.deviceId or by its deviceName, and the
                        // first match in the list wins.
                        for (candidate in manager.deviceList.values) {
                            if (MainActivity.deviceId(candidate) == key || candidate.deviceName == key) {
                                device = candidate
                                break
                            }
                        }
                        if (device == null) {
                            result.i(false)
                            return
                        }
                        if (!manager.hasPermission(device)) {
                            val sdk = Build.VERSION.SDK_INT
                            // From Android 12 (API 31) a PendingIntent must declare its
                            // mutability, so FLAG_MUTABLE is added there.
                            val flags = if (sdk >= Build.VERSION_CODES.S) {
                                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                            } else {
                                PendingIntent.FLAG_UPDATE_CURRENT
                            }
                            val intent = Intent(action).setPackage(activity.packageName)
                            // Request code 0 with FLAG_UPDATE_CURRENT means repeated requests
                            // reuse one PendingIntent rather than creating new ones.
                            val permissionIntent = PendingIntent.getBroadcast(activity, 0, intent, flags)
                            // The receiverRegistered flag keeps the receiver from being registered
                            // twice. On API 33 and above registration goes through
                            // ReceiverCompat.register.
                            if (!activity.receiverRegistered) {
                                val filter = IntentFilter(action)
                                if (sdk >= Build.VERSION_CODES.TIRAMISU) {
                                    ReceiverCompat.register(activity, receiver, filter)
                                } else {
                                    activity.registerReceiver(receiver, filter)
                                }
                                activity.receiverRegistered = true
                            }
                            // answered once the permission broadcast arrives
                            activity.pendingPermissionResults.put(key, result)
                            // Returns without answering result, which now waits in
                            // pendingPermissionResults under the trimmed key.
                            manager.requestPermission(device, permissionIntent)
                            return
                        }
                        val connection = manager.openDevice(device)
                        if (connection == null) {
                            result.i(false)
                            return
                        }
                        // If no output endpoint is found, the freshly opened connection is closed
                        // before reporting false, so no open connection is left behind.
                        val endpoint = MainActivity.findOutEndpoint(device, connection)
                        if (endpoint == null) {
                            connection.close()
                            result.i(false)
                            return
                        }
                        // Both maps must be filled together, because usb_write requires a
                        // connection and an endpoint under the same key.
                        activity.usbConnections.put(key, connection)
                        activity.usbEndpoints.put(key, endpoint)
                        result.i(true)
                        return
                    }
                    result.i(false)
                    return
                }
                "usb_write" -> {
                    val key = (call.a("device") as String?)?.trim()
                    val bytes = call.a("bytes") as ByteArray?
                    if (key != null && bytes != null) {
                        val connection = activity.usbConnections.get(key)
                        val endpoint = activity.usbEndpoints.get(key)
                        if (connection != null && endpoint != null) {
                            // The write runs on writeExecutor rather than on the calling thread.
                            // UsbWriteTask receives result and is responsible for answering it.
                            activity.writeExecutor.execute(UsbWriteTask(activity, connection, endpoint, bytes, result, 2))
                            return
                        }
                        result.i(false)
                        return
                    }
                    result.i(false)
                    return
                }
                else -> {
                }
            }
        }
        // Reached only when the method is null or not one of the four handled names.
        result.j()
    }

    override fun apply(input: Any?): Any? {
        // The target's return value is cast to Void?, so a non-null non-Void result would throw
        // ClassCastException.
        return (target as c0.c_2).invoke(input) as Void?
    }

    override fun b(request: G0_2) {
        val producer = target as SurfaceProducer
        // The callback and size are set before the producer's surface is read. The surface is then
        // handed to the request with a new single-thread executor on every call.
        producer.setCallback(A0.v_2(request, 22))
        val size = request.b
        producer.setSize(size.width, size.height)
        val surface = producer.surface
        request.a(surface, Executors.newSingleThreadExecutor(), L.c_2(surface, 3))
    }

    /**
     * Drops frames unless their capture result shows settled focus and converged exposure and
     * white balance. For example, PASSIVE_FOCUSED with both converged is kept. LOCKED_FOCUSED with
     * exposure not yet CONVERGED is closed, and so is a frame whose info is not S.b_2.
     */
    override fun c(reader: i0_2) {
        val analyzer = target as U_2
        try {
            val image = reader.acquireLatestImage()
            if (image != null) {
                val buffer = analyzer.c
                val info = image.b()
                var evicted: Any? = null
                val captureResult: M.v_2? = if (info is S.b_2) {
                    info.a
                } else {
                    null
                }
                // only frames with settled focus, exposure and white balance are kept
                if (captureResult == null || (captureResult.h() != s_2.LOCKED_FOCUSED && captureResult.h() != s_2.PASSIVE_FOCUSED
                            || (captureResult.e() != r_2.CONVERGED || captureResult.f() != t_2.CONVERGED))
                ) {
                    image.close()
                    return
                }
                // Under the buffer.c lock, a deque that already holds three images first calls
                // buffer.G() and keeps its result as evicted. The new image is then added at the
                // front.
                synchronized(buffer.c) {
                    if ((buffer.b as ArrayDeque<*>).size >= 3) {
                        evicted = buffer.G()
                    }
                    (buffer.b as ArrayDeque<Any?>).addFirst(image)
                }
                // The evicted image is closed here only when buffer.d_2 is non-null.
                if (buffer.d_2 != null && evicted != null) {
                    (evicted as G.i0_2).close()
                    return
                }
            }
        } catch (e: IllegalStateException) {
            // An IllegalStateException from acquiring the image skips the frame. It is logged
            // under "CXCP" only when Z_2.f() is true.
            if (Z_2.f()) {
                Log.e("CXCP", "Failed to acquire latest image")
            }
        }
    }

    override fun create(container: l3.b_2): Any? {
        when (kind) {
            // Kind 2 returns the stored target itself. Every other kind builds a t3.c_2 from five
            // container lookups, the last being an Executor found by the qualified target.
            2 -> return target
            else -> {
                val qualified = target as l3.r_2
                val components = container as B.a_2
                return t3.c_2(
                    components.a(Context::class.java) as Context,
                    (components.a(g3.h::class.java) as g3.h).e(),
                    components.d(l3.r_2.a(t3.d::class.java)),
                    components.e(x3.b_2::class.java),
                    components.b(qualified) as Executor
                )
            }
        }
    }

    /**
     * The scanner is closed whether the task succeeded or failed.
     */
    override fun onComplete(task: Task<Any?>) {
        (target as BarcodeScanner).close()
    }

    override fun onSuccess(result: Any?) {
        // Kind 5 goes to p4.g_2 and kind 6 to p4.h. Kinds 14, 15, 16 and every other value all
        // call the target as w0.c_2.
        when (kind) {
            5 -> {
                (target as p4.g_2).invoke(result)
                return
            }
            6 -> {
                (target as p4.h).invoke(result)
                return
            }
            14 -> {
                (target as w0.c_2).invoke(result)
                return
            }
            15 -> {
                (target as w0.c_2).invoke(result)
                return
            }
            16 -> {
                (target as w0.c_2).invoke(result)
                return
            }
            else -> {
                (target as w0.c_2).invoke(result)
                return
            }
        }
    }

    override fun setZoom(zoomRatio: Float): Boolean {
        val scanner = target as p4.s_2
        return try {
            // A null scanner.k throws NullPointerException, which is not caught. A null camera
            // becomes NoCameraException, which yields false.
            val session = scanner.k!!
            val camera = session.h ?: throw NoCameraException()
            val control = camera.q()
            if (control != null) {
                (control as M.b_2).h(zoomRatio)
            }
            // Returns true even when the camera has no control and no zoom was applied.
            true
        } catch (e: NoCameraException) {
            false
        }
    }
}
