// Stand-in for Play services' obfuscated API descriptor (Api): a name, a client builder and a client key.
package O0;

public class d {
    public String name;
    public Object clientBuilder;
    public Object clientKey;

    public d(String name, A2.b_2 clientBuilder, S0.a_2 clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }
}
