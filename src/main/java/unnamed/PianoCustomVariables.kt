/*
 * Immutable holder for page, article and user-status values; only section and externalJwt may be
 * null, and data-class equality compares every field.
 */
package unnamed

data class PianoCustomVariables(
    val isDarkMode: Boolean,
    val isLoggedIn: Boolean,
    val trialPurchasePermission: Boolean,
    val eligibleSpecialOffer: Boolean,
    val pageUrl: String,
    val creationDate: String,
    val articleId: String,
    val hasArticleId: Boolean,
    val contentClassification: String,
    val section: String?,
    val isSubscriber: Boolean,
    val guest: Boolean,
    val externalJwt: String?,
)
