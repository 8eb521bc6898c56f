package de.jaltetor.one.util.helper

import com.prirador.shared.domain.repository.MetaRepository
import com.prirador.shared.utils.extensions.toUriOrNull
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.LinkType

/**
 * Tells the publisher's own links from other ones.
 */
object InternalLinkHelper : KoinComponent {

    /**
     * Resolved through Koin on first use; the stage itself is read again on every call.
     */
    private val metaRepository: MetaRepository by inject()

    /**
     * Links on the hosts of the current stage (its mobile web and gateway URLs) are INTERNAL,
     * other http(s) links open in the in-app browser and any other scheme (mailto:, tel:, ...) or
     * an unparsable link opens outside the app.
     */
    fun determineLinkTypeWiwo(url: String): LinkType {
        val uri = url.toUriOrNull() ?: return LinkType.EXTERNAL
        val stage = metaRepository.getStage()
        // Only the hosts are compared, so the scheme, port and path of the stage URLs do not
        // matter. A stage URL without a host is dropped.
        val ownHosts = listOf(stage.mobileWebUrl, stage.gatewayUrl).mapNotNull { it.toUriOrNull()?.host }
        val host: String? = uri.host
        return when {
            // Own hosts are checked before the scheme, so an internal http link never goes to the
            // in-app browser.
            host != null && host in ownHosts -> LinkType.INTERNAL
            uri.scheme == "http" || uri.scheme == "https" -> LinkType.IN_APP_BROWSER
            else -> LinkType.EXTERNAL
        }
    }

    fun shouldBeOpenedInExternalBrowser(url: String): Boolean = determineLinkTypeWiwo(url) == LinkType.EXTERNAL

    /**
     * An article link is one of the publisher's own links ending in the article's numeric id,
     * e.g. ".../some-title/300103.html".
     */
    fun isArticleLink(url: String): Boolean =
        determineLinkTypeWiwo(url) == LinkType.INTERNAL && parseCmsId(url) != null

    /**
     * Group 1 is the trailing digits of the last path segment, with or without ".html". For
     * example, "300103.html" and "title-300103" both give "300103", while "abc" gives null.
     */
    fun parseCmsId(url: String): String? =
        url.toUriOrNull()?.lastPathSegment?.let { Regex("(\\d+)(\\.html)?$").find(it) }?.groupValues?.get(1)
}
