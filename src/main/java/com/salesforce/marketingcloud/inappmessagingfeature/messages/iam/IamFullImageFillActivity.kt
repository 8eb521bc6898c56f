/*
 * Edge-to-edge variant of the fullscreen in-app message activity. Before super.onCreate it drops
 * the title bar and lets the window lay out past the screen limits. When the base class asks it to
 * register an insets listener, it hides the system bars and makes itself the root view's listener.
 * Each later insets pass with a display cutout pads the message container at the top and bottom,
 * so content is not hidden behind the cutout.
 */
package com.salesforce.marketingcloud.inappmessagingfeature.messages.iam

import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.salesforce.marketingcloud.inappmessagingfeature.R

internal class IamFullImageFillActivity : IamFullscreenActivity(), OnApplyWindowInsetsListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content view is set, so this call runs
        // ahead of super.onCreate.
        requestWindowFeatures()
        super.onCreate(savedInstanceState)
    }

    internal fun requestWindowFeatures() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Handle the fullscreen with the camera cutout on Notched devices
        val attributes = window.attributes
        // FLAG_LAYOUT_NO_LIMITS lets the window's layout extend beyond the screen area normally
        // reserved for system decorations.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        attributes.layoutInDisplayCutoutMode = android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
    }

    /**
     * Hides the system bars and registers this activity as the window insets listener of the root view.
     */
    internal override fun onAddWindowInsetListener(activityRootView: View, displayHandler: DisplayHandler) {
        val windowInsetsController = WindowInsetsControllerCompat(window, activityRootView)
        windowInsetsController.hide(WindowInsetsCompat.Type.systemBars())
        // The hidden bars reappear briefly when the user swipes from an edge, then hide again.
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        ViewCompat.setOnApplyWindowInsetsListener(activityRootView, this)
    }

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // When the activity is finishing or there are no insets, padding is left unchanged, but
        // the insets are still consumed.
        if (!isFinishing && insets.hasInsets()) {
            val displayCutout = insets.displayCutout

            if (displayCutout != null) {
                // Add top and bottom window insets paddings if needed to avoid content hidden behind camera cutout.
                val defaultMarginTop = resources.getDimensionPixelSize(R.dimen.mcsdk_iam_fif_content_padding_top)
                val cutoutTop = displayCutout.safeInsetTop
                // The larger of the cutout inset and the default padding wins. For example, a 80px
                // cutout with a 24px default gives 80, and a 0px cutout gives 24.
                val marginTop = if (cutoutTop >= defaultMarginTop) cutoutTop else defaultMarginTop

                val defaultMarginBottom = resources.getDimensionPixelSize(R.dimen.mcsdk_iam_fif_content_padding_bottom)
                val cutoutBottom = displayCutout.safeInsetBottom
                val marginBottom = if (cutoutBottom >= defaultMarginBottom) cutoutBottom else defaultMarginBottom

                val container = view.findViewById<View>(R.id.mcsdk_iam_container)
                // Left and right padding are set to 0, replacing any horizontal padding on the
                // container.
                container.setPadding(0, marginTop, 0, marginBottom)
            }
        }
        // CONSUMED is returned on every path, so the insets are not passed down to child views.
        return WindowInsetsCompat.CONSUMED
    }
}
