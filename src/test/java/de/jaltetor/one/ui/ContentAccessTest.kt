/*
 * Checks ContentViewModel.checkAccess against the access level kept in PreferencesDataSource,
 * using a callback that records which of its three answers fires. The same model and the same
 * accepted levels are checked four times, and only the stored level changes in between. Each
 * answer therefore follows the value stored when the call is made, and the recorded order is what
 * the test asserts.
 */
package de.jaltetor.one.ui

import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.model.AccessLevel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import unnamed.ContentViewModel

/**
 * Premium content opens only for the access level the gateway last sent (stored as
 * AuthorizationRepository.updateToken stores the access-level header).
 */
@RunWith(RobolectricTestRunner::class)
class ContentAccessTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun premiumContentFollowsTheStoredAccessLevel() {
        val preferences = GlobalContext.get().get<PreferencesDataSource>()
        val contentViewModel = ContentViewModel(preferences)
        val answers = mutableListOf<String>()
        val callback = object : ContentViewModel.Callback {
            override fun onAccessGranted() { answers += "granted" }
            override fun onAccessDenied() { answers += "denied" }
            override fun onUnsupported() { answers += "unsupported" }
        }
        // The content is accepted for NOT_SUPPORTED or PREMIUM. The first check runs before any
        // level is stored and is expected to be denied.
        val premium = arrayOf(AccessLevel.NOT_SUPPORTED, AccessLevel.PREMIUM)

        contentViewModel.checkAccess(premium, callback)
        preferences.accessLevel = 3
        contentViewModel.checkAccess(premium, callback)
        preferences.accessLevel = 2
        contentViewModel.checkAccess(premium, callback)
        preferences.accessLevel = 9
        contentViewModel.checkAccess(premium, callback)

        // The expected order is: nothing stored is denied, 3 is granted, 2 is denied and 9 is
        // answered as unsupported.
        assertEquals(listOf("denied", "granted", "denied", "unsupported"), answers)
    }
}
