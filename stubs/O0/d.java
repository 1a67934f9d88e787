// Stand-in for Play services' obfuscated API descriptor (Api): a name, a client builder and a client key.
package O0;

public class d implements com.google.android.gms.internal.firebase_auth_api.O_2 {
    public String name;
    public Object clientBuilder;
    public Object clientKey;

    public d(String name, A2.b_2 clientBuilder, S0.a_2 clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }

    // Kind 17: the MFA withdraw reply callback; a success goes to the result callback b, a
    // failure back to the sender a.
    public Object a;
    public Object b;
    public int kind;

    public d(Object sender, Object callback, int kind, boolean flag) {
        this.a = sender;
        this.b = callback;
        this.kind = kind;
    }

    public void p(com.google.android.gms.internal.firebase_auth_api.H_2 response) {
        ((com.google.android.gms.internal.firebase_auth_api.A_2) b).b(response);
    }

    public void zza(String error) {
        ((com.google.android.gms.internal.firebase_auth_api.O_2) a).zza(error);
    }
}
