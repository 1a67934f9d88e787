// Stand-in for the camera library's auto-exposure state.
package M;

public enum r_2 {
    SEARCHING, CONVERGED
}
