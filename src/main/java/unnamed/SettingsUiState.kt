package unnamed

/**
 * What the settings list shows about the account and the build.
 */
data class SettingsUiState(
    val isAuthorized: Boolean = false,
    val userName: String? = null,
    val isLoggedIn: Boolean = false,
    val versionName: String = "",
    val buildType: String = "",
    val staging: String = "",
    val isDevStageEnabled: Boolean = false
)
