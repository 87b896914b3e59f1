/*
 * Maps raw exposure readings to string resource IDs for display. ISO and shutter values fall into
 * contiguous half-open bands, EV list indices match one by one, and each function returns -1 when
 * nothing matches. The three functions share no state, so they can be called in any order, and
 * @JvmStatic exposes them to Java as static methods. Each one is an if-else chain tested from the
 * lowest band up. The first band whose lower bound is at most the input and whose upper bound is
 * above it decides the resource.
 */
package com.velnenor.photopro.util

import com.velnenor.photopro.R

/**
 * Utility class for resource converter.
 */
class ResourceConvertUtils {
    /**
     * Every function is a companion member. No state is kept here, so each result depends only on
     * the argument.
     */
    companion object {

        /**
         * Convert from ISO value to the helped resource.
         *
         * @param inputIso The ISO value.
         * @return The resource of helped ISO text.
         */
        @JvmStatic
        fun convertIso(inputIso: Int): Int {
            // 39 bands run back to back from 8 up to 71272 with no gaps, each lower bound equal to
            // the previous upper bound, so every input in that span maps to exactly one resource.
            // Example: 100 fails the first ten tests and matches 90 <= 100 < 113, giving iso_100.
            return if (8 <= inputIso && inputIso < 12) {
                R.string.photopro_strings_iso_10_txt

            } else if (12 <= inputIso && inputIso < 15) {
                // A band boundary belongs to the upper band: 12 returns iso_12 here, while 11
                // still returned iso_10 above.
                R.string.photopro_strings_iso_12_txt

            } else if (15 <= inputIso && inputIso < 18) {
                R.string.photopro_strings_iso_16_txt

            } else if (18 <= inputIso && inputIso < 23) {
                R.string.photopro_strings_iso_20_txt

            } else if (23 <= inputIso && inputIso < 29) {
                // The number in each returned resource name lies inside its own band, for example
                // 25 within 23 to 28 here. Moving a bound can break that pairing.
                R.string.photopro_strings_iso_25_txt

            } else if (29 <= inputIso && inputIso < 36) {
                R.string.photopro_strings_iso_32_txt

            } else if (36 <= inputIso && inputIso < 45) {
                // Example: 40 passes 36 <= 40 < 45 and returns iso_40. 36 itself also lands here,
                // while 35 stays with iso_32.
                R.string.photopro_strings_iso_40_txt

            } else if (45 <= inputIso && inputIso < 57) {
                R.string.photopro_strings_iso_50_txt

            } else if (57 <= inputIso && inputIso < 72) {
                R.string.photopro_strings_iso_64_txt

            } else if (72 <= inputIso && inputIso < 90) {
                R.string.photopro_strings_iso_80_txt

            } else if (90 <= inputIso && inputIso < 113) {
                // Input 112 still lands here because the bound 113 is exclusive; 113 moves on to
                // iso_125.
                R.string.photopro_strings_iso_100_txt

            } else if (113 <= inputIso && inputIso < 142) {
                R.string.photopro_strings_iso_125_txt

            } else if (142 <= inputIso && inputIso < 179) {
                R.string.photopro_strings_iso_160_txt

            } else if (179 <= inputIso && inputIso < 225) {
                R.string.photopro_strings_iso_200_txt

            } else if (225 <= inputIso && inputIso < 283) {
                R.string.photopro_strings_iso_250_txt

            } else if (283 <= inputIso && inputIso < 357) {
                R.string.photopro_strings_iso_320_txt

            } else if (357 <= inputIso && inputIso < 450) {
                R.string.photopro_strings_iso_400_txt

            } else if (450 <= inputIso && inputIso < 566) {
                R.string.photopro_strings_iso_500_txt

            } else if (566 <= inputIso && inputIso < 713) {
                R.string.photopro_strings_iso_640_txt

            } else if (713 <= inputIso && inputIso < 891) {
                R.string.photopro_strings_iso_800_txt

            } else if (891 <= inputIso && inputIso < 1123) {
                // Band widths grow with the value. Here 891 to 1122 covers 232 inputs, against 4
                // inputs for 8 to 11 at the bottom.
                R.string.photopro_strings_iso_1000_txt

            } else if (1123 <= inputIso && inputIso < 1415) {
                R.string.photopro_strings_iso_1250_txt

            } else if (1415 <= inputIso && inputIso < 1783) {
                R.string.photopro_strings_iso_1600_txt

            } else if (1783 <= inputIso && inputIso < 2246) {
                // Example: 2000 passes 1783 <= 2000 < 2246, giving iso_2000.
                R.string.photopro_strings_iso_2000_txt

            } else if (2246 <= inputIso && inputIso < 2829) {
                R.string.photopro_strings_iso_2500_txt

            } else if (2829 <= inputIso && inputIso < 3565) {
                R.string.photopro_strings_iso_3200_txt

            } else if (3565 <= inputIso && inputIso < 4491) {
                // Example: 4000 passes 3565 <= 4000 < 4491 and returns iso_4000. Every earlier
                // test fails because each earlier upper bound is at most 3565.
                R.string.photopro_strings_iso_4000_txt

            } else if (4491 <= inputIso && inputIso < 5658) {
                R.string.photopro_strings_iso_5000_txt

            } else if (5658 <= inputIso && inputIso < 7128) {
                R.string.photopro_strings_iso_6400_txt

            } else if (7128 <= inputIso && inputIso < 8910) {
                R.string.photopro_strings_iso_8000_txt

            } else if (8910 <= inputIso && inputIso < 11226) {
                // From here the bands span thousands of inputs: iso_10000 takes 8910 through
                // 11225.
                R.string.photopro_strings_iso_10000_txt

            } else if (11226 <= inputIso && inputIso < 14143) {
                R.string.photopro_strings_iso_12800_txt

            } else if (14143 <= inputIso && inputIso < 17819) {
                R.string.photopro_strings_iso_16000_txt

            } else if (17819 <= inputIso && inputIso < 22450) {
                R.string.photopro_strings_iso_20000_txt

            } else if (22450 <= inputIso && inputIso < 28285) {
                // The 25600 label covers 22450 through 28284.
                R.string.photopro_strings_iso_25600_txt

            } else if (28285 <= inputIso && inputIso < 35637) {
                R.string.photopro_strings_iso_32000_txt

            } else if (35637 <= inputIso && inputIso < 44899) {
                R.string.photopro_strings_iso_40000_txt

            } else if (44899 <= inputIso && inputIso < 56570) {
                R.string.photopro_strings_iso_51200_txt

            } else if (56570 <= inputIso && inputIso < 71273) {
                // Last band: 71272 is the highest input that yields a resource. 71273 and above
                // fall through, and so do inputs below 8, including 0 and negatives. All of these
                // return -1, which a caller has to test for before using the result as a resource
                // ID.
                R.string.photopro_strings_iso_64000_txt

            } else {
                -1
            }

        }

        /**
         * Convert from EV list index to the helped resource.
         *
         * @param inputEv The index of EV list.
         * @return The resource of helped EV text.
         */
        @JvmStatic
        fun convertEv(inputEv: Int): Int {
            // The input is an Int, so each test spans exactly one integer, and the chain of 13
            // ranges acts as an exact match on -6 through 6. Example: -2 fails the tests for -6 to
            // -3 and passes -2 <= -2 < -1, giving negative_07.
            return if (-6 <= inputEv && inputEv < -5) {
                R.string.photopro_strings_exposure_value_negative_20_txt

            } else if (-5 <= inputEv && inputEv < -4) {
                R.string.photopro_strings_exposure_value_negative_17_txt

            } else if (-4 <= inputEv && inputEv < -3) {
                R.string.photopro_strings_exposure_value_negative_13_txt

            } else if (-3 <= inputEv && inputEv < -2) {
                R.string.photopro_strings_exposure_value_negative_10_txt

            } else if (-2 <= inputEv && inputEv < -1) {
                R.string.photopro_strings_exposure_value_negative_07_txt

            } else if (-1 <= inputEv && inputEv < 0) {
                // The -1 here is an index, not the no-match result: it returns negative_03.
                R.string.photopro_strings_exposure_value_negative_03_txt

            } else if (0 <= inputEv && inputEv < 1) {
                // Index 0 is the only one mapped to positive_negative_0. Negative indices pick
                // negative_ resources and positive ones pick positive_ resources, with the numbers
                // in the names symmetric around 0.
                R.string.photopro_strings_exposure_value_positive_negative_0_txt

            } else if (1 <= inputEv && inputEv < 2) {
                R.string.photopro_strings_exposure_value_positive_03_txt

            } else if (2 <= inputEv && inputEv < 3) {
                R.string.photopro_strings_exposure_value_positive_07_txt

            } else if (3 <= inputEv && inputEv < 4) {
                R.string.photopro_strings_exposure_value_positive_10_txt

            } else if (4 <= inputEv && inputEv < 5) {
                R.string.photopro_strings_exposure_value_positive_13_txt

            } else if (5 <= inputEv && inputEv < 6) {
                R.string.photopro_strings_exposure_value_positive_17_txt

            } else if (6 <= inputEv && inputEv < 7) {
                // 6 is the highest index mapped. 7 and above, like -7 and below, return -1 from
                // the else branch.
                R.string.photopro_strings_exposure_value_positive_20_txt

            } else {
                -1
            }
        }

        /**
         * Convert from Shutter Speed value to the helped resource.
         *
         * @param inputSs The Shutter Speed value.
         * @return The resource of helped Shutter Speed text.
         */
        @JvmStatic
        fun convertSs(inputSs: Long): Int {
            // Inputs 1 to 6 are matched one by one with hex literals equal to 1L through 6L. From
            // 7 on, half-open Long bands take over, so 0 and negative values reach no branch and
            // return -1.
            return if (inputSs == 0x01L) {
                // Input 1 is the smallest value that yields a resource.
                R.string.photopro_strings_shutter_speed_denominator_1000000_txt

            } else if (inputSs == 0x02L) {
                R.string.photopro_strings_shutter_speed_denominator_400000_txt

            } else if (inputSs == 0x03L) {
                R.string.photopro_strings_shutter_speed_denominator_320000_txt

            } else if (inputSs == 0x04L) {
                R.string.photopro_strings_shutter_speed_denominator_250000_txt

            } else if (inputSs == 0x05L) {
                R.string.photopro_strings_shutter_speed_denominator_200000_txt

            } else if (inputSs == 0x06L) {
                R.string.photopro_strings_shutter_speed_denominator_160000_txt

            } else if (7L <= inputSs && inputSs < 9L) {
                R.string.photopro_strings_shutter_speed_denominator_125000_txt

            } else if (9L <= inputSs && inputSs < 11L) {
                R.string.photopro_strings_shutter_speed_denominator_100000_txt

            } else if (11L <= inputSs && inputSs < 14L) {
                R.string.photopro_strings_shutter_speed_denominator_80000_txt

            } else if (14L <= inputSs && inputSs < 18L) {
                R.string.photopro_strings_shutter_speed_denominator_64000_txt

            } else if (18L <= inputSs && inputSs < 22L) {
                R.string.photopro_strings_shutter_speed_denominator_50000_txt

            } else if (22L <= inputSs && inputSs < 28L) {
                R.string.photopro_strings_shutter_speed_denominator_40000_txt

            } else if (28L <= inputSs && inputSs < 36L) {
                R.string.photopro_strings_shutter_speed_denominator_32000_txt

            } else if (36L <= inputSs && inputSs < 45L) {
                R.string.photopro_strings_shutter_speed_denominator_25000_txt

            } else if (45L <= inputSs && inputSs < 57L) {
                R.string.photopro_strings_shutter_speed_denominator_20000_txt

            } else if (57L <= inputSs && inputSs < 71L) {
                R.string.photopro_strings_shutter_speed_denominator_16000_txt

            } else if (71L <= inputSs && inputSs < 89L) {
                R.string.photopro_strings_shutter_speed_denominator_12500_txt

            } else if (89L <= inputSs && inputSs < 112L) {
                // Across the denominator_ resources, the number in the name shrinks as the input
                // grows: from 125000 at 7 down to 3 for 282800 through 356399.
                R.string.photopro_strings_shutter_speed_denominator_10000_txt

            } else if (112L <= inputSs && inputSs < 141L) {
                R.string.photopro_strings_shutter_speed_denominator_8000_txt

            } else if (141L <= inputSs && inputSs < 178L) {
                R.string.photopro_strings_shutter_speed_denominator_6400_txt

            } else if (178L <= inputSs && inputSs < 225L) {
                R.string.photopro_strings_shutter_speed_denominator_5000_txt

            } else if (225L <= inputSs && inputSs < 283L) {
                R.string.photopro_strings_shutter_speed_denominator_4000_txt

            } else if (283L <= inputSs && inputSs < 356L) {
                R.string.photopro_strings_shutter_speed_denominator_3200_txt

            } else if (356L <= inputSs && inputSs < 449L) {
                R.string.photopro_strings_shutter_speed_denominator_2500_txt

            } else if (449L <= inputSs && inputSs < 566L) {
                R.string.photopro_strings_shutter_speed_denominator_2000_txt

            } else if (566L <= inputSs && inputSs < 713L) {
                R.string.photopro_strings_shutter_speed_denominator_1600_txt

            } else if (713L <= inputSs && inputSs < 891L) {
                R.string.photopro_strings_shutter_speed_denominator_1250_txt

            } else if (891L <= inputSs && inputSs < 1122L) {
                // Example: 1000 fails every earlier test and passes 891 <= 1000 < 1122, returning
                // denominator_1000.
                R.string.photopro_strings_shutter_speed_denominator_1000_txt

            } else if (1122L <= inputSs && inputSs < 1414L) {
                R.string.photopro_strings_shutter_speed_denominator_800_txt

            } else if (1414L <= inputSs && inputSs < 1782L) {
                R.string.photopro_strings_shutter_speed_denominator_640_txt

            } else if (1782L <= inputSs && inputSs < 2245L) {
                // 2000 passes 1782 <= 2000 < 2245 here and returns denominator_500. The same
                // number therefore maps to unrelated labels in convertIso and convertSs.
                R.string.photopro_strings_shutter_speed_denominator_500_txt

            } else if (2245L <= inputSs && inputSs < 2828L) {
                R.string.photopro_strings_shutter_speed_denominator_400_txt

            } else if (2828L <= inputSs && inputSs < 3564L) {
                R.string.photopro_strings_shutter_speed_denominator_320_txt

            } else if (3564L <= inputSs && inputSs < 4490L) {
                R.string.photopro_strings_shutter_speed_denominator_250_txt

            } else if (4490L <= inputSs && inputSs < 5657L) {
                R.string.photopro_strings_shutter_speed_denominator_200_txt

            } else if (5657L <= inputSs && inputSs < 7127L) {
                R.string.photopro_strings_shutter_speed_denominator_160_txt

            } else if (7127L <= inputSs && inputSs < 8910L) {
                R.string.photopro_strings_shutter_speed_denominator_125_txt

            } else if (8910L <= inputSs && inputSs < 11220L) {
                R.string.photopro_strings_shutter_speed_denominator_100_txt

            } else if (11220L <= inputSs && inputSs < 14140L) {
                R.string.photopro_strings_shutter_speed_denominator_80_txt

            } else if (14140L <= inputSs && inputSs < 17820L) {
                // Example: 15000 passes 14140 <= 15000 < 17820 and returns denominator_60.
                R.string.photopro_strings_shutter_speed_denominator_60_txt

            } else if (17820L <= inputSs && inputSs < 22450L) {
                R.string.photopro_strings_shutter_speed_denominator_50_txt

            } else if (22450L <= inputSs && inputSs < 28280L) {
                R.string.photopro_strings_shutter_speed_denominator_40_txt

            } else if (28280L <= inputSs && inputSs < 35640L) {
                R.string.photopro_strings_shutter_speed_denominator_30_txt

            } else if (35640L <= inputSs && inputSs < 44900L) {
                R.string.photopro_strings_shutter_speed_denominator_25_txt

            } else if (44900L <= inputSs && inputSs < 56570L) {
                R.string.photopro_strings_shutter_speed_denominator_20_txt

            } else if (56570L <= inputSs && inputSs < 71270L) {
                R.string.photopro_strings_shutter_speed_denominator_15_txt

            } else if (71270L <= inputSs && inputSs < 89100L) {
                R.string.photopro_strings_shutter_speed_denominator_13_txt

            } else if (89100L <= inputSs && inputSs < 112200L) {
                R.string.photopro_strings_shutter_speed_denominator_10_txt

            } else if (112200L <= inputSs && inputSs < 141400L) {
                // denominator_8 covers 112200 through 141399.
                R.string.photopro_strings_shutter_speed_denominator_8_txt

            } else if (141400L <= inputSs && inputSs < 178200L) {
                R.string.photopro_strings_shutter_speed_denominator_6_txt

            } else if (178200L <= inputSs && inputSs < 224500L) {
                R.string.photopro_strings_shutter_speed_denominator_5_txt

            } else if (224500L <= inputSs && inputSs < 282800L) {
                R.string.photopro_strings_shutter_speed_denominator_4_txt

            } else if (282800L <= inputSs && inputSs < 356400L) {
                R.string.photopro_strings_shutter_speed_denominator_3_txt

            } else if (356400L <= inputSs && inputSs < 449000L) {
                // From 356400 on, the resources switch from denominator_ names to shutter_speed_
                // names with decimal values, 0_4 here through 0_8 further down.
                R.string.photopro_strings_shutter_speed_0_4_txt

            } else if (449000L <= inputSs && inputSs < 565700L) {
                R.string.photopro_strings_shutter_speed_0_5_txt

            } else if (565700L <= inputSs && inputSs < 712700L) {
                R.string.photopro_strings_shutter_speed_0_6_txt

            } else if (712700L <= inputSs && inputSs < 891000L) {
                R.string.photopro_strings_shutter_speed_0_8_txt

            } else if (891000L <= inputSs && inputSs < 1122000L) {
                // 891000 through 1121999 return shutter_speed_1. This is the last band before the
                // widths jump.
                R.string.photopro_strings_shutter_speed_1_txt

            } else if (1122000L <= inputSs && inputSs < 3122000L) {
                // The top five bands are far wider: 2000000 inputs here, then 3000000, 5400000,
                // 11000000 and 14600000. Example: 5000000 passes 3122000 <= 5000000 < 6122000 in
                // the next test and returns shutter_speed_4.
                R.string.photopro_strings_shutter_speed_2_txt

            } else if (3122000L <= inputSs && inputSs < 6122000L) {
                R.string.photopro_strings_shutter_speed_4_txt

            } else if (6122000L <= inputSs && inputSs < 11522000L) {
                R.string.photopro_strings_shutter_speed_8_txt

            } else if (11522000L <= inputSs && inputSs < 22522000L) {
                // Example: 20000000 passes 11522000 <= 20000000 < 22522000 and returns
                // shutter_speed_15.
                R.string.photopro_strings_shutter_speed_15_txt

            } else if (22522000L <= inputSs && inputSs < 37122000L) {
                // The last band ends below 37122000. That value and anything larger, like 0 and
                // negatives, returns -1, so callers need to check for it before resolving the ID.
                R.string.photopro_strings_shutter_speed_30_txt

            } else {
                -1
            }
        }
    }
}
