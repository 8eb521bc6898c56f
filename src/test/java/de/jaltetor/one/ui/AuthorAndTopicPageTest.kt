package de.jaltetor.one.ui

import de.jaltetor.one.GatewayApp
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AnalyticsTracker
import unnamed.AuthorPageViewModel
import unnamed.ContentRepository
import unnamed.ContentViewModel
import unnamed.ProductLookup

/**
 * The author and topic page view models load their pages from the gateway stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AuthorAndTopicPageTest {
    private val gateway get() = GatewayApp.gateway

    @Before
    fun setUp() {
    }

    @After
    fun tearDown() {
        GatewayApp.stopGateway()
        stopKoin()
    }

    private fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun authorPage(id: String): AuthorPageViewModel {
        val koin = GlobalContext.get()
        return AuthorPageViewModel(koin.get<ContentRepository>(), ContentViewModel(koin.get()), AnalyticsTracker, id, "")
    }

    @Test
    fun authorAndTopicPagesLoad() {
        val author = authorPage("anna-berger")
        awaitMain { author.loadState.value != AuthorPageViewModel.LoadState.LOADING }
        assertEquals(AuthorPageViewModel.LoadState.IDLE, author.loadState.value)
        assertEquals("Anna Berger", author.authorPage.value!!.title)

        val missing = authorPage("niemand")
        awaitMain { missing.loadState.value != AuthorPageViewModel.LoadState.LOADING }
        assertEquals(AuthorPageViewModel.LoadState.ERROR, missing.loadState.value)

        val topic = ProductLookup(GlobalContext.get().get(), AnalyticsTracker, "Energiewende")
        awaitMain { topic.loadingState.value != ProductLookup.State.LOADING }
        assertEquals(ProductLookup.State.IDLE, topic.loadingState.value)
        assertTrue(topic.teasers.value.isNotEmpty())
    }
}
