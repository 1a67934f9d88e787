// Stand-in for the Flutter engine's JNI bridge: a logs a message (to android Log on the host).
package io.flutter.embedding.engine;

import android.util.Log;

public class FlutterJNI {
    public static void a(String message) {
        Log.i("flutter", message);
    }
}
