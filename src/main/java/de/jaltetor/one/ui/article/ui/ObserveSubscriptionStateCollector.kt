/*
 * Turns audioPlayerOf.state into isAuthorized booleans, applies distinctFlow and limitFlow(1),
 * logs errors through handleAuthorizationError and passes values to checkSubscription.
 */
package de.jaltetor.one.ui.article.ui

import unnamed.catchFlow
import unnamed.collectFlow
import unnamed.distinctFlow
import unnamed.limitFlow

internal suspend fun ArticleFragment.observeSubscriptionState() {
    BooleanFlowMapper(audioPlayerOf.state)
        .distinctFlow()
        .limitFlow(1)
        .catchFlow { e -> handleAuthorizationError(e) }
        .collectFlow { checkSubscription(it) }
}
