package unnamed

import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.model.AccessLevel
import de.jaltetor.one.R

/**
 * Answers access questions from the access level the gateway last sent (stored in
 * [PreferencesDataSource.accessLevel]); a level the app does not know counts as NOT_SUPPORTED.
 */
class ContentViewModel(private val preferencesDataSource: PreferencesDataSource) {

    interface Callback {
        /**
         * The default is a no-op, so implementers need only handle denial and unsupported.
         */
        fun onAccessGranted() {}
        fun onAccessDenied()
        fun onUnsupported()
    }

    interface AccessCallback {
        fun onAllowed()
        fun onDenied()
    }

    /**
     * Matches the stored value against each level. No match, such as unset or unknown, gives
     * NOT_SUPPORTED.
     */
    fun currentAccessLevel(): AccessLevel =
        AccessLevel.entries.firstOrNull { it.value == preferencesDataSource.accessLevel } ?: AccessLevel.NOT_SUPPORTED

    fun hasAccess(accessLevels: Array<AccessLevel>): Boolean = currentAccessLevel() in accessLevels

    /**
     * A user whose level is NOT_SUPPORTED and accepted gets [Callback.onUnsupported], so the
     * content opens outside the app.
     */
    fun checkAccess(accessLevels: Array<AccessLevel>, callback: Callback) {
        val accessLevel = currentAccessLevel()
        when {
            // Denial is checked first, so onUnsupported fires only when the accepted levels
            // include NOT_SUPPORTED.
            accessLevel !in accessLevels -> callback.onAccessDenied()
            accessLevel == AccessLevel.NOT_SUPPORTED -> callback.onUnsupported()
            else -> callback.onAccessGranted()
        }
    }

    /**
     * Unlike the Callback form, NOT_SUPPORTED in the list counts as AUTHORIZED here.
     */
    fun checkAccess(accessLevels: Array<AccessLevel>): AccessState =
        if (hasAccess(accessLevels)) AccessState.AUTHORIZED else AccessState.UNAUTHORIZED

    fun checkAccess(accessLevels: Array<AccessLevel>, callback: AccessCallback) {
        if (hasAccess(accessLevels)) callback.onAllowed() else callback.onDenied()
    }

    fun premiumIcon(isPremium: Boolean): Int? = if (isPremium) R.drawable.premium else null

    /**
     * Uses the same drawable as premiumIcon. null means no badge.
     */
    fun premiumBadge(isPremium: Boolean): Int? = if (isPremium) R.drawable.premium else null
}
