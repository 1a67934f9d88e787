// Stand-in for the data store actor's completion handler.
package A0;

public interface N_2 {
    void a(Throwable cause);
}
