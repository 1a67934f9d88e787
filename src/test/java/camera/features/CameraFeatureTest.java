/*
 * Checks that getEntries matches values() order, with RECORDING_QUALITY at index 4, and that
 * ImageFormatFeature reports IMAGE_FORMAT and prints JPEG_R as its default output format.
 */
package camera.features;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class CameraFeatureTest {
    @Test
    public void entriesInDeclarationOrderAndImageFormatText() {
        assertEquals(Arrays.asList(CameraFeature.values()), CameraFeature.getEntries());
        assertEquals(CameraFeature.RECORDING_QUALITY, CameraFeature.getEntries().get(4));
        ImageFormatFeature feature = new ImageFormatFeature();
        assertEquals(CameraFeature.IMAGE_FORMAT, feature.getFeatureKind());
        assertEquals("ImageFormatFeature(imageCaptureOutputFormat=JPEG_R)", feature.toString());
    }
}
