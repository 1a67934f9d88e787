// Stand-in for Firebase Auth's internal MFA withdraw request; a gives its JSON body.
package com.google.android.gms.internal.firebase_auth_api;

import org.json.JSONException;
import org.json.JSONObject;

public class d0_2 {
    public final String b;
    public final String c;
    public final String d;

    public d0_2(int kind, String idToken, String mfaEnrollmentId, String tenantId) {
        this.b = idToken;
        this.c = mfaEnrollmentId;
        this.d = tenantId;
    }

    public String a() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("idToken", b);
        body.put("mfaEnrollmentId", c);
        if (d != null) {
            body.put("tenantId", d);
        }
        return body.toString();
    }
}
