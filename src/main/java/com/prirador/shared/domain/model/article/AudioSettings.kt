/*
 * Wraps the single non-null audiohubProduction flag that ArticleMetaInfo carries.
 */
package com.prirador.shared.domain.model.article

data class AudioSettings(
    val audiohubProduction: Boolean
)
