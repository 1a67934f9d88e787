// Stand-in for the Flutter engine's reply of a basic message channel.
package D4;

public interface c_2 {
    void a(Object reply);
}
