/*
 * Hosts the newsticker screen in a ComposeView wrapped in AppTheme. The NewstickerViewModel is
 * scoped to this fragment through Koin's viewModel delegate. An item tap hands its cmsId and the
 * item itself, together with this fragment's NavController, to the DeeplinkDispatcher.
 */
package de.jaltetor.one.ui.ressorts

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AppTheme
import unnamed.DeeplinkDispatcher
import unnamed.NewstickerScreen
import unnamed.NewstickerViewModel

/**
 * The newsticker route: the latest news of all sections (NewstickerScreen); a tapped item opens
 * its article.
 */
class NewstickerFragment : Fragment() {
    private val viewModel: NewstickerViewModel by viewModel()
    private val navigator: DeeplinkDispatcher by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    NewstickerScreen(viewModel, { navigator.navigateToArticle(findNavController(), it.cmsId, it) })
                }
            }
        }
}
