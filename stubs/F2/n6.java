// Stand-in for the crypto library's obfuscated hex encoder; hands on to kotlin-stdlib's hex format.
package F2;

import kotlin.text.HexExtensionsKt;
import kotlin.text.HexFormat;

public final class n6 {
    // Lower-case hex, two digits a byte.
    public static String b(byte[] bytes) {
        return HexExtensionsKt.toHexString(bytes, HexFormat.Companion.getDefault());
    }
}
