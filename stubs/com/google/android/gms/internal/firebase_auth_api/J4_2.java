// Stand-in for the crypto library's output-prefix helper: a the empty prefix, a(id) the legacy
// prefix (0x00 and the id), b(id) the TINK prefix (0x01 and the id).
package com.google.android.gms.internal.firebase_auth_api;

import java.nio.ByteBuffer;

public final class J4_2 {
    public static final e_2 a = new e_2(new byte[0]);

    public static e_2 a(Integer id) {
        return new e_2(ByteBuffer.allocate(5).put((byte) 0).putInt(id).array());
    }

    public static e_2 b(Integer id) {
        return new e_2(ByteBuffer.allocate(5).put((byte) 1).putInt(id).array());
    }
}
