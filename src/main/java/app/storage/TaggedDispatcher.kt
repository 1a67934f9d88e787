/*
 * One class stands in for many roles. Each constructor stores an integer kind and fills up to four
 * untyped slots: a value cipher backed by shared preferences, secure-storage migration callbacks,
 * builders for AEAD, HMAC and HPKE parameters, a fragment store, a platform channel, a
 * back-handler registry, a camera capture pipeline and a one-shot loader. Methods cast the slots
 * to whatever types their constructor is expected to have stored, so a method only works on an
 * instance built by the matching constructor; on any other it fails with a ClassCastException or
 * NullPointerException. The callback overrides zza, onSuccess, j and p branch on kind, while the
 * other methods read the slots directly. Some roles need calls in order: builders must have their
 * setters called before build, the capture pipeline is built in its constructor and torn down by
 * close, and runOnce is the guarded entry to loadInitialData.
 */
package app.storage

import F2.E6
import F2.F4_2
import F2.Q4_2
import F2.X4_2
import F2.j6
import F2.j7

import android.content.Context
import android.graphics.Typeface
import android.hardware.camera2.CameraCharacteristics
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.util.Size

import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk
import androidx.camera.core.internal.compat.quirk.LowMemoryQuirk

import com.google.android.gms.internal.firebase_auth_api.J4_2

import io.flutter.embedding.engine.FlutterJNI

import java.io.File
import java.io.Serializable
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.Collections
import java.util.Locale
import java.util.concurrent.Executor

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

import kotlin.coroutines.EmptyCoroutineContext

import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex

/**
 * The four interfaces are implemented together; which of their methods make sense depends on the
 * constructor that built the instance, and the overrides that switch on kind use it to pick the
 * slot layout to read.
 */
