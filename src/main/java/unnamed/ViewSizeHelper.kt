/*
 * Exposes createSizeProvider to Java callers under the class name ViewSizeHelper.
 */
@file:JvmName("ViewSizeHelper")

package unnamed

import android.view.View

fun <T : View> createSizeProvider(
    view: T,
    subtractPadding: Boolean = true
): pr5<T> = h34(view, subtractPadding)
