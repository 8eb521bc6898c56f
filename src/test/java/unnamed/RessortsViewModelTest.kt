package unnamed

import de.jaltetor.one.GatewayApp
import android.app.Application
import android.os.Looper
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.repository.MetaRepository
import de.jaltetor.one.awaitMainLooper
import de.jaltetor.one.util.helper.ConsentHelper
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/**
 * The ressort pager's titles come from the ressort index of the gateway stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class RessortsViewModelTest {
    @After
    fun tearDown() {
        GatewayApp.stopGateway()
        stopKoin()
    }

    @Test
    fun pageTitlesFollowTheRessortIndex() {
        val koin = GlobalContext.get()
        val preferences = koin.get<PreferencesDataSource>()
        val repository = koin.get<ContentRepository>()
        // No consent message is shown here, so consent needs no meta data.
        val noMeta = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MetaRepository::class.java)) { _, method, _ ->
            error("meta data used: ${method.name}")
        } as MetaRepository
        // Dispatchers.Unconfined starts the view model's work on the calling thread.
        val ressorts = RessortsViewModel(
            koin.get<Application>(), repository, ConsentHelper(noMeta, preferences), preferences, Dispatchers.Unconfined
        )

        ressorts.checkRessortIndexUpdates()
        // Idling runs what the index check posted; the titles may still arrive later, hence the
        // wait.
        shadowOf(Looper.getMainLooper()).idle()
        awaitMainLooper { repository.ressortTitles.isNotEmpty() }

        // Pages count from 0: page 0 is Startseite, page 1 Politik.
        assertEquals("Politik", ressorts.getTitleForPage(1))
        // A page past the index falls back to the first ressort.
        assertEquals("Startseite", ressorts.getTitleForPage(9))
        ressorts.setCurrentPosition(3)
        assertEquals("Technik", ressorts.getCurrentRessortTitle())
        // The looper then runs one second on, so work posted in that time runs before tearDown.
        ressorts.clearCallbacks()
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
    }
}
