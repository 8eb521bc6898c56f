/*
 * Lists the taps of the settings list as objects of one sealed interface, so a when over
 * SettingsEvent can cover every case without an else branch. As data objects, they get a readable
 * toString.
 */
package unnamed

/**
 * The taps the settings list reports.
 */
sealed interface SettingsEvent {
    data object Profile : SettingsEvent
    data object Support : SettingsEvent
    data object Advertise : SettingsEvent
    data object SwitchApp : SettingsEvent
    data object PushLocalNotifications : SettingsEvent
    data object ShareApp : SettingsEvent
    data object RateApp : SettingsEvent
    data object About : SettingsEvent
    data object TermsAndConditions : SettingsEvent
    data object PermissionManagement : SettingsEvent
    data object TermsOfService : SettingsEvent
    data object PrivacyPolicy : SettingsEvent
    data object PushNotifications : SettingsEvent
    data object Logout : SettingsEvent
    data object Footer : SettingsEvent
}
