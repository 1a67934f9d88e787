// Stand-in for the Flutter engine's log sink marker that logFormatted checks for.
package r;

public class T_2 {
}
