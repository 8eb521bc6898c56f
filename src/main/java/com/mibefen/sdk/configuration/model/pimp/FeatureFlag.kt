/*
 * Immutable record pairing a named feature with two separate booleans, publisherFlag and
 * featureFlag; toJSON writes all three under their property names.
 */
package com.mibefen.sdk.configuration.model.pimp

import p.haeg.adnetwork.JsonSerializable
import p.haeg.adnetwork.RequestBody

data class FeatureFlag(
    val name: String,
    val publisherFlag: Boolean,
    val featureFlag: Boolean
) : JsonSerializable {
    override fun toJSON(): RequestBody {
        return RequestBody()
            .put("name", name)
            .put("publisherFlag", publisherFlag)
            .put("featureFlag", featureFlag)
    }
}
