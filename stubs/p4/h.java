// Stand-in for a scanner-plugin success callback.
package p4;

public interface h {
    void invoke(Object value);
}
