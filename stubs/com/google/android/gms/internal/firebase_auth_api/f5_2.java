// Stand-in for the crypto library's HMAC hash types (b SHA1 to f SHA512).
package com.google.android.gms.internal.firebase_auth_api;

public final class f5_2 {
    public static final f5_2 b = new f5_2("SHA1");
    public static final f5_2 c = new f5_2("SHA224");
    public static final f5_2 d = new f5_2("SHA256");
    public static final f5_2 e = new f5_2("SHA384");
    public static final f5_2 f = new f5_2("SHA512");

    public final String name;

    public f5_2(String name) {
        this.name = name;
    }
}
