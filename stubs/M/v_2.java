// Stand-in for the camera library's CameraCaptureResult: h focus, e exposure, f white balance state.
package M;

public class v_2 {
    private final s_2 afState;
    private final r_2 aeState;
    private final t_2 awbState;

    public v_2(s_2 afState, r_2 aeState, t_2 awbState) {
        this.afState = afState;
        this.aeState = aeState;
        this.awbState = awbState;
    }

    public s_2 h() {
        return afState;
    }

    public r_2 e() {
        return aeState;
    }

    public t_2 f() {
        return awbState;
    }
}
