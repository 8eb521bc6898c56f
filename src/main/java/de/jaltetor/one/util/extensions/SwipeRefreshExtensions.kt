package de.jaltetor.one.util.extensions

import android.os.Handler
import android.os.Looper
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.jaltetor.one.R

private const val REFRESH_TIMEOUT_MS = 1500L

/**
 * The app's colours for the refresh spinner.
 */
fun SwipeRefreshLayout.applyWiWoColorScheme() {
    setColorSchemeResources(R.color.teal200, R.color.color_foreground_neutral_default_normal)
    setProgressBackgroundColorSchemeResource(R.color.color_background_primary_wiwo)
}

/**
 * Runs [onRefresh] on a pull and hides the spinner again after a short time, whether or not the
 * refresh reports back.
 */
fun SwipeRefreshLayout.setOnRefreshListenerWithTimeout(onRefresh: () -> Unit) {
    setOnRefreshListener {
        onRefresh()
        Handler(Looper.getMainLooper()).postDelayed({ isRefreshing = false }, REFRESH_TIMEOUT_MS)
    }
}
