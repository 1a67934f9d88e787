// Stand-in for the scanner plugin's "no camera" exception.
package app.mainthread;

public final class y_2 extends Exception {
}
