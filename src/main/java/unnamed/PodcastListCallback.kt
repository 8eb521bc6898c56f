/*
 * Callbacks for a podcast list being refreshed, loaded with items, or empty.
 */
package unnamed

import de.jaltetor.one.data.models.helpscout.PodcastUiVO

import java.util.ArrayList

interface PodcastListCallback {
    fun onRefresh()
    fun onLoaded(list: ArrayList<PodcastUiVO>)
    fun onEmpty()
}
