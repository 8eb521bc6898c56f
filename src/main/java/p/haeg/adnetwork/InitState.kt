package p.haeg.adnetwork

import com.mibefen.sdk.engine.InitializationFailureReason

/**
 * Three states are singletons with fixed toString text. Failed is a data class, so two failures
 * with equal reasons compare equal and print their reason.
 */
sealed class InitState {
    object Initialized : InitState() {
        override fun toString(): String {
            return "Initialized"
        }
    }

    object NotInitialized : InitState() {
        override fun toString(): String {
            return "NotInitialized"
        }
    }

    object Initializing : InitState() {
        override fun toString(): String {
            return "Initializing"
        }
    }

    data class Failed(val reason: InitializationFailureReason) : InitState()
}
