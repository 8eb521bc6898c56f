package unnamed

import androidx.annotation.DrawableRes

/**
 * One button of [alertDialog]: its label, an optional leading icon and what a tap does.
 */
class ActionItem(
    val text: String,
    @DrawableRes val iconRes: Int? = null,
    val onClick: () -> Unit,
)
