package de.jaltetor.one.util.helper

import android.content.Context
import androidx.core.content.edit
import com.onesignal.OneSignal
import com.prirador.shared.data.local.PreferencesDataSource
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object OneSignalHelper : KoinComponent {
    private val preferencesDataSource: PreferencesDataSource get() = get()

    /**
     * Ties OneSignal to the logged-in account, or unties it after a logout.
     */
    fun updateLogin() {
        val accountId = preferencesDataSource.accountId
        // A blank account id counts as logged out, so OneSignal never gets an empty id.
        if (accountId.isNullOrBlank()) OneSignal.logout() else OneSignal.login(accountId)
    }

    /**
     * Records the launch URL of a received notification in the app's preferences (a set, so a URL
     * is kept once).
     */
    fun addReceivedLaunchUrl(context: Context, launchUrl: String) {
        val preferences = context.getSharedPreferences("sharedPreferences", Context.MODE_PRIVATE)
        // received + launchUrl builds a new set; the instance returned by getStringSet is not
        // modified in place.
        val received = preferences.getStringSet(KEY_RECEIVED_LAUNCH_URLS, null).orEmpty()
        preferences.edit { putStringSet(KEY_RECEIVED_LAUNCH_URLS, received + launchUrl) }
    }

    private const val KEY_RECEIVED_LAUNCH_URLS = "receivedOneSignalLaunchUrls"
}
