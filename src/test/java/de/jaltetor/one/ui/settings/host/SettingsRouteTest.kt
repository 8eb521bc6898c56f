package de.jaltetor.one.ui.settings.host

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsRouteTest {

    @Test
    fun fromRouteMatchesExactlyAndFallsBackToAccount() {
        assertEquals(SettingsRoute.Subscriptions, SettingsRoute.fromRoute("Subscriptions"))
        assertEquals(SettingsRoute.Account, SettingsRoute.fromRoute("subscriptions"))
        assertEquals(SettingsRoute.Account, SettingsRoute.fromRoute(null))
    }
}
