package de.jaltetor.one.util.helper

import android.content.Context
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.repository.AuthorizationRepository
import com.prirador.shared.network.NetworkConstants
import com.prirador.shared.utils.extensions.getAppVersionName
import kotlinx.coroutines.flow.first

/**
 * What the older repositories put on every gateway request: the gateway headers (the same ones
 * HeaderInterceptor adds for the newer APIs) and the data stage.
 */
class RepositoryHelper(
    private val context: Context,
    /**
     * Looked up only when a request needs a token, like HeaderInterceptor's token provider.
     */
    private val authorizationRepository: Lazy<AuthorizationRepository>,
    private val preferencesDataSource: PreferencesDataSource,
) {
    /**
     * With [withAuth] the access token of a logged-in user is added; without it, or for an
     * anonymous user, the gateway answers as for an anonymous user.
     */
    suspend fun getGatewayHeaders(withAuth: Boolean = true): Map<String, String> {
        // These four headers go on every request, whether the user is anonymous or logged in.
        val headers = mutableMapOf(
            NetworkConstants.HEADER_DEVICE to NetworkConstants.PLATFORM_ANDROID,
            NetworkConstants.HEADER_DEVICE_VERSION to context.getAppVersionName(),
            NetworkConstants.HEADER_PACKAGE_NAME to context.packageName,
            NetworkConstants.HEADER_APP_USER_ID to preferencesDataSource.appId,
        )
        // Blank values are left out rather than sent as empty headers.
        preferencesDataSource.gatewayBasicAuth.takeIf { it.isNotBlank() }?.let {
            headers[NetworkConstants.HEADER_AUTHORIZATION] = it
        }
        preferencesDataSource.accountId?.takeIf { it.isNotBlank() }?.let {
            headers[NetworkConstants.HEADER_ACCOUNT_ID] = it
        }
        // A non-null userName is the logged-in check. The call suspends until the token flow emits
        // its first value.
        if (withAuth && preferencesDataSource.userName != null) {
            headers[NetworkConstants.HEADER_ACCESS_TOKEN] =
                authorizationRepository.value.requestFreshAccessToken().first()
        }
        return headers
    }

    fun getGatewayDataStage(): String = preferencesDataSource.dataStage
}
