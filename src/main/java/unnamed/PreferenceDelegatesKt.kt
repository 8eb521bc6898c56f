/*
 * Top-level helpers that build a PreferenceDelegate and a ResettableValue.
 */
package unnamed

import android.content.SharedPreferences

fun SharedPreferences.delegates() = PreferenceDelegate(this)

fun <T> resettable(
    resetValue: T,
    initializer: () -> T
) = ResettableValue(resetValue, initializer)
