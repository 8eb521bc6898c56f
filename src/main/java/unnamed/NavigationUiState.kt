package unnamed

/**
 * isCoreNavigation is true while navigating between the main screens.
 */
data class NavigationUiState(
    val isCoreNavigation: Boolean = true,
)
