// Stand-in for the Flutter engine's MethodCallHandler: K handles one incoming method call.
package D4;

public interface o_2 {
    void K(n_2 call, C4.q_2 result);
}
