/*
 * Newsticker screen state; a default instance is loading, not refreshing, with no items.
 */
package unnamed

data class NewstickerState(
  val isLoading: Boolean = true,
  val isRefreshing: Boolean = false,
  val items: List<NewstickerItem> = emptyList(),
  val showUpdateNotification: Boolean = false,
  val onRefreshComplete: Boolean = false,
  val onFirstItemAdded: Boolean = false,
  val timeAgoBannerText: String = "",
)
