/*
 * Loads a teaser ad through AdTracker twice. The first unit id yields a banner and the second
 * yields none. After the main looper has run, the test reads adLoadedFlow and the container's
 * views. load builds a fresh tracker and container on each call, so the two runs share no state.
 */
package unnamed

import android.os.Looper
import android.widget.FrameLayout
import com.google.android.gms.ads.AdView
import de.jaltetor.one.data.models.content.TargetingVO
import de.jaltetor.one.data.models.helpscout.TeaserAdVO
import de.jaltetor.one.util.helper.AdMobHelper
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * AdTracker loading a teaser banner through AdMobHelper and the Mobile Ads stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class AdTrackerTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun load(adUnitId: String): Pair<Boolean?, FrameLayout> {
        val context = RuntimeEnvironment.getApplication()
        // Dispatchers.Main runs on the Robolectric main looper, so idling that looper below
        // carries out the tracker's work.
        val tracker = AdTracker(AdMobHelper(context), Dispatchers.Main)
        val container = FrameLayout(context)
        tracker.loadAd2(container, TeaserAdVO("ad-1", "", 0, adUnitId, TargetingVO(), listOf(listOf(300, 250)), ""))
        shadowOf(Looper.getMainLooper()).idle()
        return tracker.adLoadedFlow.value to container
    }

    @Test
    fun loadSetsTrueOnABannerAndFalseWhenNoAdComes() {
        val (loaded, container) = load("ca-app-pub-3940256099942544/6300978111")
        assertEquals(true, loaded)
        // On success the container's first child is an AdView, and that AdView holds one child.
        assertTrue((container.getChildAt(0) as AdView).childCount == 1)

        val (failed, emptyContainer) = load("no-such-unit")
        assertEquals(false, failed)
        // A failed load adds nothing to the container.
        assertEquals(0, emptyContainer.childCount)
    }
}