class TaggedDispatcher : W1.b_2, com.google.android.gms.internal.firebase_auth_api.O_2,
    com.it_nomads.fluttersecurestorage.ciphers.i_2, d4.j_2 {
    /**
     * Every constructor sets this. Values such as 27 and 28, which onSuccess and j test, are not
     * set by any dedicated constructor and can only arrive through the five- or six-argument
     * constructors.
     */
    @JvmField var kind: Int = 0
    /**
     * Slot meaning depends on the constructor: for example the preferences name for kind 26, a key
     * size for the parameter builders, the added-fragment list for the fragment store, or the
     * messenger for the channel.
     */
    @JvmField var primary: Any? = null
    @JvmField var secondary: Any? = null
    @JvmField var tertiary: Any? = null
    @JvmField var quaternary: Any? = null
    /**
     * Leaves every slot null and ignores flag. The build methods throw on a null slot, so an
     * instance made here needs its setters called before any build call.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Stores the arguments in declaration order. It is the generic entry point for kinds with no
     * dedicated constructor, including the migration callbacks read by onSuccess and j.
     */
    constructor(primary: Any?, secondary: Any?, tertiary: Any?, quaternary: Any?, kind: Int) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
        this.quaternary = quaternary
    }

    /**
     * Slot order differs from the five-argument constructor: quaternary comes first and primary to
     * tertiary follow, so swapping the two overloads silently reorders every slot.
     */
    constructor(quaternary: Any?, primary: Any?, secondary: Any?, tertiary: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        this.quaternary = quaternary
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    /**
     * Kind 11 gets a set plus two values from H3.a_2. Every other kind gets the fragment-store
     * layout: the added-fragment list in primary, the active-state map keyed by fragment id in
     * secondary, and the saved-state bundles in tertiary.
     */
    constructor(kind: Int) {
        this.kind = kind

        when(kind) {
            11 -> {
                val defaultLocator = H3.a_2(27)
                val fallbackLocator = H3.a_2(26)

                this.primary = HashSet<Any>()
                this.secondary = defaultLocator
                this.tertiary = fallbackLocator
            }
            else -> {
                // addFragment and addedFragments lock on this list, so it must stay the same
                // instance for the object's lifetime.
                this.primary = ArrayList<Any>()
                this.secondary = HashMap<String, Any>()
                this.tertiary = HashMap<String, Any>()
            }
        }
    }

    /**
     * Kind 15 is the back-handler registry. The listener goes in primary, the dispatcher that
     * ranks handlers in secondary, and the set in quaternary stops addHandler from registering the
     * same handler twice.
     */
    constructor(listener: C4.a_2) {
        this.kind = 15
        this.primary = listener
        this.secondary = R0.e_2()
        this.tertiary = LinkedHashSet<Any>()
        this.quaternary = LinkedHashSet<Any>()
    }

    /**
     * Kind 1 is the one-shot loader. The mutex and the deferred in primary and secondary let
     * runOnce call loadInitialData at most once; tertiary holds a copy of the task list, so later
     * changes to the caller's list are not seen.
     */
    constructor(store: A0.S_2, initTasks: List<*>) {
        this.kind = 1
        this.quaternary = store
        this.primary = Mutex()
        this.secondary = CompletableDeferred<Unit>()
        this.tertiary = initTasks.toList()
    }

    /**
     * Delegates with the codec D4.v_2.a in tertiary and a null quaternary. Because of that null,
     * setMessageHandler and setMethodCallHandler register through the path without a task queue.
     */
    constructor(messenger: D4.f_2, name: String) : this(messenger, name, D4.v_2.a, null, 5)

    /**
     * Kind 8 only stores its four collaborators; no method shown here reads them.
     */
    constructor(
        cameraRepository: M.O_2,
        cameraCoordinator: r.c_2,
        useCaseConfigFactory: r.w_2,
        streamSpecsCalculator: O0.d
    ) {
        this.kind = 8
        this.primary = cameraRepository
        this.secondary = cameraCoordinator
        this.tertiary = useCaseConfigFactory
        this.quaternary = streamSpecsCalculator
    }

    /**
     * Kind 0 stores the collaborators and builds the quaternary producer with BUFFERED capacity
     * and SUSPEND overflow. A full buffer therefore suspends the sender instead of dropping
     * availability events.
     */
    constructor(cameraManager: P4.a_2, threads: C.y_2, cameraPipeJob: Job) {
        this.kind = 0
        this.primary = cameraManager
        this.secondary = threads
        this.tertiary = cameraPipeJob
        this.quaternary = r5.c_2(CameraAvailabilityBlock(this, null), EmptyCoroutineContext, Channel.BUFFERED, BufferOverflow.SUSPEND)
    }

    /**
     * Kind 3 puts detail in quaternary and owner in tertiary, the reverse of their argument order,
     * so code reading these slots must follow the assignments rather than the parameter list.
     */
    constructor(name: String, values: Array<String>, detail: String, owner: C4.y_2) {
        this.kind = 3
        this.primary = name
        this.secondary = values
        this.quaternary = detail
        this.tertiary = owner
    }

    /**
     * Kind 2 holds an unlimited channel in tertiary, so sends never suspend, and an atomic counter
     * that starts at 1 in quaternary. The completion handler is registered only when the scope's
     * context contains a Job; without one, onCompletion is never attached.
     */
    constructor(scope: CoroutineScope, onCompletion: A0.N_2, consumer: A0.O_2) {
        this.kind = 2
        this.primary = scope
        this.secondary = consumer
        this.tertiary = Channel<Any?>(Channel.UNLIMITED)
        this.quaternary = atomic(1)
        val job = scope.coroutineContext[Job]
        // A0.i0_2 receives this instance, so the completion handler can reach the channel and
        // counter after the job ends.
        job?.invokeOnCompletion(A0.i0_2(onCompletion, this))
    }

    @Throws(
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Kind 26 keeps one AES key for encrypting stored values. The raw key is saved only in wrapped
     * form, under a fixed preference entry in the preferences file named by options. The a and c
     * methods use the key in quaternary with the GCM cipher in secondary, and b deletes the stored
     * entry.
     */
    constructor(context: Context, cipher: Cipher?, options: d4.f_2) {
        this.kind = 26
        val preferencesName = options.c()
        this.primary = preferencesName
        val random = SecureRandom()
        this.tertiary = random
        // The caller's cipher must already be initialized in the mode matching the branch taken:
        // on the read branch its doFinal output becomes the raw key, and on the create branch its
        // output is what gets stored.
        val keyCipher = cipher ?: Cipher.getInstance("AES/GCM/NoPadding")
        // The file name comes from options.c(), so two option sets that yield different names keep
        // separate keys.
        val preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
        val encodedKey = preferences.getString("BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK", null)
        val spec: SecretKeySpec
        if (encodedKey != null) {
            // The stored value is Base64 text. Decoding it and running it through the key cipher
            // yields the raw bytes that become the AES key.
            val keyBytes = keyCipher.doFinal(Base64.decode(encodedKey, Base64.DEFAULT))
            spec = SecretKeySpec(keyBytes, "AES")
        } else {
            // No stored key yet: create one and persist it wrapped by the key cipher
            val keyBytes = ByteArray(32)
            random.nextBytes(keyBytes)
            spec = SecretKeySpec(keyBytes, "AES")
            val wrappedKey = keyCipher.doFinal(keyBytes)
            val editor = preferences.edit()
            editor.putString(
                "BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK",
                Base64.encodeToString(wrappedKey, Base64.DEFAULT)
            )
            // apply writes to disk asynchronously; the value is already visible to later reads of
            // the same preferences object in this process.
            editor.apply()
        }
        // A fresh GCM cipher is kept in secondary. It is re-initialized with a new IV on every
        // call to a and c, so this constructor does not initialize it.
        this.quaternary = spec
        this.secondary = Cipher.getInstance("AES/GCM/NoPadding")
    }

    /**
     * Kind 6 reads the metadata table in primary. secondary is filled with two chars per entry
     * from each entry's id, and each entry is inserted into the root node in tertiary. Both
     * lengths are read through the table's field offset, then an indirect offset to the vector,
     * whose first int is the element count.
     */
    constructor(typeface: Typeface, metadataList: G0.b_2) {
        this.kind = 6
        this.quaternary = typeface
        this.primary = metadataList
        this.tertiary = F0.u_2(1024)
        // Vector lengths are read through the flatbuffer offset table
        val listOffset = metadataList.a(6)
        val listLength: Int
        // An offset of 0 means the field is absent, so the list counts as empty and no entries are
        // processed.
        if (listOffset != 0) {
            val position = listOffset + metadataList.a
            val vectorStart = (metadataList.d_2 as ByteBuffer).getInt(position) + position
            listLength = (metadataList.d_2 as ByteBuffer).getInt(vectorStart)
        } else {
            listLength = 0
        }
        // Two chars per entry is room for a surrogate pair. With 3 entries the array holds 6
        // chars, and entry 1 writes to indices 2 and 3.
        this.secondary = CharArray(listLength * 2)
        val countOffset = metadataList.a(6)
        val count: Int
        if (countOffset != 0) {
            val position = countOffset + metadataList.a
            val vectorStart = (metadataList.d_2 as ByteBuffer).getInt(position) + position
            count = (metadataList.d_2 as ByteBuffer).getInt(vectorStart)
        } else {
            count = 0
        }
        for (index in 0 until count) {
            val emoji = F0.q_2(this, index)
            val idItem = emoji.b()
            val idOffset = idItem.a(4)
            Character.toChars(
                if (idOffset != 0) (idItem.d_2 as ByteBuffer).getInt(idOffset + idItem.a) else 0,
                this.secondary as CharArray,
                index * 2
            )
            val lengthItem = emoji.b()
            val codepointsOffset = lengthItem.a(16)
            val codepointCount: Int
            if (codepointsOffset != 0) {
                val position = codepointsOffset + lengthItem.a
                val vectorStart = (lengthItem.d_2 as ByteBuffer).getInt(position) + position
                codepointCount = (lengthItem.d_2 as ByteBuffer).getInt(vectorStart)
            } else {
                codepointCount = 0
            }
            // The codepoint vector (field 16) must be non-empty; an entry without it fails this
            // check before it reaches the tree.
            j7.a("invalid metadata codepoint length", codepointCount > 0)
            val rootNode = this.tertiary as F0.u_2
            val rangeItem = emoji.b()
            val rangeOffset = rangeItem.a(16)
            val rangeCount: Int
            if (rangeOffset != 0) {
                val position = rangeOffset + rangeItem.a
                val vectorStart = (rangeItem.d_2 as ByteBuffer).getInt(position) + position
                rangeCount = (rangeItem.d_2 as ByteBuffer).getInt(vectorStart)
            } else {
                rangeCount = 0
            }
            // The entry is inserted over indices 0 through rangeCount minus one. The range is read
            // from the same field 16 as the count just checked, so it has at least one element.
            rootNode.a(emoji, 0, rangeCount - 1)
        }
    }

    /**
     * Kind 10 builds a capture pipeline. secondary holds the capture node, tertiary the processing
     * node and quaternary the input edge that carries the surfaces and the request and error
     * edges. close later tears down the same surfaces.
     */
    constructor(config: M.e0_2, size: Size, characteristics: CameraCharacteristics, isVirtualCamera: Boolean) {
        this.kind = 10
        Q4_2.a()
        this.primary = config
        // The config must carry an option unpacker. Without one, construction throws
        // IllegalStateException, naming the config by its S.l_2.r0 option or, failing that, by its
        // toString.
        val unpacker = config.c(M.T0_2.b0, null) as r.s_2?
        if (unpacker == null) {
            val fallbackName = config.toString()
            val message = "Implementation is missing option unpacker for " + (config.c(S.l_2.r0, fallbackName) as String?)
            throw IllegalStateException(message)
        }
        val builder = D.x_2()
        unpacker.a(config, builder)
        builder.f()
        val captureNode = j2.k_2(12, false)
        this.secondary = captureNode
        val defaultExecutor = X4_2.c()
        // The config's executor wins over the default from X4_2.c(). The not-null assertion makes
        // a null value stored in the config fail here.
        val executor = config.c(S.g_2.q0, defaultExecutor) as Executor?
        executor!!
        val quirks = T.a_2.a
        val processingNode = L.f_2()
        // The node processes on the configured executor; under the low-memory quirk it runs one
        // task at a time.
        processingNode.c = executor
        if (T.a_2.a.b(LowMemoryQuirk::class.java) != null) {
            processingNode.c = Q.j_2(executor)
        }
        processingNode.b = quirks
        processingNode.a = quirks.a(IncorrectJpegMetadataQuirk::class.java)
        this.tertiary = processingNode
        val formats = ArrayList<Int>()
        // A nonzero value for this option requests two outputs, 32 and 256. Otherwise there is one
        // format: an explicit buffer format if set; else a requested 4101 or 32 kept as is; else
        // 256. For example, a requested 35 with no buffer format becomes 256.
        if ((config.c(M.f0_2.F, 0) as Int) != 0) {
            formats.add(32)
            formats.add(256)
        } else {
            val bufferFormat = config.c(M.e0_2.d, null) as Int?
            val outputFormat: Int
            if (bufferFormat != null) {
                outputFormat = bufferFormat
            } else {
                val requestedFormat = config.c(M.f0_2.E, null) as Int?
                outputFormat = if (requestedFormat != null && requestedFormat == 4101) 4101
                else if (requestedFormat != null && requestedFormat == 32) 32 else 256
            }
            formats.add(outputFormat)
        }
        val inputFormat = config.v()
        if (config.c(M.e0_2.f, null) != null) {
            throw ClassCastException()
        }
        val requestEdge = PipelineEdge.d()
        val errorEdge = PipelineEdge.d()
        val inputEdge = L.a_2(size, inputFormat, formats, isVirtualCamera, requestEdge, errorEdge)
        this.quaternary = inputEdge
        // The capture node was created just above with nothing attached, so this check passes
        // here. It guards the one-time wiring of d_2 and b that follows.
        j7.f(
            "CaptureNode does not support recreation yet.",
            captureNode.d_2 == null && captureNode.b == null
        )
        captureNode.d_2 = inputEdge
        val listener = G.m0(captureNode, 1)
        // True only in the two-output branch above, which is what later makes close also release
        // the secondary surface.
        val hasSecondaryOutput = formats.size > 1
        val reader: M.i0_2
        val secondaryReader: G.n0?
        val requestCallback: G.x0_2
        // On a non-virtual camera with two outputs, the primary reader is fixed at 256 and the
        // secondary at 32, each holding up to 4 images; with one output a single reader uses
        // inputFormat. A virtual camera uses a differently built reader and request callback mode
        // 2, and never has a secondary reader.
        if (!isVirtualCamera) {
            val primaryReader: G.n0
            if (hasSecondaryOutput) {
                primaryReader = G.n0(size.width, size.height, 256, 4)
                reader = primaryReader
                F4_2.a(listener, primaryReader.b)
                secondaryReader = G.n0(size.width, size.height, 32, 4)
                F4_2.a(listener, secondaryReader.b)
            } else {
                primaryReader = G.n0(size.width, size.height, inputFormat, 4)
                reader = primaryReader
                F4_2.a(listener, primaryReader.b)
                secondaryReader = null
            }
            requestCallback = G.x0_2(captureNode, 1)
        } else {
            val rawReader = F2.Y_2.a(size.width, size.height, inputFormat, 4)
            reader = A0.T_2(rawReader, 13)
            requestCallback = G.x0_2(captureNode, 2)
            secondaryReader = null
        }
        val surface = reader.surface!!
        // The edge's surface may be set only once; it becomes the reader's surface, tagged with
        // size and inputFormat.
        j7.f("The surface is already set.", inputEdge.a == null)
        inputEdge.a = G.E0_2(surface, size, inputFormat)
        captureNode.b = I3.a_2(reader)
        // Image-available callbacks from the reader go to the capture node on the X4_2.d()
        // executor.
        reader.C(C4.a_2(captureNode, 22), X4_2.d())
        if (hasSecondaryOutput && secondaryReader != null) {
            val secondarySurface = secondaryReader.surface
            j7.f("The secondary surface is already set.", inputEdge.b == null)
            inputEdge.b = G.E0_2(secondarySurface, size, inputFormat)
            captureNode.c = I3.a_2(secondaryReader)
            secondaryReader.C(C4.a_2(captureNode, 22), X4_2.d())
        }
        // Wiring the request and error edges last means that no request or error reaches the
        // capture node before its readers are attached.
        requestEdge.b = requestCallback
        errorEdge.b = L.c_2(captureNode, 0)
    }

    /**
     * Both branches are identical: the string is turned into a status by E6.a and passed to the
     * callback in tertiary, which is where kinds 19 and 20 store it.
     */
    override fun zza(s: String) {
        when(this.kind) {
            19 -> {
                val status = E6.a(s)
                (tertiary as com.google.android.gms.internal.firebase_auth_api.A_2).a(status)
            }
            else -> {
                val status = E6.a(s)
                (tertiary as com.google.android.gms.internal.firebase_auth_api.A_2).a(status)
            }
        }
    }

    /**
     * Kind 19: when p receives a response, it combines the assertion, the response's b value and
     * the tenant id into a request and hands it to the API handler with the same callback.
     */
    constructor(
        apiHandler: com.google.android.gms.internal.firebase_auth_api.k4_2,
        assertion: j3.e_2, tenantId: String,
        callback: com.google.android.gms.internal.firebase_auth_api.A_2
    ) {
        this.kind = 19
        this.primary = assertion
        this.secondary = tenantId
        this.tertiary = callback
        this.quaternary = apiHandler
    }

    /**
     * Kind 20: when p receives a response, it sends a withdraw request for this enrollment id and
     * tenant to the enrollment-withdraw endpoint.
     */
    constructor(
        apiHandler: com.google.android.gms.internal.firebase_auth_api.k4_2,
        mfaEnrollmentId: String, tenantId: String,
        callback: com.google.android.gms.internal.firebase_auth_api.A_2
    ) {
        this.kind = 20
        this.primary = mfaEnrollmentId
        this.secondary = tenantId
        this.tertiary = callback
        this.quaternary = apiHandler
    }

    /**
     * Runs after an authentication or a previous step succeeded. Kind 27 finishes a
     * biometric-to-biometric migration, kind 28 recovers the app key from its old location, and
     * any other kind reports completion of a general migration.
     */
    override fun onSuccess(o: Any?) {
        when (this.kind) {
            27 -> {
                D1.a_2.v(o)
                @Suppress("UNCHECKED_CAST")
                val migratedData = this.secondary as HashMap<String, String>
                val migration = this.quaternary as d4.c_2

                val callback = migration.f
                val storage = migration.g

                try {
                    Log.d("FlutterSecureStorage", "Step 4/8: Initializing current biometric cipher...")
                    val request = migration.e
                    val preferences = migration.c
                    val context = storage.b
                    // The new cipher is built from the cipher that the second authentication
                    // unlocked, which is held in primary.
                    val newCipher = storage.e.e(storage.b, this.primary as Cipher)
                    // An empty map skips only the encryption step; the backup is still deleted and
                    // the markers are still updated.
                    if (migratedData.isEmpty()) {
                        Log.i("FlutterSecureStorage", "Step 5/8: No data to encrypt, skipping...")
                    } else {
                        Log.d("FlutterSecureStorage", "Step 5/8: Encrypting all data with current biometric cipher...")
                        d4.e_2.f(migratedData, preferences, newCipher)
                    }

                    Log.d("FlutterSecureStorage", "Step 6/8: Deleting backup after successful re-encryption...")
                    // The backup is removed only after re-encryption has returned without an
                    // exception. A failure earlier in the try jumps to the catch and leaves the
                    // backup in place.
                    j6.b(preferences, migration.d, request, storage.a.c)

                    Log.d("FlutterSecureStorage", "Step 7/8: Updating algorithm markers to current...")
                    storage.B(request)

                    Log.d("FlutterSecureStorage", "Step 8/8: Deleting old biometric AES key from Android KeyStore...")
                    // The old key is deleted only when both flags hold. A failure here is logged
                    // and the migration still counts as successful.
                    if (storage.e.b() && storage.a.f()) {
                        try {
                            storage.e.f(context).n()
                            (this.tertiary as com.it_nomads.fluttersecurestorage.ciphers.i_2).b(context)
                            Log.d("FlutterSecureStorage", "Old key deleted from KeyStore")
                        } catch (e: Exception) {
                            Log.w("FlutterSecureStorage", "Failed to delete old key from KeyStore (may not exist)", e)
                        }
                    }

                    // The storage switches to the new cipher only after every earlier step
                    // succeeded. On any exception it keeps its previous cipher and the callback
                    // receives the error.
                    storage.d_2 = newCipher

                    Log.i("FlutterSecureStorage", "Biometric→Biometric migration WITH BACKUP completed! Data now uses new biometric cipher.")
                    Log.i("FlutterSecureStorage", "Migrated ${migratedData.size} data items with new biometric algorithm.")
                    callback.onSuccess(null)

                } catch (e: Exception) {
                    Log.e("FlutterSecureStorage", "Failed to complete migration after second authentication", e)
                    callback.j(e)
                }
            }
            // Kind 28 builds the other location's options by toggling storageNamespace. When
            // options.f() is false the entry is added with options.b(); otherwise it is removed.
            // The wrapped app key is read from the preferences at that location and unwrapped with
            // the authenticated cipher.
            28 -> {
                D1.a_2.v(o)
                val options = this.primary as d4.f_2
                val storage = this.quaternary as d4.e_2

                try {
                    val context = storage.b
                    val cipher = this.secondary as Cipher
                    val namespace = options.b()

                    val relocatedOptions: d4.f_2
                    if (!options.f()) {
                        val map = HashMap<String, Any?>(options.o)
                        map["storageNamespace"] = namespace
                        relocatedOptions = d4.f_2(map)
                    } else {
                        val map = HashMap<String, Any?>(options.o)
                        map.remove("storageNamespace")
                        relocatedOptions = d4.f_2(map)
                    }

                    // A missing key entry becomes an exception, which the catch forwards to the
                    // continuation in tertiary.
                    val encodedKey = context.getSharedPreferences(relocatedOptions.c(), Context.MODE_PRIVATE)
                        .getString("BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK", null)
                        ?: throw Exception("No biometric app key found to recover")

                    val storedKeyBytes = cipher.doFinal(Base64.decode(encodedKey, Base64.DEFAULT))

                    val oldBiometricCipher = com.it_nomads.fluttersecurestorage.ciphers.a_2
                        .b(context, options)
                        .f(context)

                    // The recovered key bytes travel inside the V0.b_2 continuation, which runs
                    // once the old biometric cipher has been authenticated.
                    storage.a(
                        oldBiometricCipher,
                        V0.b_2(this, oldBiometricCipher, storedKeyBytes, 14, false)
                    )

                } catch (e: Exception) {
                    Log.e("FlutterSecureStorage", "Failed to decrypt biometric app key during relocation", e)
                    (this.tertiary as V0.b_2).j(e)
                }
            }
            else -> {
                Log.i("FlutterSecureStorage", "Data migration completed successfully!")

                // The request is finished through the static A before the success callback in
                // secondary is told.
                d4.e_2.A(this.primary as d1.b_2)

                (this.secondary as d4.j_2).onSuccess(null)
            }
        }
    }

    /**
     * Failure counterpart of onSuccess, using the same per-kind slot layout.
     */
    override fun j(e: Exception) {
        when (this.kind) {
            27 -> {
                Log.e("FlutterSecureStorage", "Second biometric authentication failed for migration", e)
                (this.quaternary as d4.c_2).f.j(Exception("Migration cancelled: Second biometric authentication failed", e))
            }
            28 -> {
                Log.e("FlutterSecureStorage", "Authentication failed while relocating biometric app key (old location)", e)
                (this.tertiary as V0.b_2).j(e)
            }
            else -> {
                val callback = this.secondary as d4.j_2
                val request = this.primary as d1.b_2
                Log.e("FlutterSecureStorage", "Data migration failed: ${e.message}", e)

                val storage = this.quaternary as d4.e_2
                // With resetOnError set, all data is deleted through storage.e with the original
                // callback and the request is then finished. Otherwise the callback gets an error
                // that names the value in tertiary and keeps the original exception as its cause.
                if (storage.a.d) {
                    Log.w("FlutterSecureStorage", "resetOnError is enabled. Deleting all data as fallback...")
                    storage.e(request, callback)
                    d4.e_2.A(request)
                } else {
                    Log.e("FlutterSecureStorage", "Set resetOnError=true to automatically delete data after migration failure.")
                    val message = "Migration failed after algorithm change (${this.tertiary}). " +
                            "Enable resetOnError=true or call deleteAll()."
                    callback.j(Exception(message, e))
                }
            }
        }
    }

    /**
     * Both branches treat the response as q0_2 and use its b value. Kind 19 forwards a new request
     * through the handler's z; any other kind posts a withdraw request and wraps the callback in
     * O0.d.
     */
    override fun p(h: com.google.android.gms.internal.firebase_auth_api.H_2) {
        when(this.kind) {
            19 -> {
                val response = h as com.google.android.gms.internal.firebase_auth_api.q0_2
                val request = com.google.android.gms.internal.firebase_auth_api.e0_2(this.primary as j3.e_2, response.b, this.secondary as String)
                (this.quaternary as com.google.android.gms.internal.firebase_auth_api.k4_2).z(request, tertiary as com.google.android.gms.internal.firebase_auth_api.A_2)
            }
            else -> {
                val response = h as com.google.android.gms.internal.firebase_auth_api.q0_2
                val request = com.google.android.gms.internal.firebase_auth_api.d0_2(2, response.b, primary as String, secondary as String)
                val api = (quaternary as com.google.android.gms.internal.firebase_auth_api.k4_2).b as com.google.android.gms.internal.firebase_auth_api.I_2
                val callback = O0.d(this, tertiary as com.google.android.gms.internal.firebase_auth_api.A_2, 17, false)

                val client = api.b
                val url = client.d("/accounts/mfaEnrollment:withdraw", api.f)
                val parser = com.google.android.gms.internal.firebase_auth_api.R0_2()
                val transport = client.b as HttpConnectionFactory
                com.google.android.gms.internal.firebase_auth_api.f2_2.D(url, request, callback, parser, transport)
            }
        }
    }

    /**
     * Both branches store a 16-byte tag size in tertiary, where the parameter builders read it.
     */
    fun setDefaultTagSize() {
        when(this.kind) {
            13 -> {
                this.tertiary = 16
            }
            else -> {
                this.tertiary = 16
            }
        }
    }

    /**
     * A 12-byte IV, one of the two sizes setIvSize accepts.
     */
    fun setDefaultIvSize() {
        this.secondary = 12
    }

    /**
     * Only 12 and 16 are accepted. Any other value, such as 8, throws and leaves the slot
     * unchanged.
     */
    @Throws(java.security.GeneralSecurityException::class)
    fun setIvSize(size: Int) {
        if (size == 12 || size == 16) {
            this.secondary = size
            return
        }

        throw java.security.GeneralSecurityException(
            String.format(
                "Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes",
                size,
            ),
        )
    }

    /**
     * Both branches check the same thing: 16, 24 or 32 bytes. Any other value throws before
     * primary is touched.
     */
    @Throws(java.security.InvalidAlgorithmParameterException::class)
    fun setKeySize(size: Int) {
        when(this.kind) {
            13 -> {
                if (size != 16 && size != 24 && size != 32) {
                    throw java.security.InvalidAlgorithmParameterException(
                        String.format(
                            "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                            size,
                        ),
                    )
                }

                this.primary = size
            }
            else -> {
                if (size != 16 && size != 24 && size != 32) {
                    throw java.security.InvalidAlgorithmParameterException(
                        String.format(
                            "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported",
                            size,
                        ),
                    )
                }

                this.primary = size
            }
        }
    }

    /**
     * Builds a key from the parameters in primary, the two keys in secondary and tertiary, and an
     * optional ID in quaternary. The declared sizes must equal the real key lengths; for example,
     * parameters expecting 16 AES bytes with a 32-byte key throw an "AES key size mismatch".
     */
    @Throws(java.security.GeneralSecurityException::class)
    fun buildAesCtrHmacAeadKey(): com.google.android.gms.internal.firebase_auth_api.v2_2 {
        val parameters = this.primary as com.google.android.gms.internal.firebase_auth_api.z2_2? ?: throw java.security.GeneralSecurityException("Cannot build without parameters")
        val aesKey = this.secondary as com.google.android.gms.internal.firebase_auth_api.k4_2?
        val hmacKey = this.tertiary as com.google.android.gms.internal.firebase_auth_api.k4_2?
        if (aesKey == null || hmacKey == null) {
            throw java.security.GeneralSecurityException("Cannot build without key material")
        }

        if (parameters.a != (aesKey.b as com.google.android.gms.internal.firebase_auth_api.e_2).a.size) {
            throw java.security.GeneralSecurityException("AES key size mismatch")
        }

        if (parameters.b != (hmacKey.b as com.google.android.gms.internal.firebase_auth_api.e_2).a.size) {
            throw java.security.GeneralSecurityException("HMAC key size mismatch")
        }

        // The ID must be present exactly when the parameters require one; both mismatches throw.
        if (parameters.a() && (this.quaternary as Int?) == null) {
            throw java.security.GeneralSecurityException("Cannot create key without ID requirement with parameters with ID requirement")
        }

        if (!(this.primary as com.google.android.gms.internal.firebase_auth_api.z2_2).a() && (this.quaternary as Int?) != null) {
            throw java.security.GeneralSecurityException("Cannot create key with ID requirement with parameters without ID requirement")
        }

        val outputPrefix: com.google.android.gms.internal.firebase_auth_api.e_2
        val variant = (this.primary as com.google.android.gms.internal.firebase_auth_api.z2_2).e

        // The output prefix depends on the variant. Variant m uses the constant J4_2.a and ignores
        // the ID, variant l passes the ID to J4_2.a, variant k passes it to J4_2.b, and any other
        // variant throws IllegalStateException.
        if (variant === com.google.android.gms.internal.firebase_auth_api.d2_2.m) {
            outputPrefix = J4_2.a
        } else {
            if (variant === com.google.android.gms.internal.firebase_auth_api.d2_2.l) {
                outputPrefix = J4_2.a(this.quaternary as Int?)
            } else {
                if (variant !== com.google.android.gms.internal.firebase_auth_api.d2_2.k) {
                    throw java.lang.IllegalStateException("Unknown AesCtrHmacAeadParameters.Variant: " + (this.primary as com.google.android.gms.internal.firebase_auth_api.z2_2).e)
                }

                outputPrefix = J4_2.b(this.quaternary as Int?)
            }
        }

        return com.google.android.gms.internal.firebase_auth_api.v2_2(
            this.primary as com.google.android.gms.internal.firebase_auth_api.z2_2,
            this.secondary as com.google.android.gms.internal.firebase_auth_api.k4_2,
            this.tertiary as com.google.android.gms.internal.firebase_auth_api.k4_2,
            outputPrefix,
            this.quaternary as Int?
        )
    }


    /**
     * All four slots must be set. Only one KEM and KDF pairing is checked: KEM h is accepted only
     * with KDF d.
     */
    @Throws(java.security.GeneralSecurityException::class)
    fun buildHpkeParameters(): com.google.android.gms.internal.firebase_auth_api.L3_2 {
        val kem = this.primary as com.google.android.gms.internal.firebase_auth_api.K3_2? ?: throw java.security.GeneralSecurityException("HPKE KEM parameter is not set")
        val kdf = this.secondary as com.google.android.gms.internal.firebase_auth_api.J3_2? ?: throw java.security.GeneralSecurityException("HPKE KDF parameter is not set")
        val aead = this.tertiary as com.google.android.gms.internal.firebase_auth_api.I3_2? ?: throw java.security.GeneralSecurityException("HPKE AEAD parameter is not set")
        val variant = this.quaternary as com.google.android.gms.internal.firebase_auth_api.d2_2? ?: throw java.security.GeneralSecurityException("HPKE variant is not set")

        if (kem == com.google.android.gms.internal.firebase_auth_api.K3_2.h && kdf != com.google.android.gms.internal.firebase_auth_api.J3_2.d) {
            throw java.security.GeneralSecurityException("Only SHA256 KDF is supported with X-Wing KEM")
        }

        return com.google.android.gms.internal.firebase_auth_api.L3_2(
            this.primary as com.google.android.gms.internal.firebase_auth_api.K3_2,
            this.secondary as com.google.android.gms.internal.firebase_auth_api.J3_2,
            this.tertiary as com.google.android.gms.internal.firebase_auth_api.I3_2,
            this.quaternary as com.google.android.gms.internal.firebase_auth_api.d2_2)
    }

    /**
     * The presence checks run in the order key size, IV, variant, tag, so with several slots
     * missing the first one in that order names the error.
     */
    @Throws(java.security.GeneralSecurityException::class)
    fun buildAesGcmParameters(): com.google.android.gms.internal.firebase_auth_api.C2_2 {
        val keySize = this.primary as Int?
        if (keySize == null) {
            throw java.security.GeneralSecurityException("Key size is not set")
        }
        val ivSize = this.secondary as Int? ?: throw java.security.GeneralSecurityException("IV size is not set")
        val variant = this.quaternary as com.google.android.gms.internal.firebase_auth_api.d2_2? ?: throw java.security.GeneralSecurityException("Variant is not set")

        val tagSize = this.tertiary as Int? ?: throw java.security.GeneralSecurityException("Tag size is not set")

        return com.google.android.gms.internal.firebase_auth_api.C2_2(
            keySize,
            ivSize,
            tagSize,
            variant)
    }

    /**
     * This order differs from buildAesGcmParameters: variant is checked before IV size. With both
     * missing, the error is "Variant is not set".
     */
    @Throws(java.security.GeneralSecurityException::class)
    fun buildAesGcmSivParameters(): com.google.android.gms.internal.firebase_auth_api.F2_2 {
        val keySize = this.primary as Int?
        if (keySize == null) {
            throw java.security.GeneralSecurityException("Key size is not set")
        }
        val variant = this.quaternary as com.google.android.gms.internal.firebase_auth_api.d2_2? ?: throw java.security.GeneralSecurityException("Variant is not set")
        val ivSize = this.secondary as Int? ?: throw java.security.GeneralSecurityException("IV size is not set")

        val tagSize = this.tertiary as Int? ?: throw java.security.GeneralSecurityException("Tag size is not set")

        return com.google.android.gms.internal.firebase_auth_api.F2_2(
            keySize,
            ivSize,
            tagSize,
            variant
        )
    }

    /**
     * The duplicate check runs outside the lock and only the add runs inside it. Adding a fragment
     * already in the list throws without setting its k flag.
     */
    fun addFragment(u: K0.u_2) {
        @Suppress("UNCHECKED_CAST")
        val f = this.primary as java.util.ArrayList<K0.u_2>
        if (f.contains(u)) {
            throw IllegalStateException("Fragment already added: " + u)
        }

        synchronized(f) { f.add(u) }
        u.k = true
    }

    /**
     * Presence checks run first, then ranges: key size of at least 16, tag size of at least 10,
     * and a hash-specific maximum. For example, SHA256 with a 32-byte tag passes and with 33
     * throws; a hash type outside the five listed always throws.
     */
    @Throws(java.security.GeneralSecurityException::class)
    fun buildHmacParameters(): com.google.android.gms.internal.firebase_auth_api.g5 {
        val keySize = this.primary as Int? ?: throw java.security.GeneralSecurityException("key size is not set")
        val tagSize = this.secondary as Int? ?: throw java.security.GeneralSecurityException("tag size is not set")
        val hashType = this.tertiary as com.google.android.gms.internal.firebase_auth_api.f5_2? ?: throw java.security.GeneralSecurityException("hash type is not set")
        val variant = this.quaternary as com.google.android.gms.internal.firebase_auth_api.d2_2? ?: throw java.security.GeneralSecurityException("variant is not set")
        if (keySize < 16) {
            throw java.security.InvalidAlgorithmParameterException(
                String.format("Invalid key size in bytes %d; must be at least 16 bytes", keySize)
            )
        }
        if (tagSize < 10) {
            throw java.security.GeneralSecurityException(String.format("Invalid tag size in bytes %d; must be at least 10 bytes", tagSize))
        }
        when {
            hashType == com.google.android.gms.internal.firebase_auth_api.f5_2.b -> {
                if (tagSize > 20) {
                    throw java.security.GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 20 bytes for SHA1", tagSize))
                }
            }
            hashType == com.google.android.gms.internal.firebase_auth_api.f5_2.c -> {
                if (tagSize > 28) {
                    throw java.security.GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 28 bytes for SHA224", tagSize))
                }
            }
            hashType == com.google.android.gms.internal.firebase_auth_api.f5_2.d -> {
                if (tagSize > 32) {
                    throw java.security.GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 32 bytes for SHA256", tagSize))
                }
            }
            hashType == com.google.android.gms.internal.firebase_auth_api.f5_2.e -> {
                if (tagSize > 48) {
                    throw java.security.GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 48 bytes for SHA384", tagSize))
                }
            }
            hashType == com.google.android.gms.internal.firebase_auth_api.f5_2.f -> {
                if (tagSize > 64) {
                    throw java.security.GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 64 bytes for SHA512", tagSize))
                }
            }
            else -> {
                throw java.security.GeneralSecurityException("unknown hash type; must be SHA256, SHA384 or SHA512")
            }
        }

        return com.google.android.gms.internal.firebase_auth_api.g5(
            keySize,
            tagSize,
            variant,
            hashType
        )
    }

    /**
     * The message is encoded with the codec in tertiary and sent on the channel name in secondary.
     * A reply handler is wrapped with mode 0 only when one is given, so a null reply sends without
     * a reply callback.
     */
    fun send(message: Serializable?, reply: D4.c_2?) {
        (this.primary as D4.f_2).e(
            this.secondary as String,
            (this.tertiary as D4.m_2).a(message),
            if (reply == null) null else D4.a_2(0, this, reply)
        )
    }

    /**
     * A null handler is passed through as null, which unregisters the channel. When a task queue
     * is stored in quaternary, registration goes through j with that queue; otherwise it goes
     * through a.
     */
    fun setMessageHandler(handler: D4.b_2?) {
        val channel = this.secondary as String
        val messenger = this.primary as D4.f_2
        val taskQueue = this.quaternary as v2.h?
        if (taskQueue != null) {
            messenger.j(channel, if (handler != null) IncomingHandler(this, handler, 14, false) else null, taskQueue)
            return
        }
        messenger.a(channel, if (handler != null) IncomingHandler(this, handler, 14, false) else null)
    }

    /**
     * Same registration logic as setMessageHandler, but the handler is wrapped with mode 15
     * instead of 14.
     */
    fun setMethodCallHandler(handler: D4.o_2?) {
        val channel = this.secondary as String
        val messenger = this.primary as D4.f_2
        val taskQueue = this.quaternary as v2.h?
        if (taskQueue != null) {
            messenger.j(channel, if (handler != null) IncomingHandler(this, handler, 15, false) else null, taskQueue)
            return
        }
        messenger.a(channel, if (handler != null) IncomingHandler(this, handler, 15, false) else null)
    }

    /**
     * Returns the bundle previously stored under the key; a null state removes the entry and
     * returns what was removed.
     */
    fun setSavedState(key: String, state: Bundle?): Bundle? {
        @Suppress("UNCHECKED_CAST")
        val savedStates = this.tertiary as HashMap<String, Bundle>
        if (state != null) {
            return savedStates.put(key, state)
        }
        return savedStates.remove(key)
    }

    fun setStandardIvSize() {
        this.secondary = 12
    }

    /**
     * Same rule as setIvSize: 12 or 16 bytes, and any other value throws without changing
     * secondary.
     */
    @Throws(GeneralSecurityException::class)
    fun setIvSizeBytes(size: Int) {
        if (size != 12 && size != 16) {
            throw GeneralSecurityException(
                String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", size)
            )
        }
        this.secondary = size
    }

    /**
     * Both branches enforce 16, 24 or 32 bytes before storing.
     */
    @Throws(InvalidAlgorithmParameterException::class)
    fun setKeySizeBytes(size: Int) {
        when (this.kind) {
            22 -> {
                if (size != 16 && size != 24 && size != 32) {
                    throw InvalidAlgorithmParameterException(
                        String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", size)
                    )
                }
                this.primary = size
            }
            else -> {
                if (size != 16 && size != 24 && size != 32) {
                    throw InvalidAlgorithmParameterException(
                        String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", size)
                    )
                }
                this.primary = size
            }
        }
    }

    /**
     * Both branches store a 16-byte tag size.
     */
    fun setStandardTagSize() {
        when (this.kind) {
            22 -> {
                this.tertiary = 16
            }
            else -> {
                this.tertiary = 16
            }
        }
    }

    /**
     * Each call draws a fresh 12-byte IV and re-initializes the shared cipher with a 128-bit tag.
     * The shared cipher means calls must not overlap across threads. For example, a 5-byte value
     * gives 21 bytes of ciphertext with tag, and 33 bytes with the IV in front.
     */
    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, BadPaddingException::class, IllegalBlockSizeException::class)
    override fun a(bs: ByteArray): ByteArray {
        val iv = ByteArray(12)
        (this.tertiary as SecureRandom).nextBytes(iv)
        val spec = GCMParameterSpec(128, iv)
        val cipher = this.secondary as Cipher
        cipher.init(Cipher.ENCRYPT_MODE, this.quaternary as SecretKeySpec, spec)
        val encrypted = cipher.doFinal(bs)
        // Output layout: 12-byte IV followed by the ciphertext
        val result = ByteArray(encrypted.size + 12)
        System.arraycopy(iv, 0, result, 0, 12)
        System.arraycopy(encrypted, 0, result, 12, encrypted.size)
        return result
    }

    /**
     * Removes only the wrapped key entry. The next construction with the same preferences name
     * generates a new key, and values written under the old key can no longer be decrypted.
     */
    override fun b(context: Context) {
        context.getSharedPreferences(this.primary as String, Context.MODE_PRIVATE).edit()
            .remove("BVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK").apply()
    }

    /**
     * The input must use the layout a produces. For example, 33 bytes split into a 12-byte IV and
     * a 21-byte payload. Input shorter than 12 bytes makes the copy throw, and a wrong key or
     * altered data fails tag verification in doFinal.
     */
    @Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, BadPaddingException::class, IllegalBlockSizeException::class)
    override fun c(bs: ByteArray): ByteArray {
        val iv = ByteArray(12)
        System.arraycopy(bs, 0, iv, 0, 12)
        val payloadLength = bs.size - 12
        val payload = ByteArray(payloadLength)
        System.arraycopy(bs, 12, payload, 0, payloadLength)
        val spec = GCMParameterSpec(128, iv)
        val cipher = this.secondary as Cipher
        cipher.init(Cipher.DECRYPT_MODE, this.quaternary as SecretKeySpec, spec)
        return cipher.doFinal(payload)
    }

    /**
     * The set's add returns false for a handler already registered, so the dispatcher is told only
     * once, with priority -1.
     */
    fun addHandler(handler: R0.d) {
        @Suppress("UNCHECKED_CAST")
        if ((this.quaternary as LinkedHashSet<Any>).add(handler)) {
            (this.secondary as R0.e_2).a(this, handler, -1)
        }
    }

    /**
     * Only priorities 0 and 1 are accepted here; -1 is reserved for addHandler.
     */
    fun addHandlerWithPriority(handler: R0.i_2, priority: Int) {
        if (priority != 1 && priority != 0) {
            val message = "Unsupported priority value: $priority"
            throw IllegalArgumentException(message)
        }
        @Suppress("UNCHECKED_CAST")
        if ((this.quaternary as LinkedHashSet<Any>).add(handler)) {
            (this.secondary as R0.e_2).a(this, handler, priority)
        }
    }

    /**
     * Same checks and prefix choice as buildAesCtrHmacAeadKey, using the Q2 and f3 types: sizes
     * must match the key bytes, and the ID must be present exactly when required.
     */
    @Throws(GeneralSecurityException::class)
    fun buildCtrHmacAeadKey(): Q2.e_2 {
        val parameters = this.primary as Q2.j_2? ?: throw GeneralSecurityException("Cannot build without parameters")
        val aesKey = this.secondary as x3.c_2?
        val hmacKey = this.tertiary as x3.c_2?
        if (aesKey == null || hmacKey == null) {
            throw GeneralSecurityException("Cannot build without key material")
        }
        if (parameters.a != (aesKey.b as f3.a_2).a.size) {
            throw GeneralSecurityException("AES key size mismatch")
        }
        if (parameters.b != (hmacKey.b as f3.a_2).a.size) {
            throw GeneralSecurityException("HMAC key size mismatch")
        }
        if (parameters.a() && (this.quaternary as Int?) == null) {
            throw GeneralSecurityException("Cannot create key without ID requirement with parameters with ID requirement")
        }
        if (!(this.primary as Q2.j_2).a() && (this.quaternary as Int?) != null) {
            throw GeneralSecurityException("Cannot create key with ID requirement with parameters without ID requirement")
        }
        val variant = (this.primary as Q2.j_2).e
        val outputPrefix: f3.a_2
        if (variant === Q2.i_2.j) {
            outputPrefix = Y2.s_2.a
        } else if (variant === Q2.i_2.i) {
            outputPrefix = Y2.s_2.a(this.quaternary as Int?)
        } else {
            if (variant !== Q2.i_2.h) {
                throw IllegalStateException("Unknown AesCtrHmacAeadParameters.Variant: " + (this.primary as Q2.j_2).e)
            }
            outputPrefix = Y2.s_2.b(this.quaternary as Int?)
        }
        return Q2.e_2(
            this.primary as Q2.j_2,
            this.secondary as x3.c_2,
            this.tertiary as x3.c_2,
            outputPrefix,
            this.quaternary as Int?
        )
    }

    /**
     * All four providers are resolved on every call and their values passed to a new Z1.h, so
     * nothing is cached here.
     */
    override fun get(): Any {
        val executor = (this.primary as P4.a_2).get() as Executor
        val backend = (this.secondary as P4.a_2).get() as a2.c_2
        val eventStore = (this.tertiary as V0.b_2).get() as Z1.d
        val clock = (this.quaternary as P4.a_2).get() as b2.c_2
        return Z1.h(executor, backend, eventStore, clock)
    }

    /**
     * Checks run in the order key size, IV, variant, tag, and the first missing one names the
     * error.
     */
    @Throws(GeneralSecurityException::class)
    fun buildGcmParameters(): Q2.m_2 {
        val keySize = this.primary as Int? ?: throw GeneralSecurityException("Key size is not set")
        if ((this.secondary as Int?) == null) {
            throw GeneralSecurityException("IV size is not set")
        }
        if ((this.quaternary as Q2.i_2?) == null) {
            throw GeneralSecurityException("Variant is not set")
        }
        if ((this.tertiary as Int?) == null) {
            throw GeneralSecurityException("Tag size is not set")
        }
        return Q2.m_2(keySize, this.secondary as Int, this.tertiary as Int, this.quaternary as Q2.i_2)
    }

    /**
     * Variant is checked before IV size, matching buildAesGcmSivParameters.
     */
    @Throws(GeneralSecurityException::class)
    fun buildGcmSivParameters(): Q2.p {
        val keySize = this.primary as Int? ?: throw GeneralSecurityException("Key size is not set")
        if ((this.quaternary as Q2.i_2?) == null) {
            throw GeneralSecurityException("Variant is not set")
        }
        if ((this.secondary as Int?) == null) {
            throw GeneralSecurityException("IV size is not set")
        }
        if ((this.tertiary as Int?) == null) {
            throw GeneralSecurityException("Tag size is not set")
        }
        return Q2.p(keySize, this.secondary as Int, this.tertiary as Int, this.quaternary as Q2.i_2)
    }

    /**
     * All four presence checks run before any range check. The ranges then follow
     * buildHmacParameters: a key of at least 16, a tag of at least 10, and the per-hash maximum.
     */
    @Throws(GeneralSecurityException::class)
    fun buildHmacParams(): Z2.l_2 {
        val keySize = this.primary as Int? ?: throw GeneralSecurityException("key size is not set")
        if ((this.secondary as Int?) == null) {
            throw GeneralSecurityException("tag size is not set")
        }
        if ((this.tertiary as Z2.j_2?) == null) {
            throw GeneralSecurityException("hash type is not set")
        }
        if ((this.quaternary as Z2.k_2?) == null) {
            throw GeneralSecurityException("variant is not set")
        }
        if (keySize < 16) {
            throw InvalidAlgorithmParameterException(
                String.format("Invalid key size in bytes %d; must be at least 16 bytes", this.primary as Int)
            )
        }
        val tagSize = this.secondary as Int
        val hashType = this.tertiary as Z2.j_2
        if (tagSize < 10) {
            throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; must be at least 10 bytes", tagSize))
        }
        if (hashType == Z2.j_2.b) {
            if (tagSize > 20) {
                throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 20 bytes for SHA1", tagSize))
            }
        } else if (hashType == Z2.j_2.c) {
            if (tagSize > 28) {
                throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 28 bytes for SHA224", tagSize))
            }
        } else if (hashType == Z2.j_2.d) {
            if (tagSize > 32) {
                throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 32 bytes for SHA256", tagSize))
            }
        } else if (hashType == Z2.j_2.e) {
            if (tagSize > 48) {
                throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 48 bytes for SHA384", tagSize))
            }
        } else {
            if (hashType != Z2.j_2.f) {
                throw GeneralSecurityException("unknown hash type; must be SHA256, SHA384 or SHA512")
            }
            if (tagSize > 64) {
                throw GeneralSecurityException(String.format("Invalid tag size in bytes %d; can be at most 64 bytes for SHA512", tagSize))
            }
        }
        return Z2.l_2(this.primary as Int, this.secondary as Int, this.quaternary as Z2.k_2, this.tertiary as Z2.j_2)
    }

    /**
     * Tears down what the kind 10 constructor built. Each surface is closed first, and its reader
     * is finalized on the X4_2.d() executor only after that surface's termination future
     * completes, so a reader is not released while its surface is still in use.
     */
    fun close() {
        Q4_2.a()
        val captureNode = this.secondary as j2.k_2
        Q4_2.a()
        val inputEdge = captureNode.d_2 as L.a_2
        val reader = captureNode.b as I3.a_2
        val secondaryReader = captureNode.c as I3.a_2?
        inputEdge.a!!.a()
        val termination = R.f_2.d(inputEdge.a!!.e)
        termination.a(X4_2.d(), L.d(reader, 0))
        val postviewSurface = inputEdge.c
        if (postviewSurface != null) {
            postviewSurface.a()
            val postviewTermination = R.f_2.d(inputEdge.c.e)
            postviewTermination.a(X4_2.d(), L.d(null, 1))
        }
        // A secondary surface exists only when two output formats were configured, so
        // single-output pipelines skip this step.
        if (inputEdge.f.size > 1) {
            val secondarySurface = inputEdge.b
            if (secondarySurface != null) {
                secondarySurface.a()
                val secondaryTermination = R.f_2.d(inputEdge.b.e)
                secondaryTermination.a(X4_2.d(), L.d(secondaryReader, 2))
            }
        }
    }

    /**
     * Acts only when no back gesture is in progress, signalled by g equal to 0. It records the
     * top-ranked callback, marks the priority as -1 and remembers the handler. The fragment
     * manager is notified only when both an event and a callback exist; the state in a is then
     * updated with the event.
     */
    fun dispatchBackStarted(handler: R0.d, event: R0.b_2?) {
        val dispatcher = this.secondary as R0.e_2
        if (dispatcher.g == 0) {
            val callback = dispatcher.c(-1)
            dispatcher.f = callback
            dispatcher.g = -1
            dispatcher.h = handler
            if (event != null) {
                if (callback != null) {
                    val fragmentManager = callback.d.d_2 as K0.N_2
                    if (K0.N_2.J(3)) {
                        Log.d("FragmentManager", "handleOnBackStarted. PREDICTIVE_BACK = true fragment manager " + fragmentManager)
                    }
                    fragmentManager.w()
                    fragmentManager.x(K0.M_2(fragmentManager), false)
                }
                val state = dispatcher.a
                state.j(null, R0.g_2(event))
            }
        }
    }

    /**
     * When init tasks exist, the data is produced through store.f().b with a block that runs them;
     * otherwise it is read directly. Either way the result is published through store.h.W.
     */
    suspend fun loadInitialData() {
        val store = this.quaternary as A0.S_2
        val tasks = this.tertiary as List<*>?
        val data: A0.e_2
        if (tasks != null && !tasks.isEmpty()) {
            data = store.f().b(A0.n_2(store, this, null)) as A0.e_2
        } else {
            data = A0.S_2.e(store, false) as A0.e_2
        }
        store.h.W(data)
    }

    /**
     * Looks only at this manager's active map; use findFragmentDeep to include child managers.
     */
    fun findFragmentByWho(who: String): K0.u_2? {
        @Suppress("UNCHECKED_CAST")
        val state = (this.secondary as HashMap<String, K0.V_2?>).get(who)
        if (state != null) {
            return state.c
        }
        return null
    }

    /**
     * Each active fragment whose id does not match has its child manager's store searched
     * recursively, so the first match at any depth is returned. The order follows the hash map's
     * iteration order.
     */
    fun findFragmentDeep(who: String): K0.u_2? {
        @Suppress("UNCHECKED_CAST")
        for (state in (this.secondary as HashMap<String, K0.V_2?>).values) {
            if (state != null) {
                var fragment: K0.u_2? = state.c
                if (who != fragment!!.e) {
                    // Search the child fragment manager's store as well
                    fragment = fragment.M.c.findFragmentDeep(who)
                }
                if (fragment != null) {
                    return fragment
                }
            }
        }
        return null
    }

    /**
     * Null entries, which makeInactive leaves behind, are skipped.
     */
    fun activeStates(): ArrayList<K0.V_2> {
        val list = ArrayList<K0.V_2>()
        @Suppress("UNCHECKED_CAST")
        for (state in (this.secondary as HashMap<String, K0.V_2?>).values) {
            if (state != null) {
                list.add(state)
            }
        }
        return list
    }

    /**
     * Unlike activeStates, an inactive slot contributes a null, so the list has one element for
     * every key in the map.
     */
    fun activeFragments(): ArrayList<K0.u_2?> {
        val list = ArrayList<K0.u_2?>()
        @Suppress("UNCHECKED_CAST")
        for (state in (this.secondary as HashMap<String, K0.V_2?>).values) {
            if (state != null) {
                list.add(state.c)
                continue
            }
            list.add(null)
        }
        return list
    }

    /**
     * An empty list returns a shared immutable list. Otherwise the copy is taken under the same
     * lock addFragment uses, so callers get a snapshot that later adds do not change.
     */
    fun addedFragments(): List<K0.u_2> {
        @Suppress("UNCHECKED_CAST")
        val added = this.primary as ArrayList<K0.u_2>
        if (added.isEmpty()) {
            return Collections.emptyList()
        }
        synchronized(added) {
            return ArrayList(added)
        }
    }

    /**
     * System.mapLibraryName adds the platform prefix and suffix, for example libflutter.so on
     * Android. getDir creates the private lib directory if it is missing.
     */
    fun libraryFile(context: Context): File {
        val libraryName = System.mapLibraryName("flutter")
        return File(context.getDir("lib", Context.MODE_PRIVATE), libraryName)
    }

    /**
     * The method name and arguments are encoded together by the codec in tertiary. A callback is
     * wrapped with mode 1 only when one is given.
     */
    fun invokeMethod(method: String, arguments: Any?, callback: D4.p?) {
        (this.primary as D4.f_2).e(
            this.secondary as String,
            (this.tertiary as D4.q_2).b(D4.n_2(arguments, method)),
            if (callback == null) null else D4.a_2(1, this, callback)
        )
    }

    /**
     * The message is always formatted with Locale.US, so numbers look the same on every device,
     * but it is forwarded only when quaternary is non-null.
     */
    fun logFormatted(format: String, vararg args: Any?) {
        val message = String.format(Locale.US, format, *args)
        if ((this.quaternary as r.T_2?) != null) {
            FlutterJNI.a(message)
        }
    }

    /**
     * A fragment whose id already maps to a state is left as is, so the first registered state
     * wins.
     */
    fun makeActive(state: K0.V_2) {
        val fragment = state.c
        val who = fragment.e
        @Suppress("UNCHECKED_CAST")
        val active = this.secondary as HashMap<String, K0.V_2?>
        if (active.get(who) != null) {
            return
        }
        active.put(fragment.e, state)
        if (K0.N_2.J(2)) {
            Log.v("FragmentManager", "Added fragment to active set " + fragment)
        }
    }

    /**
     * The key is kept with a null value rather than removed. The entry is cleared only when the
     * map holds this exact state, so a newer state for the same fragment is left alone.
     */
    fun makeInactive(state: K0.V_2) {
        @Suppress("UNCHECKED_CAST")
        val active = this.secondary as HashMap<String, K0.V_2?>
        val fragment = state.c
        if (fragment.C0) {
            (this.quaternary as K0.Q_2).f(fragment)
        }
        if (active.get(fragment.e) === state && active.put(fragment.e, null) != null && K0.N_2.J(2)) {
            Log.v("FragmentManager", "Removed fragment from active set " + fragment)
        }
    }

    /**
     * Completed callers return without locking. The state is checked again under the mutex, so
     * concurrent callers run loadInitialData at most once. If it throws, the deferred stays
     * incomplete, the finally block releases the lock, and the next call tries again.
     */
    suspend fun runOnce() {
        if ((this.secondary as CompletableDeferred<*>).isCompleted) {
            return
        }
        val mutex = this.primary as Mutex
        mutex.lock()
        try {
            if (!(this.secondary as CompletableDeferred<*>).isCompleted) {
                loadInitialData()
                @Suppress("UNCHECKED_CAST")
                (this.secondary as CompletableDeferred<Unit>).complete(Unit)
            }
        } finally {
            mutex.unlock()
        }
    }
}
