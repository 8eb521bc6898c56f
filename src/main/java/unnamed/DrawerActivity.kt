/*
 * Base activity that keeps a navigation drawer in step with subscriptionViewModel's opened flag.
 * The drawer listener writes the flag on open and close, and a lifecycle-bound collector reads it
 * back to move the drawer and log analytics. On start, settings are refreshed once directly and
 * again on each sessionRepository emission.
 */
package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Lifecycle
import com.prirador.shared.utils.extensions.launchOnLifecycle
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import org.koin.android.ext.android.getKoin

abstract class DrawerActivity : BaseActivity2() {

    private lateinit var drawerLayout: DrawerLayout

    /**
     * Resolved from Koin on first use only, and SYNCHRONIZED so concurrent first callers share one
     * instance.
     */
    private val navigatorLazy: SettingsViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get()
    }

    private val drawerListener = object : DrawerLayout.DrawerListener {
        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}

        override fun onDrawerOpened(drawerView: View) {
            subscriptionViewModel.setOpened(true)
        }

        override fun onDrawerClosed(drawerView: View) {
            subscriptionViewModel.setOpened(false)
        }

        override fun onDrawerStateChanged(newState: Int) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // distinctUntilChanged drops repeated values, so the drawer moves and analytics fire only
        // when the flag flips. An error is logged and ends the collection.
        launchOnLifecycle(Lifecycle.State.CREATED) {
            subscriptionViewModel.state
                .map { it.isOpened }
                .distinctUntilChanged()
                .catch { e -> AppLogger.logger.e("Error in drawer flow $e") }
                .collect { isOpen -> openOrCloseDrawer(isOpen) }
        }
    }

    override fun onStart() {
        super.onStart()
        launchOnLifecycle {
            sessionRepository.state.collect {
                resolveNavigator().refreshSettings()
            }
        }
        resolveNavigator().refreshSettings()
    }

    private fun openOrCloseDrawer(isOpen: Boolean) {
        if (isOpen) {
            AnalyticsTracker.trackSettingsView(this)
            drawerLayout.openDrawer(Gravity.START)
        } else {
            AnalyticsTracker.trackAppLaunch()
            drawerLayout.closeDrawer(Gravity.START)
        }
    }

    private fun resolveNavigator(): SettingsViewModel = navigatorLazy

    /**
     * Must run before an opened flag reaches openOrCloseDrawer, or the lateinit field throws.
     * Removing the listener first stops repeated calls with the same layout from registering it
     * twice.
     */
    fun setDrawerLayout(drawerLayout: DrawerLayout) {
        this.drawerLayout = drawerLayout
        this.drawerLayout.removeDrawerListener(drawerListener)
        this.drawerLayout.addDrawerListener(drawerListener)
    }
}
