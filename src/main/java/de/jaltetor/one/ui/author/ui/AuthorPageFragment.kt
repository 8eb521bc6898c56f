/*
 * Shows an author's page as a Compose screen and turns the screen's callbacks into navigation, web
 * view launches and external browser opens. Article ids go to the deeplink dispatcher's article
 * navigation. Web routes go to its deeplink handler. The author page URL opens a separate web view
 * activity. Social links are first tracked through the view model and then opened outside the app.
 * Back navigation is driven by events from the view model rather than by the screen's callbacks.
 */
package de.jaltetor.one.ui.author.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prirador.shared.utils.extensions.launchOnLifecycle
import com.prirador.shared.utils.extensions.openExternalBrowser
import de.jaltetor.one.data.models.content.SocialMediaType
import de.jaltetor.one.ui._common.WiWoComposeView
import de.jaltetor.one.ui._common.WiWoWebViewActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.AuthorPageFragmentArgs
import unnamed.AuthorPageScreen
import unnamed.AuthorPageViewModel
import unnamed.BaseFragment
import unnamed.ComposeTitleBlock
import unnamed.DeeplinkDispatcher

class AuthorPageFragment : BaseFragment() {

    // The view model is created with the author values passed in the navigation arguments.
    private val viewModel: AuthorPageViewModel by viewModel { parametersOf(navArgs.authorId, navArgs.authorName) }
    /**
     * Both delegates resolve on first access, so the view model's parameter lambda can read
     * navArgs even though it is declared below it.
     */
    private val navArgs: AuthorPageFragmentArgs by navArgs()

    private val navigator: DeeplinkDispatcher by inject()

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return WiWoComposeView(context = requireContext()).apply {
            setContent {
                ComposeTitleBlock {
                    // The four callbacks are passed by position, so their order must match the
                    // screen's parameters: article id, web route, author page URL, then social
                    // link with its type.
                    AuthorPageScreen(
                        viewModel,
                        { navigateToArticle(it) },
                        { navigateToRoute(it) },
                        { startWebView(this@apply, it) },
                        { url, socialMediaType -> openExternalLink(url, socialMediaType) }
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // showContent runs on every resume, not only the first.
        showContent()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.launchOnLifecycle {
            // Each emitted back event triggers one navigateUp on the fragment's nav controller.
            viewModel.navigateBackEvent.collect { findNavController().navigateUp() }
        }
    }

    private fun navigateToArticle(cmsId: String) {
        navigator.navigateToArticle(findNavController(), cmsId)
    }

    private fun navigateToRoute(authorWebRoute: String) {
        navigator.handleDeeplink(requireActivity(), findNavController(), authorWebRoute)
    }

    private fun startWebView(composeView: WiWoComposeView, authorPageUrl: String) {
        ContextCompat.startActivity(composeView.context, Intent(composeView.context, WiWoWebViewActivity::class.java).apply {
            // The page URL travels under the extra_url key, and the null options bundle starts the
            // activity with no launch options.
            putExtra("extra_url", authorPageUrl)
        }, null)
    }

    private fun openExternalLink(externalLinkUrl: String, socialMediaType: SocialMediaType) {
       // The click is tracked with its social media type before the link is handed to the external
       // browser.
       viewModel.trackSocialMediaClick(requireContext(), socialMediaType)
       requireContext().openExternalBrowser(externalLinkUrl)
    }
}
