/*
 * Holds a static ScopeCache(3); loading the class also constructs a profile Scope and an email
 * Scope.
 */
package signin.options;

import com.google.android.gms.common.api.Scope;

import scopes.ScopeCache;

public abstract class SignInScopes {

    public static final ScopeCache CACHE = new ScopeCache(3);

    static {
        new Scope(1, "profile");
        new Scope(1, "email");
    }

}
