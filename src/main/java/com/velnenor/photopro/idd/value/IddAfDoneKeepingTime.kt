package com.velnenor.photopro.idd.value

enum class IddAfDoneKeepingTime {
    // AF was done within 10 ms
    WITHIN_10_MS,

    // AF was done within 50 ms
    WITHIN_50_MS,

    // AF was done within 100 ms
    WITHIN_100_MS,

    // AF was done within 200 ms
    WITHIN_200_MS,

    // AF was done within 500 ms
    WITHIN_500_MS,

    // AF was done within 1 s
    WITHIN_1000_MS,

    // AF was done within 1.5 s
    WITHIN_1500_MS,

    // AF was done within 2 s
    WITHIN_2000_MS,

    // AF was done within 2.5 s
    WITHIN_2500_MS,

    // AF was done within 3 s
    WITHIN_3000_MS,

    // AF was done within 3.5 s
    WITHIN_3500_MS,

    // AF was done within 4 s
    WITHIN_4000_MS,

    // AF was done within 4.5 s
    WITHIN_4500_MS,

    // AF was done within 5 s
    WITHIN_5_S,

    // AF was done within 6 s
    WITHIN_6_S,

    // AF was done within 7 s
    WITHIN_7_S,

    // AF was done within 8 s
    WITHIN_8_S,

    // AF was done within 9 s
    WITHIN_9_S,

    // AF was done within 10 s
    WITHIN_10_S,

    // AF was done within 11 s
    WITHIN_11_S,

    // AF was done within 12 s
    WITHIN_12_S,

    // AF was done within 13 s
    WITHIN_13_S,

    // AF was done within 14 s
    WITHIN_14_S,

    // AF was done within 15 s
    WITHIN_15_S,

    // AF was done within over 15 s
    OVER_15_S,

    // In Continuous Capture
    CONTINUOUS_CAPTURE,

    // Not the target
    NOT_TARGET;

    /**
     * valueOf(Long) takes a different parameter type from the enum's built-in valueOf(String), so
     * both stay callable.
     */
    companion object {

        /**
         * Maps an elapsed AF time in milliseconds to the smallest bucket whose upper bound is
         * above it. For example, 1200 passes the 1000 check and gives WITHIN_1500_MS.
         * CONTINUOUS_CAPTURE and NOT_TARGET are never returned here.
         */
        fun valueOf(time: Long): IddAfDoneKeepingTime =
            when {
                // Checks run from the largest threshold down, so the first match wins. Reordering
                // them would put long times into short buckets.
                time >= 15 * 1000 -> OVER_15_S
                // Lower bounds are inclusive. Exactly 14000 gives WITHIN_15_S, and exactly 15000
                // gives OVER_15_S.
                time >= 14 * 1000 -> WITHIN_15_S
                time >= 13 * 1000 -> WITHIN_14_S
                time >= 12 * 1000 -> WITHIN_13_S
                time >= 11 * 1000 -> WITHIN_12_S
                time >= 10 * 1000 -> WITHIN_11_S
                time >= 9 * 1000 -> WITHIN_10_S
                time >= 8 * 1000 -> WITHIN_9_S
                time >= 7 * 1000 -> WITHIN_8_S
                time >= 6 * 1000 -> WITHIN_7_S
                time >= 5 * 1000 -> WITHIN_6_S
                // Below 5 s the buckets shrink to 500 ms steps, so 4500 to 4999 gives WITHIN_5_S.
                time >= 4500 -> WITHIN_5_S
                time >= 4 * 1000 -> WITHIN_4500_MS
                time >= 3500 -> WITHIN_4000_MS
                time >= 3 * 1000 -> WITHIN_3500_MS
                time >= 2500 -> WITHIN_3000_MS
                time >= 2 * 1000 -> WITHIN_2500_MS
                time >= 1500 -> WITHIN_2000_MS
                time >= 1000 -> WITHIN_1500_MS
                time >= 500 -> WITHIN_1000_MS
                time >= 200 -> WITHIN_500_MS
                time >= 100 -> WITHIN_200_MS
                time >= 50 -> WITHIN_100_MS
                // Exactly 10 gives WITHIN_50_MS. Zero and negative values fall through to
                // WITHIN_10_MS.
                time >= 10 -> WITHIN_50_MS
                else -> WITHIN_10_MS
            }
    }
}
