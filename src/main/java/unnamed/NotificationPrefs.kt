package unnamed

import com.prirador.shared.data.local.PreferencesDataSource

/**
 * Notification preferences alongside the app's start-up state (appModule). No caller uses a
 * member of it yet.
 */
class NotificationPrefs(
    private val preferencesDataSource: PreferencesDataSource,
    private val startupState: StartupState
)
