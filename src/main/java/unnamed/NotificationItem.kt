package unnamed

/** One switch of the [NotificationsScreen]: the channel or topic key, its texts and whether it is on. */
data class NotificationItem(
    val key: String,
    val title: String,
    val subtitle: String?,
    val isEnabled: Boolean,
)
