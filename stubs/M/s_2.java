// Stand-in for the camera library's auto-focus state.
package M;

public enum s_2 {
    SCANNING, PASSIVE_FOCUSED, LOCKED_FOCUSED
}
