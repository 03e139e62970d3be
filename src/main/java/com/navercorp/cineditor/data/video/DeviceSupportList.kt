/*
 * Decides whether a video of a given pixel count can be handled on the current device by matching
 * the upper-cased Build.MODEL against prefix tables. Callers pass a path, a pixel count and a
 * check mode. A path registered through addSupportFile is accepted before the model is looked at,
 * and so is any count below 1920×1080. BLACK_LIST mode accepts unless a matching entry sets a
 * limit the count reaches, while WHITE_LIST mode rejects unless a matching entry lists the exact
 * count. The path cache is process-wide state in this singleton and is only ever appended to.
 */
package com.navercorp.cineditor.data.video

import android.os.Build

object DeviceSupportList {
    /**
     * Each constant is a width times height product, so sizes are compared as pixel counts only:
     * 3840 * 2160 is 8294400 and 1920 * 1080 is 2073600, and two sizes with the same product
     * cannot be told apart.
     */
    private const val resolution_3840x2160 = 3840 * 2160
    private const val resolution_2560x1440 = 2560 * 1440
    private const val resolution_2460x1080 = 2460 * 1080
    private const val resolution_2400x1080 = 2400 * 1080
    private const val resolution_2352x1088 = 2352 * 1088
    private const val resolution_2288x1080 = 2288 * 1080
    private const val resolution_2268x1080 = 2268 * 1080
    private const val resolution_2224x1080 = 2224 * 1080
    private const val resolution_2160x1080 = 2160 * 1080
    private const val resolution_1920x1080 = 1920 * 1080

    /**
     * Paths recorded here bypass every model check in isSupportedDevice. The list is never cleared
     * or deduplicated, so adding a path twice stores it twice, and lookups stay linear in its
     * length.
     */
    private val supportedFilePathCache = mutableListOf<String>()

    /**
     * Marks a path as accepted for the rest of the process, whatever resolution is later passed
     * with it.
     */
    fun addSupportFile(path: String) {
        supportedFilePathCache.add(path)
    }

    /**
     * Selects which table isSupportedDevice consults and what it returns when no model prefix
     * decides: true for BLACK_LIST, false for WHITE_LIST.
     */
    enum class Check {
        BLACK_LIST, WHITE_LIST
    }

    /**
     * The resolution argument is compared against the products above, so it must be a pixel count
     * rather than a width or height alone.
     */
    fun isSupportedDevice(path: String, resolution: Int, checkType: Check): Boolean {
        val amount = resolution
        val threshold = resolution_1920x1080
        // Counts strictly below 2073600 pass for any model, while exactly 2073600 goes on to the
        // table lookup. A cached path also passes even when its count would be rejected below.
        if (amount < threshold || supportedFilePathCache.contains(path)) {
            return true
        }

        // Upper-casing lets lower-case model strings match the upper-case table keys. Keys match
        // as prefixes, so a model such as SM-G960F is found under SM-G960.
        val model = Build.MODEL.toUpperCase()
        // Each branch returns its default only when its loop finds no deciding match; a match
        // returns from the function directly inside the loop.
        return when (checkType) {
            Check.BLACK_LIST -> {
                for ((key, value) in blackList) {
                    // An entry's value is the smallest count it rejects. For a model starting with
                    // SM-G960, 8294400 returns false, while 3686400 for 2560×1440 is below the
                    // limit and, with no other match, falls through to true. LG-D821 is limited at
                    // 2073600, so every count that reaches this loop is rejected for it.
                    if (model.startsWith(key) && amount >= value) {
                        return false
                    }
                }
                // Models with no matching prefix are accepted in this mode.
                true
            }
            Check.WHITE_LIST -> {
                for ((key, value) in whiteList) {
                    // Membership is exact, not a range. For a model starting with LM-V500, 2449440
                    // for 2268×1080 is listed and returns true, while 3686400 for 2560×1440 is not
                    // and, without another matching prefix, ends in false.
                    if (model.startsWith(key) && amount in value) {
                        return true
                    }
                }
                // Unknown models are rejected in this mode, and so is LG-D821, whose list is
                // empty.
                false
            }
        }
    }

    /**
     * Each key is a model prefix and each value the pixel count from which that model is rejected
     * in BLACK_LIST mode. mapOf keeps insertion order, but any match with a large enough count
     * returns false, so the order does not change the result.
     */
    private val blackList: Map<String, Int> = mapOf("LM-G820" to resolution_3840x2160,
                                                                               "LM-V409" to resolution_3840x2160,
                                                                               "LM-G710" to resolution_3840x2160,
                                                                               "SM-G960" to resolution_3840x2160,
                                                                               "LGM-G600" to resolution_3840x2160,
                                                                               "LGM-V300" to resolution_3840x2160,
                                                                               "SM-N935" to resolution_3840x2160,
                                                                               "SM-G935" to resolution_3840x2160,
                                                                               "SM-G930" to resolution_3840x2160,
                                                                               "LG-F700" to resolution_3840x2160,
                                                                               "LG-D821" to resolution_1920x1080,
                                                                               "LG-F500" to resolution_3840x2160,
                                                                               "G110" to resolution_3840x2160,
                                                                               "SM-T835" to resolution_3840x2160,
                                                                               "SM-T820" to resolution_3840x2160)


