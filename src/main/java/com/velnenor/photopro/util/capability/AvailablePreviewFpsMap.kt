/*
 * Holds one preview entry of width, height, duration and maximum fps, and parses a config string
 * of such entries. parse splits the config on the caller's delimiter, then splits each piece on
 * "/". Only pieces with exactly four fields become entries.
 */
package com.velnenor.photopro.util.capability

class AvailablePreviewFpsMap(
    val width: Int,
    val height: Int,
    val duration: Long,
    val fpsMax: Int
) {
    /**
     * For example, this gives "(1920,1080,33333333,30)".
     */
    override fun toString() = String.format("(%s,%s,%s,%s)", width, height, duration, fpsMax)

    companion object {
        const val TAG = "AvailablePreviewFpsMap"
        private const val DELIMITER_SLASH = "/"
        @JvmStatic
        fun parse(config: String?, delimiter: String?): List<AvailablePreviewFpsMap>? {
            // Missing input yields null, while a config with no valid pieces yields an empty list.
            if (config == null || delimiter == null) {
                return null
            }
            val availablePreviewFpsMap: MutableList<AvailablePreviewFpsMap> = ArrayList()
            val size: List<String> = config.split(delimiter)
            for (s in size) {
                val values =
                    s.split(DELIMITER_SLASH, limit = 4)
                if (values.size == 4) {
                    val width = Integer.parseInt(values[0])
                    val height = Integer.parseInt(values[1])
                    val duration = java.lang.Long.parseLong(values[2])
                    val maxFps = Integer.parseInt(values[3])
                    availablePreviewFpsMap.add(
                        AvailablePreviewFpsMap(
                            width,
                            height,
                            duration,
                            maxFps
                        )
                    )
                }
            }
            return availablePreviewFpsMap
        }
    }
}
