// Stand-in for the dependency-injection library's Provider: get hands out an instance.
package W1;

public interface b_2 {
    Object get();
}
