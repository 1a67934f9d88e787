// Stand-in for the camera library's surface-order device quirk (a marker type).
package androidx.camera.core.internal.compat.quirk;

public class SurfaceOrderQuirk {
}
