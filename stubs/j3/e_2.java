// Stand-in for Firebase Auth's multi-factor assertion (holds its factor id).
package j3;

public class e_2 {
    public final String a;

    public e_2(String factorId) {
        this.a = factorId;
    }
}
