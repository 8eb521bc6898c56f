/*
 * Keeps the news widgets filled with one ressort's articles. On each update it asks the content
 * repository for the ressort index, takes its first entry and fetches that ressort's news items.
 * Only once the items are ready does it rebuild every widget id it was given. The rebuilt widget
 * is a list backed by NewsWidgetService, so the rows are built there and not here. A missing
 * index, an empty index or a failed fetch leaves the widgets showing what they had before.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import com.prirador.shared.domain.model.news.NewsItemType
import de.jaltetor.one.MainActivity
import de.jaltetor.one.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The news widget: the newest articles of the first ressort of the gateway's index. The ressort is
 * fetched into the ressort cache, which [NewsWidgetFactory] reads; a tapped row opens its article
 * in [MainActivity] (extra "extra_article").
 */
class NewsWidgetProvider : AppWidgetProvider(), KoinComponent {

    /**
     * Resolved by Koin on first use, which is the first onUpdate.
     */
    private val contentRepository by inject<ContentRepository>()

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        CoroutineScope(Dispatchers.Main).launch {
            contentRepository.fetchRessortIndex(false, object : ContentRepository.RessortIndexCallback {
                override fun onLoaded(ressortIndex: List<String>) {
                    // An empty index ends the update here, so no item fetch runs and the widgets
                    // keep their old views.
                    val ressort = ressortIndex.firstOrNull() ?: return
                    CoroutineScope(Dispatchers.Main).launch {
                        contentRepository.fetchNewsItems(ressort, true, object : ContentRepository.NewsItemsCallback {
                            override fun onStarted() {}
                            override fun onFinished() {}
                            override fun onItemsReady(newsItems: List<NewsItemType>) {
                                // The fetched list is not handed on; each widget's factory reads
                                // the ressort from the adapter intent and its items from the
                                // cache.
                                appWidgetIds.forEach { showRessort(context, appWidgetManager, it, ressort) }
                            }
                            // A failed fetch rebuilds nothing, so the widgets keep their previous
                            // rows.
                            override fun onFailed() {}
                        })
                    }
                }

                override fun onNotFound() {}
            })
        }
    }

    private fun showRessort(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, ressort: String) {
        val adapterIntent = Intent(context, NewsWidgetService::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            .putExtra("extra_ressort", ressort)
        // The data makes each widget's adapter intent distinct, so each gets its own factory.
        adapterIntent.data = Uri.parse(adapterIntent.toUri(Intent.URI_INTENT_SCHEME))
        // Every widget shares this one template, with request code 0. It must be mutable because
        // each row's fill-in intent adds its own article to it when the row is tapped.
        val openArticle = PendingIntent.getActivity(
            context, 0, Intent(context, MainActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
        val views = RemoteViews(context.packageName, R.layout.widget_news)
        views.setRemoteAdapter(R.id.widget_list, adapterIntent)
        views.setPendingIntentTemplate(R.id.widget_list, openArticle)
        appWidgetManager.updateAppWidget(appWidgetId, views)
        // Tells the list to reload. Without this, a widget whose adapter intent is unchanged would
        // keep showing the rows it already had.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_list)
    }
}
