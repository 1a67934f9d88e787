// Stand-in for ML Kit's ZoomSuggestionOptions: its ZoomCallback is asked to set a zoom ratio.
package com.google.mlkit.vision.barcode;

public class ZoomSuggestionOptions {
    public interface ZoomCallback {
        boolean setZoom(float zoomRatio);
    }
}
