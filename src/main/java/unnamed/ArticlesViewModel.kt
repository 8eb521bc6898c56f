/*
 * Keeps the article screen's state in one MutableStateFlow of ArticlesUiState, exposed read-only
 * as uiStateFlow, and replaces it through update and copy on every change. Callers ask for an
 * article by setting articleRequest to a Triple of id, optional article and a flag. The giveaway
 * path collects a repository flow on defaultDispatcher and either fills that request or raises a
 * dialog. Loaded articles are cached in a map keyed by cmsId, which is cleared when the paywall
 * opens away from article detail.
 */
package unnamed

import android.app.Activity
import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController

import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.extensions.articleUrl
import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.model.article.ArticleType

import de.jaltetor.one.R
import de.jaltetor.one.util.helper.InternalLinkHelper

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ArticlesViewModel(
    private val newsItemParser: NewsItemTypeMapper,
    private val preferencesDataSource: PreferencesDataSource,
    private val appStoreViewModel: SessionStore,
    private val contentRepository: ContentRepository,
    private val paywallViewModel: PaywallController,
    private val defaultDispatcher: CoroutineDispatcher
) : ViewModel() {
    private val _uiState = MutableStateFlow(ArticlesUiState())
    val uiStateFlow = _uiState.asStateFlow()

    fun parseNewsItem(docType: Int): DocumentType {
        return newsItemParser.toDocumentType(docType)
    }

    /**
     * Sets no article object and a false flag, so observers get only the id; utmParams is replaced
     * and defaults to an empty map.
     */
    fun loadArticle(cmsId: String, pageFlowUtmParams: Map<String, String> = mapOf()) {
        _uiState.update {
            it.copy(articleRequest = Triple(cmsId, null, false), utmParams = pageFlowUtmParams)
        }
    }

    /**
     * Acts only away from article detail: it empties the article cache and clears isLoaded before
     * asking for a review and showing the paywall.
     */
    fun showPaywall(activity: Activity, navController: NavController) {
        if (!isOnArticleDestination(navController)) {
            _uiState.update {
                it.copy(articles = emptyMap(), isLoaded = false)
            }
            appStoreViewModel.maybeRequestReview(activity)
            paywallViewModel.setVisible(true)
        }
    }

    fun isOnArticleDestination(navController: NavController): Boolean {
        // A missing back stack entry or destination gives null, which never equals the id, so the
        // result is false.
        return navController.currentBackStackEntry
            ?.destination
            ?.id == R.id.article_detail_fragment
    }

    fun incrementReadArticleCount(context: Context) {
        // Reads the stored count, adds one and writes it back, then marks the state loaded.
        preferencesDataSource.readArticleCount++
        setLoaded(true)
    }

    /**
     * Once the request is cleared, a later request with the same values again differs from the
     * current state, so it is emitted again.
     */
    fun resetUiState() {
        _uiState.update {
            it.copy(articleRequest = null)
        }
    }

    fun clearDialog() {
        _uiState.update {
            it.copy(isDialogShown = false)
        }
    }

    fun setLoaded(value: Boolean) {
        _uiState.update {
            it.copy(isLoaded = value)
        }
    }

    fun setUtmParams(value: Map<String, String>) {
        _uiState.update {
            it.copy(utmParams = value)
        }
    }

    fun isExternalLink(article: ArticleType): Boolean {
        // An empty url is treated like a missing one, and both give false.
        return article.articleUrl()?.ifEmpty { null }?.let { url ->
            when (InternalLinkHelper.determineLinkTypeWiwo(url)) {
                LinkType.EXTERNAL, LinkType.IN_APP_BROWSER -> true
                else -> false
            }
        } ?: false
    }

    fun addArticle(article: ArticleType) {
        // Works on a copy so the map held by the current state is never changed in place; an
        // existing cmsId is overwritten.
        val articles = _uiState.value.articles.toMutableMap()
        articles[article.cmsId] = article

        _uiState.update {
            it.copy(articles = articles.toMap())
        }
    }

    fun loadGiveawayLinkArticle(
        id: String,
        pageFlowUtmParams: Map<String, String>
    ) {
        // Hides any earlier dialog before the lookup starts.
        _uiState.update {
            it.copy(isDialogShown = false, utmParams = pageFlowUtmParams)
        }

        // Every emission is handled; results that match neither branch leave the state as it is.
        viewModelScope.launch(defaultDispatcher) {
            contentRepository.getArticleByGiveawayLink(id)
                .collect { response ->
                    when (response) {
                        is Resource.Success -> {
                            (response.value as? ArticleType)?.let { article ->
                                _uiState.update {
                                    // A true flag marks that the article object is already
                                    // supplied.
                                    it.copy(
                                        articleRequest = Triple(article.cmsId, article, true),
                                        isDialogShown = false,
                                        utmParams = pageFlowUtmParams
                                    )
                                }
                            } ?: run {
                                // A success whose value is not an ArticleType is handled like an
                                // error.
                                setPageFlowUtmParams(pageFlowUtmParams)
                            }
                        }

                        is Resource.Error -> {
                            setPageFlowUtmParams(pageFlowUtmParams)
                        }
                    }
                }
        }
    }

    /**
     * Shows the dialog and stores the given params.
     */
    private fun setPageFlowUtmParams(utmParams: Map<String, String>) {
        _uiState.update {
            it.copy(isDialogShown = true, utmParams = utmParams)
        }
    }
}
