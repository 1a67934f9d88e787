package camera.features;

import common.EnumEntriesUtils;

public enum CameraFeature {
    DYNAMIC_RANGE,
    FPS_RANGE,
    VIDEO_STABILIZATION,
    IMAGE_FORMAT,
    RECORDING_QUALITY;

    /**
     * Built once from values(), so the entries follow declaration order.
     */
    private static final X4.a_2 ENTRIES = EnumEntriesUtils.enumEntries(values());

    public static X4.a_2 getEntries() {
        return ENTRIES;
    }
}
