// Stand-in for Firebase's user-agent publisher type.
package x3;

public interface b_2 {
}
