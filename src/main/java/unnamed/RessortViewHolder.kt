package unnamed

import android.view.View

/**
 * Adds nothing to BaseViewHolder; it gives ressort rows their own type.
 */
class RessortViewHolder constructor(view: View) : BaseViewHolder(view)
