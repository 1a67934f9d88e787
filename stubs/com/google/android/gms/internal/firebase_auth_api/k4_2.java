// Stand-in for two Firebase Auth internals sharing one name: a key holder (b = its key bytes)
// and the API handler (b = the API, z sends a finalize request: kept in the list sent).
package com.google.android.gms.internal.firebase_auth_api;

import java.util.ArrayList;
import java.util.List;

public class k4_2 {
    public final Object b;
    public final List<Object[]> sent = new ArrayList<>();

    public k4_2(Object b) {
        this.b = b;
    }

    public void z(e0_2 request, A_2 callback) {
        sent.add(new Object[]{request, callback});
    }
}
