/*
 * Screen states: loading, content, or error with an optional status code.
 */
package unnamed

sealed class ViewState {
    data object Loading : ViewState()
    data object Content : ViewState()
    data class Error(private val statusCode: Int?) : ViewState()
}
