// Stand-in for the Flutter engine's reply callback of invokeMethod; answered like a method result.
package D4;

public interface p extends C4.q_2 {
}
