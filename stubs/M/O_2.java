// Stand-in for the camera library's camera repository (a type only).
package M;

public class O_2 {
}
