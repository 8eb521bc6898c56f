package unnamed

/**
 * Whether the podcast player is opened over the current screen.
 */
data class PlayerState(val isOpened: Boolean = false)
