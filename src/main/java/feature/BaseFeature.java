package feature;

import camera.features.CameraFeature;

/**
 * A camera feature that names its kind.
 */
public abstract class BaseFeature {
    public abstract CameraFeature getFeatureKind();
}
