/*
 * Renders the paywall from a PaywallState. While the web state is loading, it centers a progress
 * spinner, and once loading succeeds it embeds the WebView already held in that state. Any other
 * web state leaves the column empty. The analytics tracker gets the current context again whenever
 * the web state changes.
 */
package unnamed

import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import de.jaltetor.one.R
import unnamed.PaywallState.WebViewState

/**
 * Shows the paywall: a progress indicator while loading, then the loaded web view.
 */
@Composable
fun WebViewPaywall(state: PaywallState, modifier: Modifier = Modifier) {
    val context = LocalContext.current

    val webState = state.webState

    // Keyed on webState, so the effect restarts and passes the context to the tracker again on
    // every web state transition.
    LaunchedEffect(webState) {
        AnalyticsTracker.setContext(context)
    }

    // The test tag comes from a string resource, so UI tests must look it up by that resource
    // rather than by a literal.
    val contentModifier = modifier
        .testTag(stringResource(id = R.string.pw_composable))
        .fillMaxWidth()
        .wrapContentHeight()
        .background(MaterialTheme.appColors.backgroundColor)

    Column(
        modifier = contentModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        when (state.webState) {
            WebViewState.LoadingState -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            }

            is WebViewState.SuccessState -> {
                val view = (state.webState as WebViewState.SuccessState).webView
                // The WebView's own background is set from the theme so it matches the column
                // behind it. This runs each time this branch recomposes.
                view.setBackgroundColor(
                    MaterialTheme.appColors.backgroundColor.toArgb()
                )

                Box(contentAlignment = Alignment.TopStart) {
                    // A view can have only one parent, and Android throws if a view that already
                    // has one is added again. The factory therefore detaches the WebView from any
                    // previous parent before AndroidView attaches it, which lets the same instance
                    // be shown again after it leaves the composition.
                    AndroidView(
                        factory = {
                            (view.parent as? ViewGroup)?.removeView(view)
                            view
                        }
                    )
                }
            }

            else -> {}
        }
    }
}
