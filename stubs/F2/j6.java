// Stand-in for the secure-storage plugin's backup helper: b deletes the backup entries.
package F2;

import android.content.SharedPreferences;

public final class j6 {
    public static void b(SharedPreferences preferences, String backupPrefix, Object request, String keyPrefix) {
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : preferences.getAll().keySet()) {
            if (key.startsWith(backupPrefix + keyPrefix)) {
                editor.remove(key);
            }
        }
        editor.commit();
    }
}
