// Stand-in for the transport runtime's clock (a type only).
package b2;

public interface c_2 {
}
