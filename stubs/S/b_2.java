// Stand-in for the camera library's image info that carries the capture result a.
package S;

public final class b_2 {
    public final M.v_2 a;

    public b_2(M.v_2 captureResult) {
        this.a = captureResult;
    }
}
