// Stand-in for AndroidX arch-core's Function: apply maps one value to another.
package o;

public interface a_2 {
    Object apply(Object input);
}
