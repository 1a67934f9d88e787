// Stand-in for the camera library's low-memory device quirk (a marker type).
package androidx.camera.core.internal.compat.quirk;

public class LowMemoryQuirk {
}
