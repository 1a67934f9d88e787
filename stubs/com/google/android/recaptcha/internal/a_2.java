// Stand-in for the obfuscated string-builder helper shipped inside the reCAPTCHA library.
package com.google.android.recaptcha.internal;

public final class a_2 {
    /** A builder holding prefix, then number, then suffix. */
    public static StringBuilder l(String prefix, String suffix, int number) {
        return new StringBuilder(prefix).append(number).append(suffix);
    }
}
