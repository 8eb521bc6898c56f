package unnamed

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.widget.AbsListView
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.RemoteViews
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import de.jaltetor.one.GatewayApp
import de.jaltetor.one.MainActivity
import de.jaltetor.one.R
import de.jaltetor.one.awaitMainLooper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The news widget, added as a launcher adds it: its list shows the newest articles of the
 * gateway's first ressort, and a tapped row opens its article in the app.
 */
@RunWith(RobolectricTestRunner::class)
class NewsWidgetTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * The gateway is stopped before Koin, while its users are still wired.
     */
    @After
    fun tearDown() {
        GatewayApp.stopGateway()
        stopKoin()
    }

    @Test
    fun widgetListsTheNewestArticlesAndATapOpensOne() {
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // Each update is applied into a new AppWidgetHostView, as a launcher's host does.
        widgets.setAlwaysRecreateViewsDuringUpdate(true)
        val widgetId = widgets.createWidget(NewsWidgetProvider::class.java, R.layout.widget_news)
        val list = { widgets.getViewFor(widgetId).findViewById<ListView>(R.id.widget_list) }
        // The provider's update runs on the main looper; until it has run, the list has no remote
        // adapter and this gives null.
        awaitMainLooper { serviceIntent(list()) != null }

        // The launcher binds the list's service with the intent the provider set.
        val intent = serviceIntent(list())!!
        assertEquals(NewsWidgetService::class.java.name, intent.component?.className)
        // setupService takes the service through onCreate before its factory is asked for.
        val factory = Robolectric.setupService(NewsWidgetService::class.java).onGetViewFactory(intent)
        factory.onCreate()
        factory.onDataSetChanged()
        assertEquals(6, factory.count)
        // The list's adapter marks each row as a collection item before applying it.
        val rowViews = factory.getViewAt(0).also { RemoteViews::class.java.getMethod("addFlags", Int::class.java).invoke(it, 2) }
        val row = rowViews.apply(app, FrameLayout(app))
        assertEquals("Bundestag beschließt Haushalt nach langer Nachtsitzung", row.findViewById<TextView>(R.id.widget_article_title).text)

        // The tapped row's fill-in goes into the provider's template, which opens MainActivity.
        val response = row.findViewById<View>(R.id.widget_item_top_layer).getTag(internalId("fillInIntent"))
        // The response keeps its intent in a private field.
        val fillIn = response.javaClass.getDeclaredField("mFillIntent").apply { isAccessible = true }.get(response) as Intent
        // With flags 0, fillIn merges the row's extras and any action or data the template lacks,
        // but never its component, so MainActivity stays the target.
        val open = Intent(app, MainActivity::class.java).apply { fillIn(fillIn, 0) }
        val controller = Robolectric.buildActivity(MainActivity::class.java, open)
        // Set before setup() creates the activity's fragments: every fragment but the
        // NavHostFragment becomes an empty Fragment, so only the navigation is tested.
        controller.get().supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className == NavHostFragment::class.java.name) super.instantiate(classLoader, className) else Fragment()
        }
        val entry = controller.setup().get().navController.currentBackStackEntry!!
        assertEquals(R.id.article_detail_fragment, entry.destination.id)
        // The cmsId comes from the tapped row's fill-in extras.
        assertEquals("100101", entry.arguments?.getString("cmsId"))
        assertTrue(widgets.getAppWidgetProviderFor(widgetId) is NewsWidgetProvider)
    }

    /** The service intent of a list view's remote adapter (null until the provider set one). */
    private fun serviceIntent(list: AbsListView): Intent? {
        // The field stays null until the provider sets a remote adapter.
        val adapter = AbsListView::class.java.getDeclaredField("mRemoteAdapter").apply { isAccessible = true }.get(list) ?: return null
        return adapter.javaClass.getDeclaredMethod("getRemoteViewsServiceIntent").invoke(adapter) as Intent?
    }

    private fun internalId(name: String): Int = Class.forName("com.android.internal.R\$id").getField(name).getInt(null)
}
