// Stand-in for the data store actor's message consumer (a type only).
package A0;

public interface O_2 {
}
