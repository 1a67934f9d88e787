// Stand-in for the secure-storage plugin's storage cipher: a encrypts, c decrypts, b deletes its key.
package com.it_nomads.fluttersecurestorage.ciphers;

import android.content.Context;

public interface i_2 {
    byte[] a(byte[] input) throws Exception;

    void b(Context context);

    byte[] c(byte[] input) throws Exception;
}
