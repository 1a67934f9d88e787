// Stand-in for a success callback the plugin forwards values to.
package w0;

public interface c_2 {
    void invoke(Object value);
}
