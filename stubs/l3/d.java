// Stand-in for Firebase components' ComponentFactory: create builds a component from a container.
package l3;

public interface d {
    Object create(b_2 container);
}
