/*
 * Shows a URL from the intent extras in a web view under a toolbar, or hands URLs ending in ".pdf"
 * to PdfStreamActivity and finishes. onCreate reads the extras, sets up the views, then starts
 * three collectors through launchOnLifecycle with Lifecycle.State.RESUMED. Toolbar clicks finish
 * the activity. Web view state changes switch between the page and a Compose error screen and
 * recompute the toolbar through getToolbarConfig. Each new article request from the injected view
 * model opens MainActivity. onResume logs an analytics event when the URL is the settings FAQ.
 */
package de.jaltetor.one.ui._common

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Lifecycle

import com.prirador.shared.utils.extensions.launchOnLifecycle

import de.jaltetor.one.MainActivity
import de.jaltetor.one.R
import de.jaltetor.one.data.models.helpscout.SettingsConfigVO
import de.jaltetor.one.databinding.ActivityWebViewBinding
import de.jaltetor.one.util.extensions.applyEdgeToEdge
import de.jaltetor.one.util.extensions.showIf

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject
import unnamed.AnalyticsTracker
import unnamed.AppUrl
import unnamed.ArticlesViewModel
import unnamed.BaseActivity2
import unnamed.ToolbarState
import unnamed.ViewState
import unnamed.WebErrorScreen

class WiWoWebViewActivity : BaseActivity2() {
    private val service: ArticlesViewModel by inject()
    /**
     * Read once from the "extra_title" extra in onCreate; null hides the toolbar and shows the
     * layout's own close button instead.
     */
    private var title: String? = null
    lateinit var binding: ActivityWebViewBinding

    /**
     * Reads binding, so it only works after onCreate has assigned it. Loading is checked first and
     * wins over the title. Example: a null title while not loading differs from review_title, so
     * the result shows a back button with a null custom title.
     */
    override fun getToolbarConfig(): ToolbarConfig {
        val viewModel = binding.webView.viewModel
        val uiState = viewModel.uiStateFlow.value

        val state = when {
            uiState.isLoading -> ToolbarState(false, false, false, null, showBackButton = false, showCloseButton = true, showSpacer = true)
            title != getString(R.string.review_title) -> ToolbarState(false, false, false, null, showBackButton = true, showCloseButton = false, customTitle = title, showSpacer = true)
            else -> ToolbarState(false, false, false, null, showBackButton = false, showCloseButton = true, customTitle = title, showSpacer = true)
        }

        return ToolbarConfig(binding.toolbar, state)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val root = binding.root
        root.applyEdgeToEdge(this, true, true)
        setSupportActionBar(binding.toolbar)
        // The !! throws if the activity is started with no extras at all.
        val extras = intent.extras!!
        val url = extras.getString("extra_url")
        val webViewBridge = binding.webView.viewModel
        // Passed to the web view's view model before any URL is loaded.
        webViewBridge.setInAppMessage(isInAppMessage = intent.getBooleanExtra("extra_is_in_app_message", false))
        title = intent.extras!!.getString("extra_title")
        if (title == null) {
            binding.toolbar.visibility = View.GONE
            binding.closeButton.visibility = View.VISIBLE
            binding.closeButton.setOnClickListener { finish() }
        }
        // This is evaluated once here; later loading changes reach the toolbar only through the
        // state collector below.
        binding.toolbar.showIf(title != null || binding.webView.viewModel.uiStateFlow.value.isLoading)
        if (url != null) {
            // The suffix check is case-sensitive, so "file.PDF" loads in the web view.
            if (url.endsWith(".pdf")) {
                val intent = Intent(this, PdfStreamActivity::class.java)
                intent.putExtra("extra_pdf_url", url)
                startActivity(intent)
                // Finishing right after startActivity keeps this screen out of the back stack.
                finish()
            } else {
                binding.webView.loadUrl(url)
            }
        }
        binding.toolbar.binding.closeButton.setOnClickListener { finish() }
        binding.composeView.setContent {
            // The error screen's retry action reloads the current page.
            WebErrorScreen { binding.webView.reload() }
        }

        // register Listeners
        launchOnLifecycle(Lifecycle.State.RESUMED) {
            launch {
                // Close and back clicks are handled the same way: the toolbar view model is reset
                // before finishing.
                toolbarViewModel.toolbarStateFlow.collect { state ->
                    if (state.onCloseClicked) {
                        toolbarViewModel.reset()
                        finish()
                    } else if (state.onBackClicked) {
                        toolbarViewModel.reset()
                        finish()
                    }
                }
            }

            launch {
                // Because of distinctUntilChanged on the mapped state, updates that leave state
                // unchanged do not touch the views or the toolbar.
                webViewBridge.uiStateFlow
                    .map { it.state }
                    .distinctUntilChanged()
                    .collect { state ->
                        binding.composeView.showIf(state is ViewState.Error)
                        binding.webView.showIf(state !is ViewState.Error)
                        // The toolbar follows the page: the close button while it loads, then the title.
                        toolbarViewModel.setToolbarState(getToolbarConfig().state)
                    }
            }

            launch {
                // mapNotNull skips states with no request, and distinctUntilChanged stops the same
                // request from opening MainActivity twice in a row.
                service.uiStateFlow.mapNotNull { it.articleRequest }.distinctUntilChanged().collect {
                    startActivity(Intent(this@WiWoWebViewActivity, MainActivity::class.java))
                }
            }
        }
    }

    override fun getSettingsConfig(): SettingsConfigVO? {
        // This screen has no settings configuration.
        return null
    }

    override fun onResume() {
        super.onResume()
        val extras = intent.extras
        val url = extras?.getString("extra_url")
        if (url != null) {
            // Only an exact match counts, and the event fires on every resume, including each
            // return to this screen.
            if (url == AppUrl.SETTINGS_FAQ.url) {
                AnalyticsTracker.trackFaqOpen(this)
            }
        }
    }

    companion object
}
