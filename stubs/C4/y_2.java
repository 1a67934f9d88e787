// Stand-in for the Flutter plugin owner type a string-list holder is made for (a marker).
package C4;

public class y_2 {
}
