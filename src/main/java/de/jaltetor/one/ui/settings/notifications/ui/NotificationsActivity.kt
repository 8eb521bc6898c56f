/*
 * Shows one notification item for the push channel and stores its switch in PreferencesDataSource.
 * Remembered state starts from the stored value. One onToggle lambda serves both the toggle-all
 * control and the single item, so either one updates the state and the preference together. The
 * retry callback only finishes the activity.
 */
package de.jaltetor.one.ui.settings.notifications.ui

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import com.prirador.shared.data.local.PreferencesDataSource
import de.jaltetor.one.R
import de.jaltetor.one.util.controller.NotificationChannelController
import org.koin.android.ext.android.inject
import unnamed.BaseActivity
import unnamed.ComposeTitleBlock
import unnamed.NotificationItem
import unnamed.NotificationsScreen

/**
 * The in-app notification switch for the app's one push channel
 * (NotificationChannelController.PUSH_CHANNEL_ID). SettingsViewModel opens it only while the
 * system allows notifications.
 */
class NotificationsActivity : BaseActivity() {

    private val preferences by inject<PreferencesDataSource>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ComposeTitleBlock {
                // Read once when the composition starts. A later change made elsewhere, such as
                // syncNotificationSwitch turning it off, is not picked up while this composition
                // lives.
                var isEnabled by remember { mutableStateOf(preferences.notificationsMenuButtonIsEnabled) }
                val onToggle = { isOn: Boolean ->
                    isEnabled = isOn
                    preferences.notificationsMenuButtonIsEnabled = isOn
                }

                // With only one item, toggling all and toggling the item have the same effect, so
                // onToggleItem ignores the id. The item is built with a null third argument.
                NotificationsScreen(
                    items = listOf(
                        NotificationItem(
                            NotificationChannelController.PUSH_CHANNEL_ID,
                            stringResource(R.string.settings_push_local_notifications),
                            null,
                            isEnabled,
                        )
                    ),
                    onRetryClick = { finish() },
                    onToggleAll = onToggle,
                    onToggleItem = { _, isOn -> onToggle(isOn) },
                )
            }
        }
    }
}
