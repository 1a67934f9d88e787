// Stand-in for the secure-storage plugin's storage: options a, context b, current cipher d_2,
// algorithm e; writes encrypted values, deletes all, and hands authentication on.
package d4;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.it_nomads.fluttersecurestorage.ciphers.a_2;
import com.it_nomads.fluttersecurestorage.ciphers.i_2;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class e_2 {
    public final f_2 a;
    public final Context b;
    public i_2 d_2;
    public final a_2 e;
    /** The request whose algorithms are the current markers. */
    public d1.b_2 markers;

    public e_2(Context context, f_2 options, i_2 cipher, a_2 algorithm) {
        this.a = options;
        this.b = context;
        this.d_2 = cipher;
        this.e = algorithm;
    }

    /** Encrypts every value with cipher and stores it under its key. */
    public static void f(Map<String, String> data, SharedPreferences preferences, i_2 cipher) throws Exception {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            byte[] encrypted = cipher.a(entry.getValue().getBytes(StandardCharsets.UTF_8));
            editor.putString(entry.getKey(), Base64.encodeToString(encrypted, Base64.DEFAULT));
        }
        editor.commit();
    }

    /** Marks the request's migration as finished. */
    public static void A(d1.b_2 request) {
        request.c = Boolean.TRUE;
    }

    public void B(d1.b_2 request) {
        markers = request;
    }

    /** Deletes all data, then tells the callback. */
    public void e(d1.b_2 request, j_2 callback) {
        b.getSharedPreferences(a.c(), Context.MODE_PRIVATE).edit().clear().commit();
        callback.onSuccess(null);
    }

    /** Authenticates with the key cipher (no prompt on the host) and hands it to the callback. */
    public void a(Object keyCipher, j_2 callback) {
        callback.onSuccess(keyCipher);
    }
}
