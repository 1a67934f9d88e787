/*
 * Tests TaggedDispatcher in two roles. It acts as the storage key wrapper, and as the success and
 * failure callbacks of migration, key relocation and algorithm-change steps. Keys are wrapped with
 * a plain AES/GCM cipher built from a fixed key and IV, so an encrypt-mode instance and a
 * decrypt-mode instance made separately pair up. Options are built as key-value pairs into d4.f_2.
 * SharedPreferences are read back directly to see what each step wrote or removed. Recorder
 * captures what reaches onSuccess and j.
 */
package app.storage;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import com.it_nomads.fluttersecurestorage.ciphers.a_2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaggedDispatcherStorageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The caller's key cipher (AndroidKeyStore stands aside: a plain JCE cipher). */
    private static Cipher keyCipher(int mode) throws Exception {
        // With the same key and IV on both sides, a decrypt-mode cipher opens what an encrypt-mode
        // one sealed. The tag is 128 bits.
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(mode, new SecretKeySpec(new byte[16], "AES"), new GCMParameterSpec(128, new byte[12]));
        return cipher;
    }

    /**
     * Arguments alternate name and value. An odd count reads pairs[i + 1] past the end and throws
     * ArrayIndexOutOfBoundsException.
     */
    private static d4.f_2 options(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return new d4.f_2(map);
    }

    /**
     * A d4.j_2 callback that keeps successes and failures in separate lists, so tests can count
     * each kind.
     */
    static final class Recorder implements d4.j_2 {
        final List<Object> results = new ArrayList<>();
        final List<Exception> errors = new ArrayList<>();

        public void onSuccess(Object result) {
            results.add(result);
        }

        public void j(Exception e) {
            errors.add(e);
        }
    }

    @Test
    public void keyIsWrappedStoredAndUnwrappedAndDataRoundTrips() throws Exception {
        d4.f_2 options = options("sharedPreferencesName", "vault");
        // With an encrypt-mode cipher and no stored key, construction creates a key and writes it
        // wrapped as the single entry of the "vault" preferences. The unwrapped key, read below,
        // is 32 bytes.
        TaggedDispatcher first = new TaggedDispatcher(context, keyCipher(Cipher.ENCRYPT_MODE), options);
        SharedPreferences preferences = context.getSharedPreferences("vault", Context.MODE_PRIVATE);
        assertEquals(1, preferences.getAll().size());
        byte[] key = ((SecretKeySpec) first.quaternary).getEncoded();
        assertEquals(32, key.length);

        byte[] plain = "hola".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = first.a(plain);
        // The 32 bytes of output are 12 + 4 + 16, where 4 is the byte length of "hola".
        assertEquals(12 + 4 + 16, sealed.length);

        // A second dispatcher built in decrypt mode finds the stored entry and unwraps the same
        // key instead of making a new one. Data sealed by the first dispatcher therefore opens
        // here.
        TaggedDispatcher later = new TaggedDispatcher(context, keyCipher(Cipher.DECRYPT_MODE), options);
        assertArrayEquals(key, ((SecretKeySpec) later.quaternary).getEncoded());
        assertArrayEquals(plain, later.c(sealed));

        // Flipping one bit at index 20 of the 32 bytes makes GCM authentication fail.
        sealed[20] ^= 1;
        assertThrows(AEADBadTagException.class, () -> later.c(sealed));

        // b(context) removes the stored wrapped key, leaving the "vault" preferences empty.
        later.b(context);
        assertTrue(preferences.getAll().isEmpty());
    }

    @Test
    public void biometricMigrationRunsAllStepsAndTellsCallbackOnce() throws Exception {
        // The data file holds a backup entry under "bak_" plus the key prefix, and an unrelated
        // "other" entry that migration must leave alone.
        d4.f_2 options = options("sharedPreferencesName", "bio", "storageNamespace", "n1", "keyPrefix", "k_");
        SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        preferences.edit().putString("bak_k_token", "old").putString("other", "x").commit();
        d4.f_2 oldOptions = options("sharedPreferencesName", "old");
        TaggedDispatcher oldCipher = new TaggedDispatcher(context, keyCipher(Cipher.ENCRYPT_MODE), oldOptions);
        a_2 algorithm = new a_2(options, true);
        d4.e_2 storage = new d4.e_2(context, options, oldCipher, algorithm);
        Recorder callback = new Recorder();
        d1.b_2 request = new d1.b_2(0, false);
        d4.c_2 migration = new d4.c_2(preferences, "bak_", request, callback, storage);
        HashMap<String, String> data = new HashMap<>();
        data.put("k_token", "secreto");

        // Mode 27 with a successful authentication drives the whole migration. The assertions
        // below check each effect: one success, a new cipher in storage, the value rewritten under
        // "k_token" and readable with it, the backup removed, "other" kept, the request stored as
        // markers, the algorithm's key deleted and the old preferences cleared.
        new TaggedDispatcher(keyCipher(Cipher.ENCRYPT_MODE), data, oldCipher, migration, 27).onSuccess(null);

        assertEquals(1, callback.results.size());
        assertTrue(callback.errors.isEmpty());
        assertNotSame(oldCipher, storage.d_2);
        byte[] stored = Base64.decode(preferences.getString("k_token", null), Base64.DEFAULT);
        assertEquals("secreto", new String(storage.d_2.c(stored), StandardCharsets.UTF_8));
        assertFalse(preferences.contains("bak_k_token"));
        assertTrue(preferences.contains("other"));
        assertSame(request, storage.markers);
        assertTrue(algorithm.keyDeleted);
        assertTrue(context.getSharedPreferences("old", Context.MODE_PRIVATE).getAll().isEmpty());

        // The failure path needs no cipher. It wraps the cause under a fixed message and reports
        // it as the callback's first error.
        new TaggedDispatcher(null, data, oldCipher, migration, 27).j(new Exception("cancelado"));
        assertEquals("Migration cancelled: Second biometric authentication failed", callback.errors.get(0).getMessage());
        assertEquals("cancelado", callback.errors.get(0).getCause().getMessage());
    }

    @Test
    public void relocationUnwrapsKeyFromOtherLocationOrReportsItMissing() throws Exception {
        // Relocation (mode 28) looks for a wrapped key under "storageNamespace" "ns", while these
        // options name it only as "namespace".
        d4.f_2 options = options("sharedPreferencesName", "rel", "namespace", "ns");
        d4.e_2 storage = new d4.e_2(context, options, null, new a_2(options, true));
        Recorder recorder = new Recorder();
        V0.b_2 continuation = new V0.b_2(recorder, null, null, 0, false);

        // Nothing is stored yet, so relocation reports the missing key instead of a result.
        new TaggedDispatcher(options, keyCipher(Cipher.DECRYPT_MODE), continuation, storage, 28).onSuccess(null);
        assertEquals("No biometric app key found to recover", recorder.errors.get(0).getMessage());

        // Building a dispatcher with "storageNamespace" "ns" writes a wrapped key there. The next
        // relocation unwraps it and reports the raw bytes, which equal atOther's key.
        TaggedDispatcher atOther = new TaggedDispatcher(context, keyCipher(Cipher.ENCRYPT_MODE),
                options("sharedPreferencesName", "rel", "storageNamespace", "ns"));
        new TaggedDispatcher(options, keyCipher(Cipher.DECRYPT_MODE), continuation, storage, 28).onSuccess(null);
        assertArrayEquals(((SecretKeySpec) atOther.quaternary).getEncoded(), (byte[]) recorder.results.get(0));

        Exception failure = new Exception("x");
        // A failure is passed on unchanged, as the recorder's second error.
        new TaggedDispatcher(options, null, continuation, storage, 28).j(failure);
        assertSame(failure, recorder.errors.get(1));
    }

    @Test
    public void finishedMigrationAndResetOnErrorRule() {
        Recorder callback = new Recorder();
        d1.b_2 request = new d1.b_2(0, false);
        d4.f_2 plain = options("sharedPreferencesName", "m");
        d4.e_2 storage = new d4.e_2(context, plain, null, null);
        // Mode 0 carries the request, the callback and an algorithm-change label. Success sets
        // request.c to TRUE and reports once.
        new TaggedDispatcher(request, callback, "RSA→AES", storage, 0).onSuccess(null);
        assertEquals(Boolean.TRUE, request.c);
        assertEquals(1, callback.results.size());

        // Without resetOnError, a failure becomes an error whose message quotes the label and
        // names the two ways out.
        new TaggedDispatcher(request, callback, "RSA→AES", storage, 0).j(new Exception("boom"));
        assertEquals("Migration failed after algorithm change (RSA→AES). Enable resetOnError=true or call deleteAll().",
                callback.errors.get(0).getMessage());

        // With resetOnError true, the same failure clears the "m" preferences, sets second.c and
        // reports success instead. Results go from 1 to 2 while errors stay at 1.
        d4.f_2 reset = options("sharedPreferencesName", "m", "resetOnError", true);
        context.getSharedPreferences("m", Context.MODE_PRIVATE).edit().putString("a", "b").commit();
        d1.b_2 second = new d1.b_2(0, false);
        new TaggedDispatcher(second, callback, "RSA→AES", new d4.e_2(context, reset, null, null), 0).j(new Exception("boom"));
        assertTrue(context.getSharedPreferences("m", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals(2, callback.results.size());
        assertEquals(Boolean.TRUE, second.c);
        assertEquals(1, callback.errors.size());
    }
}
