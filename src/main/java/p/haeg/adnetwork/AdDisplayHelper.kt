/*
 * Maps SDK and adapter-status enums to display text and colors. Four SDKs get a fixed label naming
 * two brands, and every other SDK gets its displayName in upper case. Each AdapterStatus picks a
 * color or string resource, which is then resolved through the given Context.
 */
package p.haeg.adnetwork

import android.content.Context
import androidx.core.content.ContextCompat
import com.mibefen.sdk.R
import com.mibefen.sdk.configuration.model.AdapterStatus
import com.mibefen.sdk.engine.AdSdk

internal fun AdSdk.getSdkDisplayName(): String {
    return when (this) {
        AdSdk.FYBER -> "DTExchange (Fyber)"
        AdSdk.MYTARGET -> "VK Ad (MyTarget)"
        AdSdk.VUNGLE -> "LiftoffMonetize(Vungle)"
        AdSdk.FACEBOOK -> "Meta (Facebook)"
        else -> displayName.uppercase()
    }
}

fun AdapterStatus.getStatusColor(context: Context): Int {

    // This when is used as a value over an enum with no else branch, so a new AdapterStatus
    // constant will not compile until it is given a color here and a message below.
    val colorRes = when (this) {
        AdapterStatus.COMPLETE -> R.color.ah_success_green
        AdapterStatus.VERSION_MISMATCH -> R.color.ah_error_red
    }
    return ContextCompat.getColor(context, colorRes)
}

internal fun AdapterStatus.getStatusMessage(context: Context): String {
    val stringRes = when (this) {
        AdapterStatus.COMPLETE -> R.string.ah_complete
        AdapterStatus.VERSION_MISMATCH -> R.string.ah_version_mismatch
    }

    return context.getString(stringRes)
}
