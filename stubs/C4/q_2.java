// Stand-in for the Flutter engine's method-call result (the obfuscated MethodChannel.Result):
// i answers a value, c answers an error, j answers "not implemented".
package C4;

public interface q_2 {
    void i(Object result);

    void c(String code, String message, Object details);

    void j();
}
