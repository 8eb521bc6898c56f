package unnamed

import com.prirador.shared.domain.model.auth.AuthorizationError

/**
 * Login state shown by the app: loggedIn only after user info, authorization check and user
 * properties succeeded; error is an auth error still to be shown.
 */
data class AuthorizationUiState(
    val loggedIn: Boolean = false,
    val userName: String? = null,
    val isLoading: Boolean = false,
    val error: AuthorizationError? = null,
)
