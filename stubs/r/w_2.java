// Stand-in for the camera library's use-case config factory (a type only).
package r;

public class w_2 {
}
