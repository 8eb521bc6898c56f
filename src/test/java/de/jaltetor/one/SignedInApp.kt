package de.jaltetor.one

import android.net.Uri
import com.google.gson.Gson
import com.prirador.shared.data.local.PreferencesDataSource
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.GrantTypeValues
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import unnamed.AppPreferencesStorage

/**
 * [GatewayApp] with a reader whose sign-in is stored as the app stores it (an AppAuth state with a
 * fresh access token), before App starts and the OAuth controller reads it.
 */
class SignedInApp : GatewayApp() {
    override fun onCreate() {
        // These endpoints only have to parse. The stored state is built locally, not fetched from
        // them.
        val config = AuthorizationServiceConfiguration(Uri.parse("http://localhost/authorize"), Uri.parse("http://localhost/token"))
        val request = TokenRequest.Builder(config, "client").setGrantType(GrantTypeValues.AUTHORIZATION_CODE)
            .setAuthorizationCode("code").setRedirectUri(Uri.parse("app:/redirect")).build()
        val response = TokenResponse.Builder(request).setTokenType("Bearer").setAccessToken("access-token")
            .setAccessTokenExpirationTime(System.currentTimeMillis() + 3_600_000).setRefreshToken("refresh-token").build()
        // A null exception makes update() treat the response as a successful authorization.
        val state = AuthState(config).apply { update(response, null) }
        // Stored before super.onCreate() so the OAuth controller finds it at App's start.
        PreferencesDataSource(AppPreferencesStorage(this, Gson())).setAuthState(state.jsonSerializeString())
        super.onCreate()
    }
}
