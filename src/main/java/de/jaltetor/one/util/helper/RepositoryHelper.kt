package de.jaltetor.one.util.helper

import android.content.Context
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.repository.AuthorizationRepository
import com.prirador.shared.domain.repository.MetaRepository
import com.prirador.shared.network.NetworkConstants
import kotlinx.coroutines.flow.first

/**
 * What the older repositories put on every gateway request: the headers and the data stage.
 */
class RepositoryHelper(
    private val context: Context,
    private val authorizationRepository: AuthorizationRepository,
    private val metaRepository: MetaRepository,
    private val preferencesDataSource: PreferencesDataSource,
) {
    /**
     * Device and app user id always; with [withAuth] also the bearer token of the signed-in user,
     * when there is one.
     */
    suspend fun getGatewayHeaders(withAuth: Boolean = true): Map<String, String> {
        val headers = mutableMapOf(
            NetworkConstants.HEADER_DEVICE to NetworkConstants.PLATFORM_ANDROID,
            NetworkConstants.HEADER_APP_USER_ID to preferencesDataSource.appId,
        )
        if (withAuth) {
            authorizationRepository.requestFreshAccessToken().first()?.let { accessToken ->
                headers[NetworkConstants.HEADER_AUTHORIZATION] = NetworkConstants.createBearerAuth(accessToken)
            }
        }
        return headers
    }

    fun getGatewayDataStage(): String = preferencesDataSource.dataStage
}
