package unnamed

import android.content.Intent
import android.widget.RemoteViewsService

/**
 * Hands the news widget's list its rows, built by [NewsWidgetFactory] from the intent's ressort.
 */
class NewsWidgetService : RemoteViewsService() {
    /**
     * A new factory is created for each distinct intent, meaning each widget id and ressort.
     */
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory = NewsWidgetFactory(applicationContext, intent)
}
