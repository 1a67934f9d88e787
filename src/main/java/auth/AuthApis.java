/*
 * Builds one shared API descriptor when the class loads, named "Auth.GOOGLE_SIGN_IN_API", from two
 * objects made with fixed arguments.
 */
package auth;

import O0.d;

public abstract class AuthApis {
    public static final d googleSignInApi;

    static {
        S0.a_2 clientKey = new S0.a_2(28);
        A2.b_2 clientBuilder = new A2.b_2(7);

        googleSignInApi = new d("Auth.GOOGLE_SIGN_IN_API", clientBuilder, clientKey);
    }
}
