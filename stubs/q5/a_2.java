// Stand-in for kotlinx-coroutines' BufferOverflow.
package q5;

public enum a_2 {
    SUSPEND
}
