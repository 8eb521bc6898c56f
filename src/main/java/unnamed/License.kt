package unnamed

/**
 * One library of the licence list: its name and where its licence text sits in the raw
 * third_party_licenses resource.
 */
data class License(val name: String, val offset: Int, val length: Int)

/** The licence list's load state. */
sealed interface UiState {
    /**
     * Initial state until the metadata has been read.
     */
    data object LoadingState : UiState
    /**
     * message is the exception's message, or the exception as text when it has none.
     */
    data class ErrorState(val message: String) : UiState
    data class SuccessState(val licenses: List<License>) : UiState
}
