/*
 * Immutable UI state for the podcast delete confirmation dialog and the pending deletion.
 */
package unnamed

data class DownloadPodcastState(
    val shouldShowDeleteDialog: Boolean = false,
    val deletablePodcastId: String? = null,

    val shouldDeletePodcast: Boolean = false
)
