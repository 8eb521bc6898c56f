/*
 * Names each settings entry as a singleton of one sealed class, each optionally carrying a string
 * resource used as its tracking key. Entries built without an argument, such as Host,
 * Accessibility, Markets, Games, DevSettings and TapSequence, keep the default null and so carry
 * no key.
 */
package unnamed

import androidx.annotation.StringRes
import de.jaltetor.one.R

/**
 * The entries of the settings list; those with a tracking key are tracked as menu clicks.
 */
sealed class SettingsHostAction(@StringRes val trackingKeyResId: Int? = null) {
    data object Host : SettingsHostAction()
    data object Detail : SettingsHostAction(R.string.settings_title)
    data object RateApp : SettingsHostAction(R.string.settings_rate_application)
    data object Share : SettingsHostAction(R.string.settings_share_application)
    data object Feedback : SettingsHostAction(R.string.settings_support)
    data object Faq : SettingsHostAction(R.string.settings_faq)
    data object Agb : SettingsHostAction(R.string.settings_terms_of_service)
    data object Accessibility : SettingsHostAction()
    data object Imprint : SettingsHostAction(R.string.menu_impressum_text)
    data object Privacy : SettingsHostAction(R.string.menu_privacy_text)
    data object Markets : SettingsHostAction()
    data object Games : SettingsHostAction()
    data object DevSettings : SettingsHostAction()
    data object TapSequence : SettingsHostAction()
}
