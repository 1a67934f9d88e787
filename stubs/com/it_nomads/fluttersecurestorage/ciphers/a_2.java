// Stand-in for the secure-storage plugin's cipher algorithm: builds the storage cipher from an
// authenticated key cipher and deletes its key (no Android KeyStore on the host: n records it).
package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;

import app.storage.TaggedDispatcher;

import javax.crypto.Cipher;

public class a_2 {
    public final d4.f_2 a;
    public final boolean biometric;
    public boolean keyDeleted;

    public a_2(d4.f_2 options, boolean biometric) {
        this.a = options;
        this.biometric = biometric;
    }

    /** The biometric algorithm for the given options. */
    public static a_2 b(Context context, d4.f_2 options) {
        return new a_2(options, true);
    }

    public boolean b() {
        return biometric;
    }

    public i_2 e(Context context, Cipher cipher) throws Exception {
        return new TaggedDispatcher(context, cipher, a);
    }

    /** The key cipher of this algorithm. */
    public a_2 f(Context context) {
        return this;
    }

    /** Deletes the key. */
    public void n() {
        keyDeleted = true;
    }
}
