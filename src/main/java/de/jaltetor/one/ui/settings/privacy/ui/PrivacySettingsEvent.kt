/*
 * Lists the four taps that PrivacySettingsActivity.onEvent handles, one data object each.
 */
package de.jaltetor.one.ui.settings.privacy.ui

/** Taps on the privacy settings screen. */
sealed class PrivacySettingsEvent {
    data object CookieSettings : PrivacySettingsEvent()
    data object Tracking : PrivacySettingsEvent()
    data object Imprint : PrivacySettingsEvent()
    data object PrivacyPolicy : PrivacySettingsEvent()
}
