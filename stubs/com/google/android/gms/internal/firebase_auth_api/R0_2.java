// Stand-in for Firebase Auth's internal response parser: a reads the id token of a JSON reply.
package com.google.android.gms.internal.firebase_auth_api;

import org.json.JSONException;
import org.json.JSONObject;

public class R0_2 {
    public q0_2 a(String json) throws JSONException {
        return new q0_2(new JSONObject(json).optString("idToken", null));
    }
}
