/*
 * Mirrors a WebView's page loading into WebViewModel states: Loading when a page starts, Content
 * when it finishes, or Error when the main frame fails. The hasError flag links the callbacks,
 * because it is cleared on each start, set on a main-frame error, and checked on finish so that a
 * failed load ends in Error and not Content.
 */
package de.jaltetor.one.ui._common

import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import org.koin.core.component.KoinComponent
import unnamed.ViewState
import unnamed.WebViewModel

/**
 * Reports the page's loading state to the view model; a failed main page is shown as an error
 * and tracked.
 */
open class BaseWebViewClient(
    private val context: Context,
    private val viewModel: WebViewModel
) : WebViewClient(), KoinComponent {

    /**
     * Holds whether the current main-frame load failed. It is read only in onPageFinished.
     */
    private var hasError = false

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // Cleared on each start, so a new load after a failed one can still reach Content.
        hasError = false
        viewModel.setUrl(url)
        viewModel.updateState(ViewState.Loading)
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        // Skipped after a main-frame error so the Error state already set is not replaced with
        // Content.
        if (!hasError) viewModel.updateState(ViewState.Content)
        super.onPageFinished(view, url)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        // Failures of sub-resources such as images or scripts are ignored, and only the page
        // itself counts as an error.
        if (request?.isForMainFrame == true) {
            hasError = true
            // errorCode is null when error is null, and it is passed on as null both to the state
            // and to the error report.
            val errorCode = error?.errorCode
            viewModel.updateState(ViewState.Error(errorCode))
            viewModel.reportError(context, errorCode, request.url.toString())
        }
        super.onReceivedError(view, request, error)
    }
}
