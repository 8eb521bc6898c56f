package de.jaltetor.one.ui.settings.detail

import androidx.annotation.StringRes
import de.jaltetor.one.R

/**
 * Invocations dispatched from [SettingsDetailScreen].
 *
 * [SettingsDetailActivity] resolves them to [android.content.Intent]s
 * through its view model and starts the corresponding Activity.
 *
 * The [Back] singleton finishes [SettingsDetailActivity].
 */
sealed class SettingsSection(@StringRes val trackingKeyResId: Int? = null) {

    /**
     * Each section passes its title string resource as its tracking key.
     */
    data object TextSize :
        SettingsSection(R.string.fontsize_title)

    data object DarkMode :
        SettingsSection(R.string.darkmode_title)

    data object OfflineMode :
        SettingsSection(R.string.offlinemode_title)

    data object Notifications :
        SettingsSection(R.string.notifications_title)

    data object Podcasts :
        SettingsSection(R.string.settings_podcasts)

    data object Homepage :
        SettingsSection(R.string.homepage_title)

    /**
     * Back is the only section without a tracking key, so its trackingKeyResId stays null.
     */
    data object Back :
        SettingsSection()
}
