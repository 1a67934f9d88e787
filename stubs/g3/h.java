// Stand-in for FirebaseApp: e gives its persistence key.
package g3;

public class h {
    private final String persistenceKey;

    public h(String persistenceKey) {
        this.persistenceKey = persistenceKey;
    }

    public String e() {
        return persistenceKey;
    }
}
