package p.haeg.adnetwork

import com.mibefen.sdk.engine.features.uan.UANFailureReason

/**
 * Notes failures of the SDK itself (a config that could not be loaded) as UAN events; the UAN
 * store and its report request are not part of this build, so the failure goes to the SDK's log.
 */
internal object UanManager {
    fun reportFailure(reason: UANFailureReason, description: String?) {
        // Logged at error level; a null description shows as "null".
        ErrorLogger.logError("UAN ${reason.name}: $description")
    }
}
