/*
 * Defines the reasons a UAN event can carry, a case-insensitive lookup by name, and a readable
 * message for each reason. Because toString returns the lowercase constant name, find compares
 * both sides in lowercase, and UANDataHandler stores the reason in that lowercase form.
 */
package com.mibefen.sdk.engine.features.uan

enum class UANFailureReason {
    VERSION_MISMATCH,
    UNSUPPORTED_ADAPTER,
    MISSING_CONFIG,
    PUBLISHER_ADNETWORK_IGNORE,
    INTERNAL_ERROR,
    INTEGRATION_ERROR,
    UNSUPPORTED_ADNETWORK,
    UNSUPPORTED_ADFORMAT;

    companion object {
        /**
         * Matching ignores case, so "Missing_Config" finds MISSING_CONFIG; an unknown name returns
         * null.
         */
        fun find(predicate: String): UANFailureReason? {
            return UANFailureReason.values().find { it.toString().lowercase() == predicate.lowercase() }
        }
    }

    /**
     * Arguments are read by position. A missing argument is replaced by a bracketed placeholder,
     * and extra arguments are ignored. Every branch yields a string, so the result is never null
     * in practice.
     */
    fun getDescription(vararg arguments: String): String? {
        return when (this) {
            // Takes the ad network name, its current version and the supported versions. With
            // arguments ("x", "1.0"), the third value becomes "[Unknown support scope]".
            VERSION_MISMATCH -> {
                val unknownAdNetwork = "[Unknown ad network]"
                val adNetworkName =
                    arguments.getOrElse(0) { unknownAdNetwork }
                val currentVersion =
                    arguments.getOrElse(1) { "[Unknown version]" }
                val supportedVersions =
                    arguments.getOrElse(2) { "[Unknown support scope]" }

                "Version mismatch, $adNetworkName has version $currentVersion, MibeFen supports versions $supportedVersions"
            }

            UNSUPPORTED_ADAPTER -> {
                val unknownAdNetwork = "[Unknown adapter]"
                "Unsupported adapter: ${arguments.firstOrNull() ?: unknownAdNetwork}"
            }

            MISSING_CONFIG -> "Failed to load the config"

            PUBLISHER_ADNETWORK_IGNORE -> {
                val unknownAdNetwork = "[Unknown ad network]"
                "${arguments.firstOrNull() ?: unknownAdNetwork} is not added to monitored ad networks"
            }

            INTERNAL_ERROR -> "Internal error"
            INTEGRATION_ERROR -> "MibeFen SDK is not initialized"

            UNSUPPORTED_ADNETWORK -> {
                val unknownAdNetwork = "[Unknown ad network]"
                "${arguments.firstOrNull() ?: unknownAdNetwork} is not implemented yet"
            }

            UNSUPPORTED_ADFORMAT -> {
                val unknownAdFormat = "[Unknown ad format]"
                "Ad format ${arguments.firstOrNull() ?: unknownAdFormat} is not supported"
            }
        }
    }

    override fun toString(): String {
        // super.toString() is the constant's declared name, such as INTERNAL_ERROR, which is
        // returned here as "internal_error".
        return super.toString().lowercase()
    }
}
