/*
 * Ties article sharing to stored giveaway quotas, the token request and analytics.
 * getGiveawayLimits reads the quota from PreferencesDataSource. shareByToken requests a token
 * through ArticleRepository, shares the built link via ShareHelper and adds the cmsId to the same
 * stored set that the limit check counts. Token errors go to the AuthViewModel's showError, while
 * the other methods pass calls straight to ShareHelper or the tracker.
 */
package unnamed

import android.app.Activity
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.repository.ArticleRepository
import de.jaltetor.one.R
import de.jaltetor.one.util.helper.ShareHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

class ShareViewModel(
        private val articleRepository: ArticleRepository,
        private val preferencesDataSource: PreferencesDataSource,
        private val shareHelper: ShareHelper,
        private val trackingHelper: AnalyticsTracker,
        private val baseActivityViewModel: AuthViewModel,
        private val coroutineDispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Returns (remaining, limit) when another giveaway is allowed or this article was already
     * given away, otherwise null. With limit 5 and three stored ids the result is (2, 5). With
     * five stored ids the result is null unless cmsId is among them, in which case it is (0, 5).
     */
    fun getGiveawayLimits(context: Context, cmsId: String): Pair<Int, Int>? {
        val limit = preferencesDataSource.articleGiveawayLimit
        val curList = preferencesDataSource.giveawayArticleCmsIds
        val remaining = limit - curList.size
        return if (remaining > 0 || curList.contains(cmsId)) {
            Pair(remaining, limit)
        } else {
            null
        }
    }

    fun shareArticle(context: Context, cmsId: String, title: String, isPremium: Boolean) {
        shareHelper.shareArticleViaLink(context, cmsId, title, isPremium)
    }

    fun shareByToken(activity: Activity, cmsId: String, title: String) {
        // The error text is resolved from the activity before launching, so the coroutine only
        // carries the string.
        val loadingErrorMsg = activity.getString(R.string.something_went_wrong_text)
        viewModelScope.launch(coroutineDispatcher) {
            // Each emitted Resource is handled as it arrives, and anything other than Success or
            // Error passes through the when without effect.
            articleRepository.getGiveawayToken(cmsId, "wiwo", "app")
                .collect { response ->
                    when (response) {
                        is Resource.Success -> {
                            // share the giveaway link and remember the cmsId as given away
                            val tokenLink = "https://news.publisher.example" + DeepLinkTarget.ARTICLE_GIVEAWAY.path + "/" + response.value.token
                            shareHelper.shareArticleViaGiveAwayLink(activity, tokenLink, title)
                            val curList = preferencesDataSource.giveawayArticleCmsIds
                            // The cmsId is stored only once, so sharing the same article again
                            // uses up no more of the quota computed by getGiveawayLimits.
                            if (!curList.contains(cmsId)) {
                                val mutableList = curList.toMutableSet().apply {
                                    add(cmsId)
                                }
                                preferencesDataSource.giveawayArticleCmsIds = mutableList.toSet()
                            }
                        }
                        is Resource.Error -> baseActivityViewModel.showError(loadingErrorMsg)
                    }
                }
        }
    }

    fun trackShareButton(context: Context, buttonLabel: String) {
        trackingHelper.trackButtonTap(context, buttonLabel)
    }

    /**
     * Only records a button press with the localized give-away label and starts no sharing itself.
     */
    fun openGiveawayNow(context: Context) {
        val label = context.getString(com.prirador.shared.presentation.R.string.article_give_away_now)
        trackingHelper.trackButtonPress(context, label)
    }

    fun trackGiveawayButton(context: Context, buttonLabel: String) {
        trackingHelper.trackButtonSelect(context, buttonLabel)
    }
}
