package com.prirador.shared.presentation.auth

import android.content.Context
import androidx.activity.result.ActivityResult
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Handles the results from OAuth login and logout operations.
 */
interface OAuthResultHandler {
    /**
     * Handle the result from OAuth login flow.
     *
     * @param result The ActivityResult from OAuth authorization
     */
    suspend fun handleLoginResult(context: Context, result: ActivityResult)

    /**
     * Handle the result from OAuth logout flow.
     *
     * @param activityResult The ActivityResult from logout operation
     */
    suspend fun handleLogoutResult(activityResult: ActivityResult, resultCodeLogoutUrlInvalid: Int)

    /**
     * Get CustomTabsIntent to open the OAuth login page.
     *
     * @return CustomTabsIntent ready to be launched
     */
    fun getCustomTabsIntent(): CustomTabsIntent
}
