/*
 * Models a status whose display text is either a string resource (enabled, disabled, integrated)
 * or a free string; statusFor maps a boolean to Enabled or Disabled.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.R

internal sealed class AhStatus(val value: StatusText) {

    object Enabled : AhStatus(StatusText.StringResource(R.string.ah_enabled))
    object Disabled : AhStatus(StatusText.StringResource(R.string.ah_disabled))
    object Integrated : AhStatus(StatusText.StringResource(R.string.ah_integrated))
    data class Other(val other: String) : AhStatus(StatusText.DynamicString(other))

    companion object {
        fun statusFor(isEnabled: Boolean): AhStatus {
            return if (isEnabled) Enabled
            else Disabled
        }
    }
}
