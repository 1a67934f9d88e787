// Stand-in for the camera library's incorrect-JPEG-metadata device quirk (a marker type).
package androidx.camera.core.internal.compat.quirk;

public class IncorrectJpegMetadataQuirk {
}
