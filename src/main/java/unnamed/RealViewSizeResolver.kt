/*
 * Data holder implementing ViewSizeResolver with the given view and padding flag.
 */
package unnamed

import android.view.View

internal data class RealViewSizeResolver<T : View>(
    override val view: T,
    override val subtractPadding: Boolean,
) : ViewSizeResolver<T>
