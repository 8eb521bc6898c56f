package unnamed

/**
 * Window-Breiten-Kategorien.
 */
enum class WindowSizeClass {
    /**
     * Declaration order runs from narrowest to widest, so COMPACT is the only width below medium.
     */
    COMPACT,
    MEDIUM,
    EXPANDED;

    /** Convenience: True, wenn das Fenster mindestens Medium ist. */
    val isAtLeastMedium: Boolean
        get() = this != COMPACT
}
