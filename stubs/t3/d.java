// Stand-in for Firebase's heart-beat consumer marker type.
package t3;

public interface d {
}
