package de.jaltetor.one.ui

import de.jaltetor.one.GatewayApp
import de.jaltetor.one.SignedInApp
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.repository.BookmarkRepository
import de.jaltetor.one.awaitMainLooper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.AuthorizationViewModel
import unnamed.BookmarksState
import unnamed.BookmarksViewModel
import unnamed.TeaserViewModel

/**
 * A logged-in reader bookmarks a teaser: the gateway stand-in keeps it and the bookmark list shows
 * it and removes it again; logged out, the list asks for a login.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = SignedInApp::class)
class BookmarkTest {
    /**
     * A getter, so each use reads the gateway GatewayApp holds at that moment.
     */
    private val gateway get() = GatewayApp.gateway

    @After
    fun tearDown() {
        GatewayApp.stopGateway()
        stopKoin()
    }

    @Test
    fun bookmarkedTeaserIsKeptByTheGatewayAndListed() {
        val koin = GlobalContext.get()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val preferences = koin.get<PreferencesDataSource>()
        val authorization = koin.get<AuthorizationViewModel>()
        val bookmarks = koin.get<BookmarksViewModel>()

        // There is no user name yet, so the list asks for a login instead of loading.
        bookmarks.getNextBookmarksPage(app)
        assertEquals(BookmarksState.Status.LOGIN, bookmarks.state.value.status)

        // A bookmark kept at the gateway from before: the login's id sync brings it in, and a
        // toggle starts only after that sync so its snapshot can't undo the toggle.
        val repository = koin.get<BookmarkRepository>()
        // first() waits for the call's first result, so the gateway already holds the bookmark
        // when the login starts.
        runBlocking { repository.addBookmark("100201").first() }
        preferences.userName = "reader@example.org"
        // A user name must be stored before initialize, or there is no one to log in.
        authorization.initialize(app)
        awaitMainLooper { bookmarks.state.value.status != BookmarksState.Status.LOGIN }
        awaitMainLooper { repository.bookmarkedIds.value == setOf("100201") }
        val teaser = koin.get<TeaserViewModel> { parametersOf("100101") }
        // Only 100201 came from the sync, so 100101 is not bookmarked yet.
        assertFalse(teaser.bookmarkedState.value)
        teaser.toggleBookmark("100101", app)
        awaitMainLooper { teaser.bookmarkedState.value }
        assertTrue(teaser.bookmarkedState.value)

        bookmarks.refresh(app)
        awaitMainLooper { bookmarks.state.value.status == BookmarksState.Status.IDLE && bookmarks.state.value.bookmarks.isNotEmpty() }
        // The list holds both bookmarks, the new one first.
        assertEquals(listOf("100101", "100201"), bookmarks.state.value.bookmarks.map { it.data.cmsId })

        // Removing it from the list un-bookmarks it at the gateway and takes it off the list.
        CoroutineScope(Dispatchers.Main).launch { bookmarks.toggleBookmark("100101", app).collect {} }
        awaitMainLooper { bookmarks.state.value.bookmarks.size == 1 }
        assertEquals(listOf("100201"), bookmarks.state.value.bookmarks.map { it.data.cmsId })
        // The repository forgets the id as well, not only the list.
        assertFalse(repository.isBookmarked("100101"))
    }
}
