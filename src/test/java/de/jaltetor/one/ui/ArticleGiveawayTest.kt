/*
 * Checks the article giveaway flow from limits to share. The test stores a giveaway limit in the
 * Koin preferences, raises the gateway's access level, and builds a ShareViewModel from Koin
 * objects and hand-made helpers. That model is asked for the limits, shares one article, and is
 * asked again. The share sheet appears later, so the test polls the main looper until Robolectric
 * records the chooser and then reads the link text out of it. The gateway and Koin are both
 * stopped after each test.
 */
package de.jaltetor.one.ui

import de.jaltetor.one.GatewayApp
import android.app.Activity
import android.content.Intent
import com.prirador.shared.data.local.PreferencesDataSource
import de.jaltetor.one.awaitMainLooper
import de.jaltetor.one.util.helper.ShareHelper
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AnalyticsTracker
import unnamed.AuthViewModel
import unnamed.SettingsHolder
import unnamed.ShareViewModel

/**
 * A premium reader gives an article away: the gateway stand-in hands out a token, the share sheet
 * gets the giveaway link, and the article counts against the monthly limit.
 */
@RunWith(RobolectricTestRunner::class)
class ArticleGiveawayTest {
    private val gateway get() = GatewayApp.gateway

    @After
    fun tearDown() {
        GatewayApp.stopGateway()
        stopKoin()
    }

    @Test
    fun giveawayLinkIsSharedAndCounted() {
        val koin = GlobalContext.get()
        val preferences = koin.get<PreferencesDataSource>()
        preferences.articleGiveawayLimit = 3
        gateway.accessLevel = 3
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val share = ShareViewModel(koin.get(), preferences, ShareHelper(preferences), AnalyticsTracker, AuthViewModel(SettingsHolder), Dispatchers.Main)

        // Before any giveaway the pair is (3, 3). After one shared article it is (2, 3) for
        // another article, so the first value counts down while the second stays the limit.
        assertEquals(Pair(3, 3), share.getGiveawayLimits(activity, "100101"))
        share.shareByToken(activity, "100101", "Bundestag beschließt Haushalt")
        var chooser: Intent? = null
        // Robolectric's nextStartedActivity removes the intent it returns, so the first non-null
        // one is kept in chooser inside the polled check itself.
        awaitMainLooper { shadowOf(activity).nextStartedActivity.also { chooser = it } != null }

        // The chooser wraps the share intent in EXTRA_INTENT, and that intent's EXTRA_TEXT holds
        // the title, a newline and the giveaway link.
        val text = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.startsWith("Bundestag beschließt Haushalt\nhttps://news.publisher.example/"))
        // The shared article's id ends up in preferences, and the later limits query reflects it
        // with one fewer remaining.
        assertEquals(setOf("100101"), preferences.giveawayArticleCmsIds)
        assertEquals(Pair(2, 3), share.getGiveawayLimits(activity, "100102"))
    }
}
