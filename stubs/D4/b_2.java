// Stand-in for the Flutter engine's message handler of a basic message channel.
package D4;

public interface b_2 {
    void a(Object message, c_2 reply);
}
