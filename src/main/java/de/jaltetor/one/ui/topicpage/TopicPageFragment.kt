/*
 * Shows a topic page as Compose content and routes the screen's user actions to navigation. The
 * view model is created through Koin with the topic id from the navigation arguments. The
 * companion's composables and helpers receive the fragment explicitly, so they can reach its view
 * model, injected dispatcher and nav controller. The view model's navigate-up events are collected
 * once the view exists and pop the back stack.
 */
package de.jaltetor.one.ui.topicpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prirador.shared.utils.extensions.launchOnLifecycle
import de.jaltetor.one.ui._common.WiWoComposeView
import de.jaltetor.one.util.controller.ExternalLinkController
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import unnamed.BaseFragment
import unnamed.ComposeTitleBlock
import unnamed.DeeplinkDispatcher
import unnamed.EventValue
import unnamed.ProductLookup
import unnamed.TopicPageArgs
import unnamed.TopicPageScreen

class TopicPageFragment : BaseFragment() {

    /**
     * Supplies topicPageId, which navigationParameters passes to the view model factory.
     */
    private val navArgs by navArgs<TopicPageArgs>()

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return WiWoComposeView(requireContext()).apply {
            setContent {
                // Inside setContent the receiver is the compose view, so the fragment has to be
                // named explicitly.
                composeContent(this@TopicPageFragment)
            }
        }
    }

    /**
     * Lazily created on first access, with the parameters built from navArgs at that moment.
     */
    private val topicPageViewModel: ProductLookup by viewModel { navigationParameters(this) }

    private val navigationViewModel: DeeplinkDispatcher by inject()

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, with the current context.
        topicPageViewModel.onResume(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Navigate back whenever the view model signals it
        viewLifecycleOwner.launchOnLifecycle {
            // Each emitted value, whatever its content, triggers exactly one navigateUp.
            viewModelOf(this@TopicPageFragment).navigateUpEvents()
                .collect {
                    findNavController().navigateUp()
                }
        }
    }

    companion object {
        @Composable
        private fun composeContent(fragment: TopicPageFragment) {
            ComposeTitleBlock {
                composeTopicSection(fragment)
            }
        }

        @Composable
        private fun composeTopicSection(fragment: TopicPageFragment) {
            TopicPageScreen(
                viewModel = viewModelOf(fragment),
                arrowLinkCallback = remember(fragment) { { it: String -> navigateToArticle(fragment, it) } },
                onLinkClick = remember(fragment) { { it: String -> handleLink(fragment, it) } },
                onTopicClicked = remember(fragment) { { it: String -> navigateToTopic(fragment, it) } },
            )
        }

        private fun viewModelOf(fragment: TopicPageFragment) = fragment.topicPageViewModel

        private fun navigateToArticle(fragment: TopicPageFragment, id: String) {
            fragment.navigationViewModel.navigateToArticle(fragment.findNavController(), id)
        }

        private fun handleLink(fragment: TopicPageFragment, url: String) {
            val baseFragment = fragment

            val context = baseFragment.requireContext()
            // When the link controller reports that it did not handle the URL, the URL is opened
            // in a web view instead.
            if (!ExternalLinkController.handleBoerseLink(context, url, EventValue.EventPlacementBoerseTopicPage)) {
                baseFragment.navigationViewModel.navigateToWebView(baseFragment.findNavController(), "", url)
            }
        }

        private fun navigateToTopic(fragment: TopicPageFragment, link: String) {
            val baseFragment = fragment
            baseFragment.navigationViewModel.navigateToTopic(baseFragment.findNavController(), link)
        }

        /**
         * Wraps the topic id as the single Koin parameter for creating the ProductLookup view
         * model.
         */
        private fun navigationParameters(fragment: TopicPageFragment): ParametersHolder = parametersOf(fragment.navArgs.topicPageId)
    }
}
