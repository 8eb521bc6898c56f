package unnamed

import android.content.Context
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.network.NetworkConstants
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the gateway headers to every request. A request that already carries its own
 * Authorization header (the ownfig and user-info calls to other hosts) is passed on unchanged.
 * The access-level and last-validate response headers are read by the repositories through
 * AuthorizationRepository.updateToken.
 */
class HeaderInterceptor(
    private val context: Context,
    private val preferences: PreferencesDataSource,
    private val versionName: String,
    private val tokenProvider: suspend () -> String?,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The check comes first, so the gateway basic auth below cannot overwrite a caller's own
        // Authorization.
        if (request.header(NetworkConstants.HEADER_AUTHORIZATION) != null) return chain.proceed(request)

        // header() replaces any same-named header already on the request.
        val builder = request.newBuilder()
            .header(NetworkConstants.HEADER_DEVICE, NetworkConstants.PLATFORM_ANDROID)
            .header(NetworkConstants.HEADER_DEVICE_VERSION, versionName)
            .header(NetworkConstants.HEADER_PACKAGE_NAME, context.packageName)
            .header(NetworkConstants.HEADER_APP_USER_ID, preferences.appId)

        val gatewayBasicAuth = preferences.gatewayBasicAuth
        // With blank basic auth, no Authorization header is sent at all.
        if (gatewayBasicAuth.isNotBlank()) builder.header(NetworkConstants.HEADER_AUTHORIZATION, gatewayBasicAuth)

        // A null or blank account id leaves the header out.
        preferences.accountId?.takeIf { it.isNotBlank() }?.let { builder.header(NetworkConstants.HEADER_ACCOUNT_ID, it) }

        // Only a logged-in user has a token; the call blocks this OkHttp thread until the token
        // is fresh. A failed refresh sends the request without it, and the gateway answers as for
        // an anonymous user.
        if (preferences.userName != null) {
            val accessToken = try {
                runBlocking { tokenProvider() }
            } catch (e: Exception) {
                Logger2.e(e, "Failed to get access token")
                null
            }
            // A null token, whether failed or absent, leaves the access token header out.
            accessToken?.let { builder.header(NetworkConstants.HEADER_ACCESS_TOKEN, it) }
        }

        return chain.proceed(builder.build())
    }
}
