/*
 * Sends one Piano Composer experience request per sendEvent call. The custom variables are turned
 * into a map of string values, each wrapped in a one-element list, and the user id is added only
 * when one has been set. The request carries the page url, article id, creation date and section.
 * It is sent with the external JWT as the user token. Every event in the answer is wrapped as a
 * ComposerEvent and given to each listener in turn; failures go to onError.
 */
package unnamed

import io.piano.android.composer.Composer
import io.piano.android.composer.ComposerException
import io.piano.android.composer.model.ExperienceRequest

/**
 * The app's access to Piano Composer: sends the article page as an experience request with the
 * paywall's custom variables and hands the answering events to the listeners.
 */
class PianoComposerSdk {
    /**
     * Held between calls; setUserId(null) removes the userId variable from later requests.
     */
    private var userId: String? = null

    fun setUserId(userId: String?) {
        this.userId = userId
    }

    fun sendEvent(
        customVariables: PianoCustomVariables,
        listeners: List<ComposerEventListener<*>>,
        onError: (ComposerException) -> Unit,
    ) {
        val variables = buildMap {
            // Booleans are sent as their text, so true becomes "true".
            put("isDarkMode", customVariables.isDarkMode.toString())
            put("isLoggedIn", customVariables.isLoggedIn.toString())
            put("trialPurchasePermission", customVariables.trialPurchasePermission.toString())
            put("eligibleSpecialOffer", customVariables.eligibleSpecialOffer.toString())
            put("hasArticleId", customVariables.hasArticleId.toString())
            put("contentClassification", customVariables.contentClassification)
            put("isSubscriber", customVariables.isSubscriber.toString())
            put("guest", customVariables.guest.toString())
            // A null user id leaves the userId key out of the map entirely.
            userId?.let { put("userId", it) }
        }.mapValues { listOf(it.value) }
        val request = ExperienceRequest(
            url = customVariables.pageUrl,
            contentId = customVariables.articleId,
            contentCreated = customVariables.creationDate,
            contentSection = customVariables.section,
            customVariables = variables,
        )
        Composer.getInstance()
            .userToken(customVariables.externalJwt)
            .getExperience(
                request,
                { event ->
                    val composerEvent = ComposerEvent(event.eventData, event.eventModuleParams)
                    // The same ComposerEvent object reaches every listener, in list order.
                    listeners.forEach { it.handle(composerEvent) }
                },
                onError,
            )
    }
}
