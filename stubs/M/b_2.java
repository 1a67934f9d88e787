// Stand-in for the camera library's camera control: h sets the zoom ratio, which it holds.
package M;

public class b_2 {
    public float zoomRatio;

    public void h(float zoomRatio) {
        this.zoomRatio = zoomRatio;
    }
}
