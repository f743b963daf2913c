/*
 * Parses loose version text into major, minor and patch numbers, and orders versions by those
 * fields in that sequence. Parsing strips letters, keeps only the second word when the text has
 * spaces, matches a dotted run and falls back to splitting on underscores. Text it cannot parse
 * yields null. Equality and hashing use the same three fields, so versions that are equal also
 * compare as zero.
 */
package com.pelnolio.iotconnect.data

import logging.CrashLogger
import logging.Logger

data class SemanticVersion(
    val major: Int,
    val minor: Int,
    val patch: Int
) : Comparable<SemanticVersion> {

    companion object {
        /**
         * \w also matches underscores, which lets text such as "1_2_3" match as one run for the
         * underscore fallback.
         */
        private val versionRegex = "(\\d*\\.)*\\w+".toRegex()
        private val COMPARATOR = compareBy<SemanticVersion>({ it.major }, { it.minor }, { it.patch })

        fun fromVersionString(version: String?): SemanticVersion? {
            return try {
                if (version.isNullOrEmpty()) {
                    return null
                }

                Logger.log()

                CrashLogger.loggingInstance().logMessage("PARSE SEMANTIC VERSION $version")

                // For "Firmware V1.2.3", the second word "V1.2.3" loses its letters and gives
                // "1.2.3". The character class also strips commas.
                val mainString = if (version.contains(" ")) {
                    version.split(" ")[1].replace("[a-z,A-Z]".toRegex(), "").trim()
                } else {
                    version.replace("[a-z,A-Z]".toRegex(), "").trim()
                }

                // attempt to find a version string with major, minor and patch
                versionRegex.find(mainString, 0)?.let {
                    val versionString = mainString.substring(it.range)
                    var list = versionString.split(".")

                    // if we weren't able to parse 3 components from the section, attempt to parse by '_'
                    // delimiters, dropping empty parts
                    if (list.size < 3) {
                        // For "1_2_3", the dot split gives one part, so this split gives [1, 2,
                        // 3].
                        list = versionString.split("_").filter { it.isNotEmpty() }
                    }

                    Logger.log()

                    // "1.2" leaves two parts, and list[2] throws IndexOutOfBoundsException, which
                    // returns null. If the regex finds no match, let is skipped and the result is
                    // null.
                    SemanticVersion(
                        list[0].toInt(),
                        list[1].toInt(),
                        list[2].toInt()
                    )
                }
            } catch(err: IndexOutOfBoundsException) {
                // Index and number format errors map to null here.
                null
            } catch(err: NumberFormatException) {
                null
            }
        }
    }

    override fun compareTo(other: SemanticVersion): Int {
        return COMPARATOR.compare(this, other)
    }

    operator override fun equals(other: Any?): Boolean {
        return if (other is SemanticVersion) {
            major == other.major && minor == other.minor && patch == other.patch
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        var result = major
        result = 31 * result + minor
        result = 31 * result + patch
        return result
    }
}
