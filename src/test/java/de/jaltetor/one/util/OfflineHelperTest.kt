/*
 * Runs one offline download end to end against the test gateway. The ressort index is fetched
 * first. OfflineHelper then downloads text only, and the cached news items are read back after the
 * gateway is stopped. Preferences, the content repository and the context all come from the Koin
 * context that is already running when the test starts. tearDown stops both the gateway and Koin
 * so that the next test starts fresh.
 */
package de.jaltetor.one.util

import de.jaltetor.one.awaitOnMainLooper
import de.jaltetor.one.GatewayApp
import android.content.Context
import coil3.ImageLoader
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.repository.BookmarkRepository
import de.jaltetor.one.util.helper.OfflineHelper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import unnamed.ContentRepository
import java.lang.reflect.Proxy
import java.util.concurrent.CountDownLatch

/**
 * Offline mode downloads every ressort of the index into the ressort cache.
 */
@RunWith(RobolectricTestRunner::class)
class OfflineHelperTest {
    private val gateway get() = GatewayApp.gateway

    @After
    fun tearDown() {
        GatewayApp.stopGateway()
        stopKoin()
    }

    @Test
    fun downloadCachesEveryRessortForReadingOffline() {
        val koin = GlobalContext.get()
        val preferences = koin.get<PreferencesDataSource>()
        val repository = koin.get<ContentRepository>()
        val indexLoaded = CountDownLatch(1)
        runBlocking {
            repository.fetchRessortIndex(true, object : ContentRepository.RessortIndexCallback {
                override fun onLoaded(ressortIndex: List<String>) = indexLoaded.countDown()
                // A missing index never opens the latch, so the assertion below fails instead of
                // the download running without an index.
                override fun onNotFound() = Unit
            })
        }
        assertTrue(indexLoaded.awaitOnMainLooper())
        val context = koin.get<Context>()
        // Logged out, so the bookmark list is not part of the download.
        val noBookmarks = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(BookmarkRepository::class.java)) { _, method, _ ->
            error("bookmarks used: ${method.name}")
        } as BookmarkRepository
        // Every call on noBookmarks throws, so a download that finishes shows that bookmarks were
        // never touched.
        val offlineHelper = OfflineHelper(repository, preferences, noBookmarks, ImageLoader(context))
        offlineHelper.initOfflineHelper(context)

        // runBlocking returns only once startDownload has finished. The empty lambda ignores its
        // progress callback.
        runBlocking { offlineHelper.startDownload(textOnly = true) {} }

        assertTrue(preferences.offlineModeIsEnabled)
        assertFalse(offlineHelper.isOfflineHelperRunning.value)
        assertEquals(listOf("Startseite", "Politik", "Wirtschaft", "Technik", "Fokus"), repository.ressortTitles)
        // With the gateway stopped, the items read below can only come from the local ressort
        // cache, not from a new request.
        GatewayApp.stopGateway()
        // In the gateway's data, Startseite holds six news items.
        assertEquals(6, repository.loadCachedNewsItems("Startseite")!!.size)
        assertTrue(repository.ressortTitles.all { !repository.loadCachedNewsItems(it).isNullOrEmpty() })
    }
}
