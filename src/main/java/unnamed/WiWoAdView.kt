/*
 * Hosts an ad slot that starts collapsed and expands when an ad arrives. init inflates the layout,
 * binds its views and collapses the view to zero height. bindTeaser gives a GONE view wrap-content
 * height as INVISIBLE and asks the injected AdTracker to load the teaser into the wrapper layout.
 * While the view is attached, a coroutine on the view tree's lifecycle collects adLoadedFlow: true
 * expands the view over 800 ms, false collapses it again, and every non-null result is followed by
 * clearAdState. The job is cancelled on detach and before each relaunch.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import de.jaltetor.one.R
import de.jaltetor.one.data.models.helpscout.TeaserAdVO
import de.jaltetor.one.util.extensions.hide
import de.jaltetor.one.util.extensions.showIf
import de.jaltetor.one.util.helper.AnimationHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WiWoAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    showDivider: Boolean = false
) : FrameLayout(context, attrs, defStyle), KoinComponent {

    private val binding: AdViewBinding

    /**
     * Resolved through Koin on first use, not during construction.
     */
    private val adViewModel: AdTracker by inject()

    init {
        // Inflated with attachToRoot false and then added by hand, so view is the layout's own
        // root, which bindViews casts to ConstraintLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_ad_view, this, false)
        addView(view)

        binding = bindViews(view, showDivider)
    }

    /**
     * Each required child is looked up by id, and a missing one throws NullPointerException naming
     * the resource, so a layout that lacks a child fails during construction.
     */
    private fun bindViews(view: View, showDivider: Boolean): AdViewBinding {
        // required by the layout, but not kept in the binding
        ViewBindings.findChildViewById<TextView>(view, 2131361871)
            ?: throw NullPointerException(
                "Missing required view with ID: ${view.resources.getResourceName(2131361871)}"
            )

        val adLinearLayout =
            ViewBindings.findChildViewById<LinearLayout>(view, R.id.adWrapperLinearLayout)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${view.resources.getResourceName(R.id.adWrapperLinearLayout)}"
                )

        val adCardView =
            ViewBindings.findChildViewById<View>(view, R.id.adCardWrapper)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${view.resources.getResourceName(R.id.adCardWrapper)}"
                )

        // showDivider, which defaults to false, is passed to showIf for the card wrapper.
        adCardView.showIf(showDivider)

        AdViewBinding(
            binding = view as ConstraintLayout,
            adWrapperLinearLayout = adLinearLayout,
            adCardWrapper = adCardView
        ).run {
            // Runs during init, so the view is collapsed at zero height before any teaser is
            // bound.
            updateLayoutVisibility()

            return this
        }
    }

    private fun updateLayoutVisibility() {
        // A view not yet in a parent can have null layoutParams, so full-width, wrap-content
        // defaults are set before the height is forced to 0.
        if (layoutParams == null) {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val params = layoutParams as ViewGroup.LayoutParams
        params.height = 0
        layoutParams = params
        hide()
    }

    fun bindTeaser(teaserAdVO: TeaserAdVO) {
        // A collapsed row waits hidden at its own height: a list's first row of height 0 is passed
        // over and not laid out again (the sections' LazyColumn).
        if (visibility == GONE) {
            layoutParams = layoutParams.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
            visibility = INVISIBLE
        }
        adViewModel.loadAd2(binding.adWrapperLinearLayout, teaserAdVO)
    }

    private var job: Job? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Cancelling the previous collector means a view that is attached again never has two
        // coroutines collecting the same flow.
        job?.cancel()
        // With no lifecycle owner in the view tree the job stays null and nothing is collected.
        job = findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
            adViewModel.adLoadedFlow.collect {
                when (it) {
                    true -> {
                        AnimationHelper.expand(this@WiWoAdView, 800L)
                    }

                    false -> updateLayoutVisibility()
                    // null leaves the layout unchanged and does not call clearAdState.
                    null -> Unit
                }

                if (it != null) {
                    adViewModel.clearAdState()
                }
            }
        }
    }


    override fun onDetachedFromWindow() {
        // Collection stops before the view leaves the window, so no expand or collapse runs on a
        // detached view.
        job?.cancel()
        super.onDetachedFromWindow()
    }

    companion object {
        const val MAX_ITEMS = 1
    }

}
