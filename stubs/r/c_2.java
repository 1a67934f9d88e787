// Stand-in for the camera library's camera coordinator (a type only).
package r;

public class c_2 {
}
