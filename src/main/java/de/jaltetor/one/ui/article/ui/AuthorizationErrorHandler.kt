/*
 * Logs failures from the authorization flow at error level without rethrowing them.
 */
package de.jaltetor.one.ui.article.ui

import unnamed.AppLogger

internal suspend fun handleAuthorizationError(e: Throwable) {
    AppLogger.e(e, "Error in authorizationState flow")
}
