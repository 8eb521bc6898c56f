package de.jaltetor.one.data.models.helpscout

import de.jaltetor.one.ui.settings.SettingsNavView

/**
 * Settings navigation a screen passes to its base activity: the settings list of its drawer and
 * what the list's back button does there; screens without one return null.
 */
class SettingsConfigVO(val settingsNavView: SettingsNavView?, val onBackClick: () -> Unit)
