// Stand-in for the camera library's log gate: f tells whether errors are logged.
package F2;

import android.util.Log;

public final class Z_2 {
    public static boolean f() {
        return Log.isLoggable("CXCP", Log.ERROR);
    }
}
