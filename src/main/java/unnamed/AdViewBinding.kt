package unnamed

import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Views of layout/fragment_ad_view.xml that WiWoAdView keeps: the ad goes into
 * [adWrapperLinearLayout]; [adCardWrapper] is the divider under it.
 */
class AdViewBinding(
    val binding: ConstraintLayout,
    val adWrapperLinearLayout: LinearLayout,
    val adCardWrapper: View
)
