/*
 * Base list view holder that routes a tap on an article through an access check. Its collaborators
 * come from Koin-style `inject()` delegates. `openArticle` passes two access levels to
 * `premiumGate` and reacts only through the returned callback. A denial shows a paywall dialog for
 * logged-in users and opens the paywall screen otherwise. An unsupported article opens its URL in
 * a web view. `formatReadTime` puts a read-time string into a localized resource text.
 */
package unnamed

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.findNavController
import com.prirador.shared.domain.model.article.ArticleType
import de.jaltetor.one.R

abstract class ArticleViewHolder(itemView: View) : KoinViewHolder(itemView) {

    private val navigator: ShortcutHelper by inject()

    private val premiumGate: ContentViewModel by inject()

    private val imageLoader: ArticlesViewModel by inject()

    private val deepLinkRouter: DeeplinkDispatcher by inject()

    private val subscriptionManager: AuthorizationViewModel by inject()

    fun openArticle(article: ArticleType) {
        val ar = arrayOf(AccessLevel.NOT_SUPPORTED, AccessLevel.PREMIUM)

        premiumGate.checkAccess(ar, object : ContentViewModel.Callback {
            override fun onAccessDenied() {
                with(itemView.context) {
                    if (subscriptionManager.isUserLoggedIn(this)) {
                        val options = PaywallFragment.SheetOptions()
                        val data = PaywallDialogState.PaywallDialogData(options)

                        navigator.showDialog(data)
                    } else {
                        (this as? AppCompatActivity)?.let {
                            subscriptionManager.openPaywall(it)
                        }
                    }
                }
            }

            override fun onUnsupported() {
                // If detail, metaInfo or url is null, nothing opens.
                article.detail?.metaInfo?.url?.let {
                    deepLinkRouter.navigateToWebView(itemView.findNavController(), "", it)
                }
            }
        })
    }

    companion object {
        val itemType = defaultCount
    }

    fun formatReadTime(readTime: String) = itemView.context.getString(R.string.app_read_time_text, readTime)


}
