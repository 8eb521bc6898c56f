/*
 * ViewModel that turns navigation requests into deeplink URIs and passes them to a NavController.
 * Each route starts from a DeeplinkRoute URI and appends its arguments as path segments. It then
 * navigates with animation options picked by navOptionsFor. Free-form deeplink strings are handed
 * to DeeplinkHelper instead. The UI state flow holds only the core-navigation flag set through
 * setCoreNavigation.
 */
package unnamed

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.prirador.shared.domain.model.article.ArticleType
import de.jaltetor.one.R
import de.jaltetor.one.util.controller.ExternalLinkController
import de.jaltetor.one.util.helper.DeeplinkHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class DeeplinkDispatcher(
    private val articlesViewModel: ArticlesViewModel,
    private val deepLinkHelper: DeeplinkHelper,
) : ViewModel() {
    private val _uiState = MutableStateFlow(NavigationUiState())
    /**
     * Read-only view of the state; the animation choice in navOptionsFor does not read it.
     */
    val uiStateFlow: StateFlow<NavigationUiState> = _uiState.asStateFlow()

    /**
     * The core set reuses nav_enter and nav_exit for the push and pop directions alike. The
     * deeplink set uses four distinct animations.
     */
    private fun createNavOptions(isCoreNav: Boolean): NavOptions.Builder =
        NavOptions.Builder().apply {
            if (isCoreNav) {
                setEnterAnim(R.anim.nav_enter)
                setExitAnim(R.anim.nav_exit)
                setPopEnterAnim(R.anim.nav_enter)
                setPopExitAnim(R.anim.nav_exit)
            } else {
                setEnterAnim(R.anim.nav_deeplink_enter)
                setExitAnim(R.anim.nav_deeplink_exit_animation)
                setPopEnterAnim(R.anim.nav_deeplink_exit)
                setPopExitAnim(R.anim.nav_deeplink_enter_animation)
            }
        }

    /**
     * Core animations apply when the controller is not on an article destination. When it is on
     * one, the deeplink animations apply.
     */
    private fun navOptionsFor(navController: NavController): NavOptions =
        createNavOptions(
            isCoreNav =
                !articlesViewModel.isOnArticleDestination(
                    navController
                ),
        ).build()

    fun navigateToArticle(
        navController: NavController,
        cmsId: String,
        article: ArticleType? = null,
        pageFlowUtmParams: Map<String, String> = emptyMap(),
        isGiveaway: Boolean = false,
    ) {
        // The article is cached only when its detail is present; without detail, only the cmsId
        // reaches the destination.
        if (article?.detail != null) {
            articlesViewModel.addArticle(article)
        }
        // UTM params are set before navigating, even when the map is empty.
        articlesViewModel.setUtmParams(pageFlowUtmParams)

        // Segments are cmsId, then "true" or "false"; cmsId "123" without giveaway ends in
        // /123/false.
        val uriArticle =
            DeeplinkRoute.ARTICLE.toUri().buildUpon()
                .appendPath(cmsId).appendPath(isGiveaway.toString())
                .build()

        navController.navigate(uriArticle, navOptionsFor(navController))
    }

    fun navigateToAuthor(
        navController: NavController,
        name: String,
        id: String,
    ) {
        val uriAuthor =
            DeeplinkRoute.AUTHOR.toUri().buildUpon()
                .appendPath(name).appendPath(id).build()

        navController.navigate(uriAuthor, navOptionsFor(navController))
    }

    fun handleDeeplink(
        activity: Activity,
        navController: NavController,
        uri: String,
    ) {
        // The true flag is passed unchanged to the helper.
        deepLinkHelper.handleDeeplink(activity, navController, uri, true)
    }

    fun navigateToNewsticker(navController: NavController) {
        val uriNewsticker = DeeplinkRoute.NEWSTICKER.toUri()
        navController.navigate(uriNewsticker, navOptionsFor(navController))
    }

    fun navigateToPodcasts(navController: NavController) {
        val uriPodcasts = DeeplinkRoute.PODCASTS.toUri()
        navController.navigate(uriPodcasts, navOptionsFor(navController))
    }

    fun navigateToPodcastSeries(
        navController: NavController,
        openSeriesByName: String?,
    ) {
        // A null series name falls back to the plain podcasts route, the same URI
        // navigateToPodcasts uses.
        val uriSeries =
            if (openSeriesByName != null) {
                DeeplinkRoute.PODCAST_SERIES.toUri().buildUpon()
                    .appendPath(openSeriesByName).build()
            } else {
                DeeplinkRoute.PODCASTS.toUri()
            }
        navController.navigate(uriSeries, navOptionsFor(navController))
    }

    fun navigateToPodcastOverview(
        navController: NavController,
        openSeriesOverview: Boolean,
    ) {
        // When true, the podcasts route gets an extra literal SERIES segment.
        val uriPodcasts =
            if (openSeriesOverview) {
                DeeplinkRoute.PODCASTS.toUri()
                    .buildUpon().appendPath("SERIES").build()
            } else {
                DeeplinkRoute.PODCASTS.toUri()
            }
        navController.navigate(uriPodcasts, navOptionsFor(navController))
    }

    fun navigateToSearch(navController: NavController) {
        val uriSearch = DeeplinkRoute.SEARCH.toUri()
        navController.navigate(uriSearch, navOptionsFor(navController))
    }

    fun navigateToTopic(
        navController: NavController,
        name: String,
    ) {
        val uriTopic = DeeplinkRoute.TOPIC.toUri().buildUpon().appendPath(name).build()
        navController.navigate(uriTopic, navOptionsFor(navController))
    }

    fun navigateToWebView(
        navController: NavController,
        name: String,
        url: String,
    ) {
        // If the helper handles the URL itself and returns true, no navigation happens.
        if (ExternalLinkController.handleBoerseLink(
                navController.context,
                url,
                EventValue.EventPlacementBoerseContent,
            )
        ) {
            return
        }
        // An empty name becomes pathPlaceholder, so the name segment is never empty. appendPath
        // encodes the URL, so its slashes stay inside one segment.
        val uriWebView =
            DeeplinkRoute.WEB_VIEW.toUri().buildUpon()
                .appendPath(name.ifEmpty { "pathPlaceholder" }).appendPath(url)
                .build()
        navController.navigate(uriWebView, navOptionsFor(navController))
    }

    /**
     * Copies the state with the flag passed as its first constructor argument.
     */
    fun setCoreNavigation(isCoreNavigation: Boolean) =
        _uiState.update {
            it.copy(isCoreNavigation)
        }

    companion object
}
