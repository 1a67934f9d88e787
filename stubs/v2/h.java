// Stand-in for the Flutter engine's task queue handle for channel handlers.
package v2;

public interface h {
}
