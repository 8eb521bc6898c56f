/*
 * Defines one navigation action, identified by its resource id, that carries a podcast series
 * object and a name. The factory builds the action, and the navigation library reads its id and
 * argument Bundle when navigating.
 */
package de.jaltetor.one.ui.podcasts.ui

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import de.jaltetor.one.R
import de.jaltetor.one.data.models.content.PodcastSeriesVO
import java.io.Serializable

abstract class PodcastsFragmentDirections private constructor() {
  data class ActionPodcastsFragmentToPodcastEpisodesFragment(
    val podcastSeriesVO: PodcastSeriesVO?,
    val name: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_podcastsFragment_to_podcastEpisodesFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is tried before Serializable, so a type implementing both is stored as
        // Parcelable; the test uses the declared class, so a null series still takes this branch.
        if (Parcelable::class.java.isAssignableFrom(PodcastSeriesVO::class.java)) {
          result.putParcelable("podcastSeriesVO", this.podcastSeriesVO as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(PodcastSeriesVO::class.java)) {
          result.putSerializable("podcastSeriesVO", this.podcastSeriesVO as Serializable?)
        } else {
          throw UnsupportedOperationException("${ PodcastSeriesVO::class.java.name } must implement Parcelable or Serializable or must be an Enum.")
        }
        // A null name is still stored, so the key is always present.
        result.putString("name", this.name)
        return result
      }
  }

  companion object Factory {
    fun actionToPodcastEpisodes(podcastSeriesVO: PodcastSeriesVO?, name: String?):
        NavDirections = ActionPodcastsFragmentToPodcastEpisodesFragment(podcastSeriesVO, name)
  }
}
