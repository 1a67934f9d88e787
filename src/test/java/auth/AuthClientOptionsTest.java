/*
 * Checks that AuthClientOptions equality and hash code follow two builder fields: b, the email
 * flag, and c, the account. It also checks that DefaultSignInOptions instances all compare equal.
 */
package auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import signin.options.DefaultSignInOptions;

public class AuthClientOptionsTest {
    /**
     * Sets the builder's fields directly, since the constructor reads b and c from it.
     */
    private static AuthClientOptions options(boolean requestEmail, String account) {
        d1.b_2 builder = new d1.b_2(6, false);
        builder.b = requestEmail;
        builder.c = account;
        return new AuthClientOptions(builder);
    }

    @Test
    public void equalityAndHashFollowEmailFlagAndAccount() {
        assertFalse(AuthClientOptions.DEFAULT_SIGN_IN.requestEmail);
        assertEquals(AuthClientOptions.DEFAULT_SIGN_IN, options(false, null));
        assertEquals(options(true, "caja@a.test"), options(true, "caja@a.test"));
        assertEquals(options(true, "caja@a.test").hashCode(), options(true, "caja@a.test").hashCode());
        assertNotEquals(options(true, "caja@a.test"), options(false, "caja@a.test"));
        assertNotEquals(options(true, "caja@a.test"), options(true, null));
        // With a null account, the hash still differs by the email flag alone.
        assertNotEquals(options(true, null).hashCode(), options(false, null).hashCode());
        // Sign-in options carry no fields: every instance equals the shared one.
        assertEquals(DefaultSignInOptions.DEFAULT, new DefaultSignInOptions());
        assertEquals(DefaultSignInOptions.DEFAULT.hashCode(), new DefaultSignInOptions().hashCode());
        assertNotEquals(DefaultSignInOptions.DEFAULT, AuthClientOptions.DEFAULT_SIGN_IN);
        assertEquals("Auth.GOOGLE_SIGN_IN_API", AuthApis.googleSignInApi.name);
    }

    /**
     * A builder whose email flag was never assigned makes the constructor throw
     * NullPointerException.
     */
    @Test(expected = NullPointerException.class)
    public void unsetEmailFlagThrows() {
        new AuthClientOptions(new d1.b_2(6, false));
    }
}
