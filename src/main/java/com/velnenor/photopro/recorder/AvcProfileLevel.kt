/*
 * Maps video recording parameters to the smallest AVC level constant that fits their frame size,
 * frame rate and bit rate. Each entry holds per-level limits: frame size in 16x16 macroblocks,
 * macroblocks per second, bit rate in bits per second, and the MediaCodecInfo level constant it
 * stands for. getAvcProfileLevel derives those three figures from its inputs and finds the lowest
 * level meeting each. It returns the highest of those picks, and falls back to the top level when
 * a figure exceeds every entry.
 */
package com.velnenor.photopro.recorder

import android.media.MediaCodecInfo

/**
 * AVC Profile Level
 */
internal enum class AvcProfileLevel(private val maxFrameSize: Int,
                                    private val maxFrameSizePerSec: Long,
                                    private val maxBitRate: Int,
                                    val level: Int) {

    Level1(99, 1485, 64000,
            MediaCodecInfo.CodecProfileLevel.AVCLevel1),
    Level1b(99, 1485, 128000,
            MediaCodecInfo.CodecProfileLevel.AVCLevel1b),
    Level11(396, 3000, 192000,
            MediaCodecInfo.CodecProfileLevel.AVCLevel11),
    Level12(396, 6000, 384000,
            MediaCodecInfo.CodecProfileLevel.AVCLevel12),
    Level13(396, 11880, 768000,
            MediaCodecInfo.CodecProfileLevel.AVCLevel13),
    Level2(396, 11880, 2000000,
            MediaCodecInfo.CodecProfileLevel.AVCLevel2),
    Level21(792, 19800, 4000000,
            MediaCodecInfo.CodecProfileLevel.AVCLevel21),
    Level22(1620, 20250, 4000000,
            MediaCodecInfo.CodecProfileLevel.AVCLevel22),
    Level3(1620, 40500, 10000000,
            MediaCodecInfo.CodecProfileLevel.AVCLevel3),
    Level31(3600, 108000, 14000000,
            MediaCodecInfo.CodecProfileLevel.AVCLevel31),
    Level32(5120, 216000, 20000000,
            MediaCodecInfo.CodecProfileLevel.AVCLevel32),
    Level4(8192, 245760, 20000000,
            MediaCodecInfo.CodecProfileLevel.AVCLevel4),
    Level41(8192, 245760, 50000000,
            MediaCodecInfo.CodecProfileLevel.AVCLevel41),
    Level42(8704, 522240, 50000000,
            MediaCodecInfo.CodecProfileLevel.AVCLevel42),
    Level5(22080, 589824, 135000000,
            MediaCodecInfo.CodecProfileLevel.AVCLevel5),
    Level51(36864, 983040, 240000000,
            MediaCodecInfo.CodecProfileLevel.AVCLevel51),
    Level52(36864, 2073600, 240000000,
            MediaCodecInfo.CodecProfileLevel.AVCLevel52),
    Level6(139264, 4177920, 240000000,
            MediaCodecInfo.CodecProfileLevel.AVCLevel6),
    Level61(139264, 8355840, 480000000,
            MediaCodecInfo.CodecProfileLevel.AVCLevel61),
    Level62(139264, 16711680, 800000000,
            MediaCodecInfo.CodecProfileLevel.AVCLevel62);

    companion object {
        /**
         * @param   width       Video/Capturing width(px)
         * @param   height      Video/Capturing height(px)
         * @param   videoFps    Video fps
         * @param   captureFps  Capturing fps
         * @param   videoBitrate video bit rate
         * @return AVCProfileLevel
         */
        @JvmStatic
        fun getAvcProfileLevel(
            width: Int,
            height: Int,
            videoFps: Int,
            captureFps: Double,
            videoBitrate: Int
        ): Int {
            // Dividing by 256 counts 16x16 macroblocks; 1920x1080 gives 2073600 / 256 = 8100.
            val maxFrameSize = width * height / 256
            // Widening to Long before multiplying keeps the per-second figure from overflowing
            // Int; at 30 fps, 8100 * 30 = 243000.
            val maxFrameSizePerSec = maxFrameSize.toLong() * videoFps
            // Scaled by the video-to-capture frame rate ratio: 30 fps video from 120 fps capture
            // gives 0.25 times videoBitrate, while 1 fps capture played at 30 fps gives 30 times.
            val maxBitRate = (videoBitrate * (videoFps / captureFps)).toInt()
            // Maximum frame size
            var selectedAvcProfileLevel =
                entries.sortedBy { it.level }.firstOrNull { maxFrameSize <= it.maxFrameSize }?.level
                    ?: entries.sortedBy { it.level }.last().level
            // Sorting by level relies on the platform AVC constants rising with the level, so the
            // first covering entry is the lowest; 8100 macroblocks first fit Level4 (8192), and
            // 243000 per second also fits Level4 (245760).
            selectedAvcProfileLevel =
                if (maxFrameSizePerSec <= entries.sortedBy { it.maxFrameSizePerSec }.last().maxFrameSizePerSec) {
                    // Maximum frame size per second
                    val maxFrameSizePerSecLevel =
                        entries.sortedBy { it.level }.firstOrNull { maxFrameSizePerSec <= it.maxFrameSizePerSec }?.level
                            ?: entries.sortedBy { it.level }.last().level

                    // The level constants are compared directly, so the stricter of the two
                    // demands is kept.
                    maxOf(selectedAvcProfileLevel, maxFrameSizePerSecLevel)
                } else {
                    entries.sortedBy { it.level }.last().level
                }

            // A figure above the largest limit jumps straight to Level62; for 17000000 bps the
            // first fit is Level32 (20000000), so maxOf keeps Level4 and 1080p30 returns
            // AVCLevel4.
            selectedAvcProfileLevel =
                if (maxBitRate <= entries.sortedBy { it.maxBitRate }.last().maxBitRate) {
                    // Maximum bit rate
                    val maxBitRateLevel =
                        entries.sortedBy { it.level }.firstOrNull { maxBitRate <= it.maxBitRate }?.level
                            ?: entries.sortedBy { it.level }.last().level
                    maxOf(selectedAvcProfileLevel, maxBitRateLevel)
                } else {
                    entries.sortedBy { it.level }.last().level
                }
            return selectedAvcProfileLevel
        }
    }
}
