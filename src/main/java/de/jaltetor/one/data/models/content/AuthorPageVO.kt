package de.jaltetor.one.data.models.content

import android.os.Parcelable
import com.prirador.shared.domain.model.article.TeaserArticle
import kotlinx.parcelize.Parcelize

@Parcelize
data class AuthorPageVO(
    val title: String,
    val jobTitle: String?,
    val imageUrl: String?,
    val teaserText: String?,
    val url: String,
    val teaser: List<TeaserArticle>,
    val socialMediaLinks: SocialMediaLinks
) : Parcelable
