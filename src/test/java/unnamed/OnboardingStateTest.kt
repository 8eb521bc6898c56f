package unnamed

import de.jaltetor.one.awaitMainLooper
import de.jaltetor.one.GatewayApp
import android.content.Context
import com.prirador.shared.data.local.PreferencesDataSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The podcasts screen's state loads the podcast series from the gateway stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class OnboardingStateTest {
    private val gateway get() = GatewayApp.gateway

    @After
    fun tearDown() {
        GatewayApp.stopGateway()
        stopKoin()
    }

    @Test
    fun reloadDeliversThePodcastSeries() {
        val koin = GlobalContext.get()
        val preferences = koin.get<PreferencesDataSource>()
        // Built by hand, with its context and preferences taken from Koin.
        val podcasts = OnboardingState(PodcastRepository2(koin.get<Context>(), preferences))

        podcasts.reload()

        // reload delivers on the main looper; the series stay null until then.
        awaitMainLooper { podcasts.state.value.onPodcastDataLoaded != null }
        val series = podcasts.state.value.onPodcastDataLoaded!!
        assertEquals(listOf("Die Morgenlage", "Geld & Markt"), series.map { it.name })
        // Elements per series in order: 3 for the first, 2 for the second.
        assertEquals(listOf(3, 2), series.map { it.elements.size })
    }
}
