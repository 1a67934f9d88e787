// Stand-in for Firebase components' ComponentContainer (the type a factory receives).
package l3;

public interface b_2 {
}
