/*
 * Shows a web view for the URL in the navigation arguments, with either a toolbar titled by the
 * path or just a close button. createContentView must run first, since it assigns the binding and
 * takes the view model from the inflated web view, which the later callbacks use. onViewCreated
 * wires the back click, collects toolbar and UI state, then loads the URL. onResume publishes a
 * fresh toolbar state on each resume.
 */
package de.jaltetor.one.ui.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.prirador.shared.utils.extensions.launchOnLifecycle
import de.jaltetor.one.util.extensions.applyEdgeToEdge
import de.jaltetor.one.util.extensions.hide
import de.jaltetor.one.util.extensions.show
import de.jaltetor.one.util.extensions.showIf
import kotlin.LazyThreadSafetyMode.SYNCHRONIZED
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import unnamed.BaseFragment
import unnamed.EmptyDetector
import unnamed.WebViewModel
import unnamed.ToolbarState
import unnamed.ViewState
import unnamed.WebViewBinding
import unnamed.WebViewFragmentArgs

internal class WebViewFragment : BaseFragment() {

    /**
     * Resolved from Koin on first access; SYNCHRONIZED keeps it to one resolution even across
     * threads.
     */
    private val toolbarViewModel: EmptyDetector by lazy(SYNCHRONIZED) {
        get()
    }

    private val navArgs by navArgs<WebViewFragmentArgs>()

    private lateinit var binding: WebViewBinding

    private lateinit var viewModel: WebViewModel

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = WebViewBinding.inflate(inflater)
        .apply {
            binding = this
            // The view model comes from the web view itself rather than being created here, so the
            // UI state below follows that view.
            viewModel = webView.viewModel
        }.root

    @Suppress("ComplexCondition")
    override fun onResume() {
        super.onResume()

        // Without a real path there is no toolbar, only the close button
        val path = navArgs.path
            .takeUnless { it == "pathPlaceholder" }
            ?: null.also {
                binding.toolbar.hide()
                binding.closeButton.show()
                binding.closeButton.setOnClickListener(::onCloseClick)
            }

        // For example, the path "pathPlaceholder" becomes null, so the toolbar stays hidden; any
        // other path shows it with that path as the title.
        binding.toolbar.showIf(path != null)

        // Republished on each resume so the title follows the current path.
        toolbarViewModel.setToolbarState(
            ToolbarState(
                false,
                false,
                false,
                null,
                true,
                false,
                customTitle = path,
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.applyEdgeToEdge(this.requireActivity(), true)
        binding.toolbar.setOnBackClick {
            // Copies the current state with only onBackClicked set; the collector below reacts to
            // that flag.
            toolbarViewModel.setToolbarState(toolbarViewModel.toolbarStateFlow.value.copy(onBackClicked = true))
        }

        viewLifecycleOwner.launchOnLifecycle(Lifecycle.State.RESUMED) {
            // Each collection gets its own child launch because collect suspends and would
            // otherwise block the second one.
            launch {
                toolbarViewModel.toolbarStateFlow.collect { toolbarState ->
                    when {

                        // Close and back are handled the same way, resetting the shared state and
                        // then leaving this screen.
                        toolbarState.onCloseClicked -> {
                            toolbarViewModel.reset()
                            findNavController().navigateUp()
                        }

                        toolbarState.onBackClicked -> {
                            toolbarViewModel.reset()
                            findNavController().navigateUp()
                        }
                    }

                    // Runs for every emission, including ones that also navigate up.
                    binding.toolbar.setState(toolbarState)
                }
            }

            launch {
                // distinctUntilChanged skips repeats, so two Loading states in a row render once.
                viewModel.uiStateFlow
                    .map { it.state }
                    .distinctUntilChanged()
                    .collect {
                    when (it) {
                        ViewState.Content -> showContent()
                        is ViewState.Error -> showError { binding.webView.reload() }
                        ViewState.Loading -> showLoading()
                    }
                }
            }
        }

        binding.webView.loadUrl(navArgs.url)
    }

    /**
     * The View parameter is required so this can be passed as a click listener by reference.
     */
    private fun onCloseClick(view: View) {
        findNavController().navigateUp()
    }

}
