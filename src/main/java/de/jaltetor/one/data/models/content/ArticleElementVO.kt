/*
 * One article element with a nullable type tag and an untyped data map whose @RawValue values must
 * be parcel-writable.
 */
package de.jaltetor.one.data.models.content

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

@Parcelize
data class ArticleElementVO(
    val type: String?,
    val data: Map<String, @RawValue Any>?
) : Parcelable
