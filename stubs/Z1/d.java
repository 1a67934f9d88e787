// Stand-in for the transport runtime's event store (a type only).
package Z1;

public interface d {
}
