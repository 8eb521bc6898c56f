package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import com.mibefen.sdk.R
import de.jaltetor.one.ui._common.WiWoComposeView
import de.jaltetor.one.util.extensions.hide
import de.jaltetor.one.util.extensions.show

/**
 * Wraps the subclass's own view in a shared frame that switches between content, loading and error
 * states.
 */
abstract class BaseFragment : Fragment() {

    private var onRetry: (() -> Unit)? = null
    private lateinit var binding: FragmentBaseBinding

    abstract fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val contentView = createContentView(inflater, container, savedInstanceState)
        // The inflated root must hold the content frame, the error view and the loading view, or
        // this method throws.
        val rootView = inflater.inflate(2131558480, container, false)
        // Tracks the id of the first child that could not be found
        var missingId = R.id.content
        val content = ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.content)
        // Each lookup sets missingId before it runs, so the exception names the first view that
        // was not found.
        if (content != null) {
            missingId = 2131362195
            val errorState = ViewBindings.findChildViewById<WiWoComposeView>(rootView, 2131362195)
            if (errorState != null) {
                missingId = 2131362389
                val loadingState = ViewBindings.findChildViewById<WiWoComposeView>(rootView, 2131362389)
                if (loadingState != null) {
                    // The binding is only assigned here, so showContent, showError and showLoading
                    // fail if called before onCreateView has returned.
                    binding = FragmentBaseBinding(rootView as FrameLayout, content, errorState, loadingState)
                    content.addView(contentView)
                    return binding.root
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.loadingState.setContent(BaseFragmentSingletons.content)
        binding.errorState.setContent {
            AppTheme {
                Column(
                    Modifier
                        .fillMaxSize(),
                    Arrangement.Top,
                    Alignment.Start
                ) {
                    BackTopBar(onNavigateUp = { findNavController().navigateUp() })
                    WiWoErrorScreen {
                        // With no retry callback stored, the retry button does nothing and the
                        // error screen stays shown.
                        onRetry?.let { retry ->
                            showLoading()
                            retry()
                        }
                    }
                }
            }
        }
    }

    fun showContent() {
        binding.errorState.hide()
        binding.loadingState.hide()
        binding.content.show()
    }

    /**
     * Passing null clears any callback kept from an earlier call.
     */
    fun showError(onRetry: (() -> Unit)? = null) {
        this.onRetry = onRetry
        binding.loadingState.hide()
        binding.content.hide()
        binding.errorState.show()
    }

    fun showLoading() {
        binding.errorState.hide()
        binding.content.hide()
        binding.loadingState.show()
    }
}
