package de.jaltetor.one.util.helper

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
        if (accountId.isNullOrBlank()) OneSignal.logout() else OneSignal.login(accountId)
    }
}
