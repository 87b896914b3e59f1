/*
 * Maps video recording parameters to the smallest HEVC Main tier level constant that fits their
 * frame size, frame rate and bit rate. Limits here count luma samples rather than macroblocks,
 * alongside samples per second, bit rate and the MediaCodecInfo level constant.
 * getHevcProfileLevel picks the lowest level meeting each derived figure and returns the highest
 * of those picks. When a figure exceeds every entry it returns the top level.
 */
package com.velnenor.photopro.recorder

import android.media.MediaCodecInfo

/**
 * HEVC Profile Level
 */
internal enum class HevcProfileLevel(private val maxFrameSize: Int,
                                     private val maxFrameSizePerSec: Long,
                                     private val maxBitRate: Int,
                                     val level: Int) {

    Level1(36864, 552960, 128000,
            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel1),
    Level2(122880, 3686400, 1500000,
            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel2),
    Level21(245760, 7372800, 3000000,
            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel21),
    Level3(552960, 16588800, 6000000,
            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel3),
    Level31(983040, 33177600, 10000000,
            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel31),
    Level4(2228224, 66846720, 12000000,
            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel4),
    Level41(2228224, 133693440, 20000000,
            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel41),
    Level5(8912896, 267386880, 25000000,
            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel5),
    Level51(8912896, 534773760, 40000000,
            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel51),
    Level52(8912896, 1069547520, 60000000,
            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel52),
    Level6(35651586, 1069547520, 60000000,
            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel6),
    Level61(35651586, 2139095040, 120000000,
            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel61),
    Level62(35651586, 4278190080, 240000000,
            MediaCodecInfo.CodecProfileLevel.HEVCMainTierLevel62);

    companion object {
        /**
         * @param   width       Video/Capture width(px)
         * @param   height      Video/Capture height(px)
         * @param   videoFps    Video fps
         * @param   captureFps  Capture fps
         * @param   videoBitrate Video bitrate
         */
        @JvmStatic
        fun getHevcProfileLevel(width: Int,
                                height: Int,
                                videoFps: Int,
                                captureFps: Double,
                                videoBitrate: Int) : Int {
            // Plain sample count with no division: 3840x2160 gives 8294400, which first fits
            // Level5 (8912896).
            val maxFrameSize = width * height
            // At 30 fps that is 248832000 samples per second, still within Level5 (267386880).
            val maxFrameSizePerSec = maxFrameSize.toLong() * videoFps
            // Equal video and capture rates leave videoBitrate unchanged; a lower capture rate
            // raises it proportionally.
            val maxBitRate = (videoBitrate * (videoFps / captureFps)).toInt()

            // Maximum frame size
            var selectedHEVCProfileLevel = entries.sortedBy { it.level }.firstOrNull { maxFrameSize <= it.maxFrameSize }?.level
                ?: entries.sortedBy { it.level }.last().level

            // Sorting by level assumes the Main tier constants grow with the level; a per-second
            // figure above Level62's limit selects Level62 directly.
            selectedHEVCProfileLevel = if (maxFrameSizePerSec <=
                    entries.sortedBy { it.maxFrameSizePerSec }.last().maxFrameSizePerSec) {
                // Maximum frame size per second
                val maxFrameSizePerSecLevel = entries.sortedBy { it.level }.firstOrNull { maxFrameSizePerSec <= it.maxFrameSizePerSec }?.level
                    ?: entries.sortedBy { it.level }.last().level
                maxOf(selectedHEVCProfileLevel, maxFrameSizePerSecLevel)
            } else {
                entries.sortedBy { it.level }.last().level
            }

            // A 40000000 bps request first fits Level51 (40000000), so maxOf raises the 4K30
            // result from Level5 to Level51.
            selectedHEVCProfileLevel = if (maxBitRate <= entries.sortedBy { it.maxBitRate }.last().maxBitRate) {
                // Maximum bit rate
                val maxBitRateLevel = entries.sortedBy { it.level }.firstOrNull { maxBitRate <= it.maxBitRate }?.level
                    ?: entries.sortedBy { it.level }.last().level
                maxOf(selectedHEVCProfileLevel, maxBitRateLevel)
            } else {
                entries.sortedBy { it.level }.last().level
            }
            // The result is a MediaCodecInfo level constant, not an enum entry.
            return selectedHEVCProfileLevel
        }
    }
}
