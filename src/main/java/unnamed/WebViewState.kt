package unnamed

/**
 * What the web screen shows: the page, its loading state, and the page-driven flags.
 */
data class WebViewState(
    val url: String? = null,
    val state: ViewState = ViewState.Loading,
    val authChanged: Boolean = false,
    val inAppMessage: Boolean = false,
    val height: Int? = null
) {
    /**
     * True only for ViewState.Loading, which is also the default, so a freshly built WebViewState
     * counts as loading.
     */
    val isLoading: Boolean
        get() = state is ViewState.Loading
}
