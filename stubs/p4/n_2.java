// Stand-in for the scanner plugin's handler that builds surface callbacks.
package p4;

public class n_2 {
}
