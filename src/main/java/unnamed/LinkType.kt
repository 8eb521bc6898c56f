package unnamed

/**
 * Where a link opens: INTERNAL in the app's own screens, IN_APP_BROWSER in the app's web view,
 * EXTERNAL outside the app.
 */
enum class LinkType {
    /**
     * Opened inside the app's own screens.
     */
    INTERNAL,
    IN_APP_BROWSER,
    EXTERNAL,
}
