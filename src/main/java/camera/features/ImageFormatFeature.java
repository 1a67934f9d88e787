/*
 * Describes the image-format camera feature, which is fixed at output format 1 with kind
 * IMAGE_FORMAT. toString names format 0 as JPEG and format 1 as JPEG_R, and prints any other value
 * as UNDEFINED(n).
 */
package camera.features;

import feature.BaseFeature;

public final class ImageFormatFeature extends BaseFeature {

    public final int imageCaptureOutputFormat;
    public final CameraFeature featureKind;

    public ImageFormatFeature() {
        imageCaptureOutputFormat = 1;
        featureKind = CameraFeature.IMAGE_FORMAT;
    }

    @Override
    public final CameraFeature getFeatureKind() {
        return featureKind;
    }

    @Override
    public final String toString() {
        String m;
        StringBuilder sb = new StringBuilder("ImageFormatFeature(imageCaptureOutputFormat=");
        int i = this.imageCaptureOutputFormat;
        // With the constructor's value 1, this prints
        // ImageFormatFeature(imageCaptureOutputFormat=JPEG_R).
        if (i == 0) {
            m = "JPEG";
        } else if (i == 1) {
            m = "JPEG_R";
        } else {
            m = "UNDEFINED(" + i + ")";
        }
        sb.append(m);
        sb.append(')');
        return sb.toString();
    }
}