    /**
     * Each key is a model prefix and each value the exact pixel counts accepted in WHITE_LIST
     * mode. A few lists hold bare numbers instead of the named constants, and these are compared
     * the same way. Because any listed match returns true at once, a model matching several
     * prefixes is accepted if any of their lists contains the count.
     */
    private val whiteList: Map<String, List<Int>> = mapOf("SM-F900" to listOf(resolution_1920x1080,
                                                                        resolution_3840x2160),
                                                    "LM-V500" to listOf(resolution_1920x1080,
                                                                        resolution_3840x2160,
                                                                        resolution_2268x1080),
                                                    "SM-G977" to listOf(resolution_1920x1080,
                                                                        resolution_3840x2160,
                                                                        resolution_2288x1080),
                                                    "LM-G820" to listOf(resolution_1920x1080),
                                                    "SM-G970" to listOf(resolution_1920x1080,
                                                                        resolution_3840x2160,
                                                                        resolution_2288x1080),
                                                    "SM-G975" to listOf(resolution_1920x1080,
                                                                        resolution_3840x2160,
                                                                        resolution_2288x1080),
                                                    "SM-G965" to listOf(resolution_1920x1080,
                                                                        resolution_2560x1440,
                                                                        resolution_3840x2160,
                                                                        resolution_2224x1080),
                                                    "SM-G887" to listOf(resolution_1920x1080,
                                                                        resolution_3840x2160,
                                                                        resolution_2352x1088),
                                                    "LM-V409" to listOf(resolution_1920x1080,
                                                                        resolution_2268x1080),
                                                    "SM-N960" to listOf(resolution_1920x1080,
                                                                        resolution_2560x1440,
                                                                        resolution_3840x2160,
                                                                        resolution_2224x1080),
                                                    "LM-G710" to listOf(resolution_1920x1080,
                                                                        resolution_2268x1080),
                                                    "SM-G960" to listOf(resolution_1920x1080,
                                                                        resolution_2560x1440,
                                                                        resolution_2224x1080),
                                                    "LGM-G600" to listOf(resolution_1920x1080,
                                                                         resolution_2160x1080),
                                                    "LGM-V300" to listOf(resolution_1920x1080,
                                                                         resolution_2160x1080),
                                                    "SM-N950" to listOf(resolution_1920x1080,
                                                                        resolution_2560x1440,
                                                                        resolution_3840x2160,
                                                                        resolution_2224x1080),
                                                    "SM-G950" to listOf(resolution_1920x1080,
                                                                        resolution_2560x1440,
                                                                        resolution_3840x2160),
                                                    "SM-G955" to listOf(resolution_1920x1080,
                                                                        resolution_2560x1440,
                                                                        resolution_3840x2160),
                                                    "SM-N935" to listOf(resolution_1920x1080,
                                                                        resolution_2560x1440),
                                                    "SM-G935" to listOf(resolution_1920x1080,
                                                                        resolution_2560x1440),
                                                    "SM-G930" to listOf(resolution_1920x1080,
                                                                        resolution_2560x1440),
                                                    "LG-F700" to listOf(resolution_1920x1080),
                                                    "SM-G928" to listOf(resolution_1920x1080,
                                                                        resolution_2560x1440,
                                                                        resolution_3840x2160),
                                                    "LG-D821" to listOf<Int>(),
                                                    "SM-N920" to listOf(resolution_1920x1080,
                                                                        resolution_2560x1440,
                                                                        resolution_3840x2160),
                                                    "LG-F500" to listOf(resolution_1920x1080),
                                                    "G110" to listOf(resolution_1920x1080),
                                                    "SM-T835" to listOf(resolution_1920x1080,
                                                                        resolution_2560x1440),
                                                    "SM-T820" to listOf(resolution_1920x1080,
                                                                        resolution_2560x1440),
                                                    "SM-T813" to listOf(resolution_1920x1080),
                                                    "SM-P580" to listOf(resolution_1920x1080),
                                                    "SM-G980" to listOf(resolution_1920x1080,
                                                                        2592000,
                                                                        resolution_3840x2160),
                                                    "SM-G981" to listOf(resolution_1920x1080,
                                                                        2592000,
                                                                        resolution_3840x2160),
                                                    "SM-G985" to listOf(resolution_1920x1080,
                                                                        2592000,
                                                                        resolution_3840x2160),
                                                    "SM-G986" to listOf(resolution_1920x1080,
                                                                        2592000,
                                                                        resolution_3840x2160),
                                                    "SM-N970" to listOf(resolution_1920x1080,
                                                                        2471040,
                                                                        resolution_3840x2160),
                                                    "SM-N971" to listOf(resolution_1920x1080,
                                                                        2471040,
                                                                        resolution_3840x2160),
                                                    "SM-N975" to listOf(resolution_1920x1080,
                                                                        2471040,
                                                                        resolution_3840x2160),
                                                    "SM-N976" to listOf(resolution_1920x1080,
                                                                        2471040,
                                                                        resolution_3840x2160),
                                                    "LM-G900" to listOf(resolution_1920x1080,
                                                                        resolution_2460x1080)
    )
}
