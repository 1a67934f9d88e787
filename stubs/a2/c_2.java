// Stand-in for the transport runtime's backend registry (a type only).
package a2;

public interface c_2 {
}
