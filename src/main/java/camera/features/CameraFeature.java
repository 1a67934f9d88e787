/*
 * Lists the five camera feature kinds and exposes them through an EnumEntries built once from
 * values().
 */
package camera.features;

import common.EnumEntriesUtils;

import kotlin.enums.EnumEntries;

public enum CameraFeature {
    DYNAMIC_RANGE,
    FPS_RANGE,
    VIDEO_STABILIZATION,
    IMAGE_FORMAT,
    RECORDING_QUALITY;

    private static final EnumEntries ENTRIES = EnumEntriesUtils.enumEntries(values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }
}
