// Stand-in for the camera library's auto-white-balance state.
package M;

public enum t_2 {
    METERING, CONVERGED
}
