/*
 * SettingsRoute.fromRoute matches the exact, case-sensitive name: "Subscriptions" gives
 * Subscriptions, while "subscriptions" and null both fall back to Account.
 */
package de.jaltetor.one.ui.settings.host

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsRouteTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun fromRouteMatchesExactlyAndFallsBackToAccount() {
        assertEquals(SettingsRoute.Subscriptions, SettingsRoute.fromRoute("Subscriptions"))
        assertEquals(SettingsRoute.Account, SettingsRoute.fromRoute("subscriptions"))
        assertEquals(SettingsRoute.Account, SettingsRoute.fromRoute(null))
    }
}
