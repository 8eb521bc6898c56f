package de.jaltetor.one

import android.content.Intent
import com.prirador.shared.domain.controller.OAuthController
import com.prirador.shared.presentation.auth.OAuthConfig
import com.prirador.shared.presentation.auth.OAuthControllerImpl
import com.prirador.shared.presentation.auth.OAuthResultHandler
import net.openid.appauth.AuthorizationService
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * Binds the OAuth controller the repositories need (appModule, which binds it in the app, is not
 * started by App yet), with a sign-in config on loopback that no test reaches.
 */
val testOAuthModule = module {
    single {
        OAuthControllerImpl(
            AuthorizationService(androidContext()),
            OAuthConfig("client", "app:/redirect", "logout", "http://127.0.0.1:1", "http://127.0.0.1:1"),
            { "" }, { null }, {}, { Intent() }, {}, { false }, { false }, { null }, { null },
        )
    } binds arrayOf(OAuthController::class, OAuthResultHandler::class)
}
