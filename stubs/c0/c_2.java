// Stand-in for a one-argument function the plugin's apply hands its input to.
package c0;

public interface c_2 {
    Object invoke(Object input);
}
