// Stand-in for the camera pipe's thread set (a type only).
package C;

public class y_2 {
}
