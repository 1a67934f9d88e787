// Stand-in for a scanner-plugin success callback.
package p4;

public interface g_2 {
    void invoke(Object value);
}
