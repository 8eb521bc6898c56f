/*
 * Holds web screen state in a single StateFlow and answers URL classification questions for a
 * WebView host. Most URL checks delegate to helper objects, but social embed detection parses the
 * URL itself. State changes come from the setters, from iframe resize messages, and from
 * refreshAuth. refreshAuth refetches remote secrets and sets authChanged when the stored
 * basic-auth credentials differ afterwards. The host clears that flag with resetState once it has
 * acted on it. openExternalLink reads the stored url to choose a tracking placement.
 */
package unnamed

import android.content.Context
import android.webkit.WebSettings
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.repository.MetaRepository
import com.prirador.shared.utils.extensions.getQueryParameterOrNull
import com.prirador.shared.utils.extensions.getStringOrNull
import com.prirador.shared.utils.extensions.containsAnyOf
import com.prirador.shared.utils.extensions.toUriOrNull
import com.prirador.shared.utils.extensions.compose.dpToPx
import de.jaltetor.one.ui._common.WiWoWebViewActivity
import de.jaltetor.one.util.controller.ExternalLinkController
import de.jaltetor.one.util.extensions.isLiveBlogUrl
import de.jaltetor.one.util.helper.BoerseUrlMatcher
import de.jaltetor.one.util.helper.InternalLinkHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.math.roundToInt

class WebViewModel(
    private val trackingHelper: AnalyticsTracker,
    private val metaRepository: MetaRepository,
    private val preferencesDataSource: PreferencesDataSource
): ViewModel() {

    private val uiState = MutableStateFlow(WebViewState())
    /**
     * Keeps only one refresh running: each refreshAuth call cancels the previous job before
     * launching a new one.
     */
    private var authJob: Job? = null
    val uiStateFlow = uiState.asStateFlow()

    fun isBoerseUrl(url: String): Boolean {
        return BoerseUrlMatcher.isBoerseUrl(url)
    }

    fun isExternalBrowserUrl(url: String): Boolean {
        return InternalLinkHelper.shouldBeOpenedInExternalBrowser(url)
    }

    fun isArticleUrl(url: String): Boolean {
        return InternalLinkHelper.isArticleLink(url)
    }

    fun isSocialEmbedUrl(url: String): Boolean {
        val uri = url.toUriOrNull() ?: return false

        // Only URLs on the embed host are inspected further. Their url query parameter must parse
        // to a host containing one of the listed names. A missing parameter or an unparsable URL
        // gives false.
        return if (uri.host != SocialEmbedHost.PRIRADOR_EMBED.value) {
            false
        } else {
            val embeddedUrl = uri.getQueryParameterOrNull(key = "url")
            val embeddedHost = embeddedUrl?.toUriOrNull()?.host

            embeddedHost?.containsAnyOf(list = listOf("x.com", "twitter.com", "instagram.com")) == true
        }
    }

    fun resetState() {
        uiState.update {
            it.copy(authChanged = false)
        }
    }

    fun openExternalLink(context: Context, targetUrl: String, hostingUrl: String?) {
        // An explicit hosting URL takes precedence over the stored url. Its last path segment is
        // compared with the topic page path stripped of its leading slash.
        val url = hostingUrl ?: uiStateFlow.value.url
        val path = url?.toUriOrNull()?.pathSegments?.lastOrNull()
        val source = if (path == DeepLinkTarget.TOPIC_PAGE.path?.removePrefix("/")) {
            EventValue.EventPlacementBoerseTopicPage
        } else {
            EventValue.EventPlacementBoerseContent
        }

        ExternalLinkController.openExternalLink(
            context = context,
            externalUrl = targetUrl,
            hbEventPlacement = source,
        )
        // Closes the web view activity only when no hosting URL was given, meaning the link came
        // from the page itself.
        if (hostingUrl.isNullOrBlank() && context is WiWoWebViewActivity) context.finish()
    }

    fun extractCmsId(url: String): String? {
        return InternalLinkHelper.parseCmsId(url)
    }

    fun refreshAuth(ownfigSpace: String) {
        authJob?.cancel()
        authJob = viewModelScope.launch {
            // Credentials are read before the fetch and again after success, so authChanged
            // reflects whether the fetch changed them.
            val oldCredentials = preferencesDataSource.getWebBasicAuth()

            // Only the first emission of the secrets flow is awaited. An error is logged and
            // leaves the state untouched.
            when (val response = metaRepository.getOwnfigSecrets(packageName = ownfigSpace).first()) {
                is Resource.Success -> uiState.update {
                    val newCredentials = preferencesDataSource.getWebBasicAuth()
                    it.copy(authChanged = oldCredentials != newCredentials)
                }

                is Resource.Error -> AppLogger.e("Failed to refresh web auth via ownfig")
            }
        }
    }

    fun setInAppMessage(isInAppMessage: Boolean) {
        uiState.update {
            it.copy(inAppMessage = isInAppMessage)
        }
    }

    fun updateState(state: ViewState) {
        uiState.update {
            it.copy(state = state)
        }
    }

    fun setUrl(url: String?) {
        uiState.update {
            it.copy(url = url)
        }
    }

    fun reportError(context: Context, errorCode: Int?, url: String) {
        trackingHelper.trackErrorPage(
            context = context,
            errorCode = errorCode,
            url = url,
        )
    }

    fun handleResizeMessage(json: JSONObject) {
        // Messages with another action, or with a missing or non-numeric height, are ignored.
        if (json.getStringOrNull(name = "action") != "resizeIframe") return

        val height = json.getStringOrNull(name = "height")?.toDoubleOrNull() ?: return

        // Example: a height of "120.6" rounds to 121 dp before conversion to pixels. Zero or
        // negative heights leave the state unchanged.
        if (height > 0) {
            val heightPx = height.roundToInt().dpToPx()
            uiState.update { it.copy(height = heightPx.toInt()) }
        }
    }

    /**
     * Live blogs change while they are read, so they are never taken from the cache.
     */
    fun getCacheMode(url: String): Int =
        if (url.isLiveBlogUrl) WebSettings.LOAD_NO_CACHE else WebSettings.LOAD_DEFAULT

    fun getContentType(url: String): Int {
        // Uses the same live blog test as getCacheMode: 2 for live blogs, 1 for everything else.
        return if (url.isLiveBlogUrl) 2 else 1
    }
}
