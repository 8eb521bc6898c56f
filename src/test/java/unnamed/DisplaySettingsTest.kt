/*
 * Two tests. One sets the LARGE text size through SimpleState, checks that it is stored as the
 * enum's ordinal, and checks that UIHelper enlarges a text view inside a layout. The other sets
 * dark mode through TrackingStore and checks both the AppCompat night mode and the stored state.
 * tearDown resets the process-wide night mode so that later tests follow the system again.
 */
package unnamed

import android.content.Context
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.test.core.app.ApplicationProvider
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.model.TextSize
import de.jaltetor.one.util.helper.UIHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The text size and dark mode settings are stored and take effect.
 */
@RunWith(RobolectricTestRunner::class)
class DisplaySettingsTest {
    @After
    fun tearDown() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        stopKoin()
    }

    @Test
    fun largeTextSizeGrowsTheTexts() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        SimpleState().setTextSize(TextSize.LARGE)

        assertEquals(TextSize.LARGE.ordinal, GlobalContext.get().get<PreferencesDataSource>().textSize)
        val text = TextView(context).apply { setTextSize(TypedValue.COMPLEX_UNIT_PX, 40f) }
        UIHelper.searchTextViewsAndChangeSizes(LinearLayout(context).apply { addView(text) })
        // The expected growth is 4sp converted to pixels for this display and truncated to an int,
        // then added to the 40px start. At a display scale of 1 that gives 44.
        val fourSp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 4f, context.resources.displayMetrics).toInt()
        assertEquals(40f + fourSp, text.textSize)
    }

    @Test
    fun darkModeChoiceIsAppliedAndKept() {
        val preferences = GlobalContext.get().get<PreferencesDataSource>()
        TrackingStore(preferences).setDarkModeActivated(DarkModeSetting.DARK)

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // A new TrackingStore reads the value back, so the choice is kept beyond the instance that
        // set it.
        assertEquals(DarkModeSetting.DARK, TrackingStore(preferences).darkModeState().value)
    }
}
