// Stand-in for Firebase Auth's error-to-status helper: a wraps an error text as a status.
package F2;

public final class E6 {
    public final String message;

    private E6(String message) {
        this.message = message;
    }

    public static E6 a(String error) {
        return new E6(error);
    }
}
