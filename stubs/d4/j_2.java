// Stand-in for the secure-storage plugin's completion callback: onSuccess or j with the failure.
package d4;

public interface j_2 {
    void onSuccess(Object result);

    void j(Exception e);
}
