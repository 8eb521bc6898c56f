package de.jaltetor.one.util.extensions

import android.os.Handler
import android.os.Looper
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.jaltetor.one.R

private const val REFRESH_TIMEOUT_MILLIS = 10_000L

/**
 * The app's colours for the pull-to-refresh spinner.
 */
fun SwipeRefreshLayout.applyWiWoColorScheme() {
    setColorSchemeResources(R.color.text_primary_wiwo_light)
}

/**
 * Runs [onRefresh] on each pull; the spinner stops after a timeout if nothing stopped it before.
 */
fun SwipeRefreshLayout.setOnRefreshListenerWithTimeout(onRefresh: () -> Unit) {
    setOnRefreshListener {
        onRefresh()
        Handler(Looper.getMainLooper()).postDelayed({ isRefreshing = false }, REFRESH_TIMEOUT_MILLIS)
    }
}
