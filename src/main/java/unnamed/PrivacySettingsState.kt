/*
 * Immutable state holding one consent-process flag, false by default.
 */
package unnamed

data class PrivacySettingsState(
    val isConsentProcessRunning: Boolean = false,
)
