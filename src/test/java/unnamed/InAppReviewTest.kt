/*
 * Counts read articles through ArticlesViewModel and asks SessionStore whether to request a
 * review, with an article limit of 3 and a day limit of 30. lastReviewDate, a day number since the
 * epoch, is the visible result: it stays 0 before the third article and becomes today once a
 * review runs. The date is then moved back 29 and 30 days to test the day limit's edge. The shadow
 * makes ReviewManagerFactory.create return FakeReviewManager, and instrumentedPackages lets
 * Robolectric shadow that library class.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.review.testing.FakeReviewManager
import com.prirador.shared.data.local.PreferencesDataSource
import de.jaltetor.one.GatewayApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The in-app review is asked for once the reader has read the configured number of articles, and
 * again only after the configured number of days; not before.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [InAppReviewTest.ShadowReviewManagerFactory::class], instrumentedPackages = ["com.google.android.play.core.review"])
class InAppReviewTest {
    /** Play's review service is not here: the library's own FakeReviewManager answers instead. */
    @Implements(ReviewManagerFactory::class)
    class ShadowReviewManagerFactory {
        companion object {
            @JvmStatic
            @Implementation
            fun create(context: Context): ReviewManager = FakeReviewManager(context)
        }
    }

    @After
    fun tearDown() {
        GatewayApp.stopGateway()
        stopKoin()
    }

    @Test
    fun reviewIsRequestedOnceTheLimitsAreReached() {
        val koin = GlobalContext.get()
        val app = ApplicationProvider.getApplicationContext<Application>()
        val preferences = koin.get<PreferencesDataSource>()
        preferences.inAppReviewArticleLimit = 3
        preferences.inAppReviewDayLimit = 30
        val articles = koin.get<ArticlesViewModel>()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Whole days since the epoch by integer division: milliseconds to seconds, minutes, hours
        // and then days.
        val today = System.currentTimeMillis() / 1000 / 60 / 60 / 24
        fun askForReview() {
            koin.get<SessionStore>().maybeRequestReview(activity)
            // Idling the main looper lets the review request's callbacks run before the date is
            // checked.
            shadowOf(Looper.getMainLooper()).idle()
        }

        // Two reads stay below the limit of 3, so no review runs and the date stays 0.
        repeat(2) { articles.incrementReadArticleCount(app) }
        askForReview()
        assertEquals(0L, preferences.lastReviewDate)
        articles.incrementReadArticleCount(app)
        askForReview()
        assertEquals(today, preferences.lastReviewDate)

        // 29 days back is still inside the 30-day limit, so no review runs and the date is
        // unchanged.
        preferences.lastReviewDate = today - 29
        askForReview()
        assertEquals(today - 29, preferences.lastReviewDate)
        // 30 days back reaches the limit, so a review runs and the date becomes today again.
        preferences.lastReviewDate = today - 30
        askForReview()
        assertEquals(today, preferences.lastReviewDate)
    }
}
