// Stand-in for Firebase Auth's internal network call: D posts the request as JSON through the
// transport and gives the parsed reply to p, or the server's error message to zza.
package com.google.android.gms.internal.firebase_auth_api;

import app.storage.HttpConnectionFactory;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class f2_2 {
    public static void D(String url, d0_2 request, O_2 callback, R0_2 parser, HttpConnectionFactory transport) {
        try {
            HttpURLConnection connection = transport.a(new URL(url));
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.a().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            String text = body.toString("UTF-8");
            if (code < 400) {
                callback.p(parser.a(text));
            } else {
                callback.zza(new JSONObject(text).getJSONObject("error").getString("message"));
            }
        } catch (Exception e) {
            callback.zza(e.getMessage());
        }
    }
}
