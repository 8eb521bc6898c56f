package unnamed

/**
 * Look of an in-app notification shown with [ImageView2].
 */
enum class NotificationStyle {
    /**
     * The only style available.
     */
    INFO
}
