/*
 * Holds the playback state found on a video player and whether muting worked, with duration
 * defaulting to -1 and videoUrl to null.
 */
package p.haeg.adnetwork

data class PlayerInfo(
    val initialPlaybackState: PlaybackState,
    val wasAbleToMute: Boolean,
    val duration: Long = -1,
    val videoUrl: String? = null,
)
