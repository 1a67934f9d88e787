// Stand-in for kotlinx-coroutines' Job as a coroutine-context element.
package o5;

public interface g0_2 extends s0_2 {
}
