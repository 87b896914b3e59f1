package com.velnenor.photopro.configuration.parameters

/**
 * Memory recall mode
 *  It has three modes.
 *  Each mode has independent configuration of layout mode and camera ID
 */
enum class MrMode {
    /**
     * MemoryRecallData.getDefault creates one map entry for each of these values.
     */
    MR1,
    MR2,
    MR3
}
