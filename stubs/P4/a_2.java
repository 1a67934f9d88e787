// Stand-in for the dependency-injection library's Provider: get hands out an instance.
package P4;

public interface a_2 extends W1.b_2 {
}
