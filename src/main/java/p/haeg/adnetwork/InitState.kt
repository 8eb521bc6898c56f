/*
 * Models initialization as four sealed singleton states, so a when over InitState can be
 * exhaustive without an else branch.
 */
package p.haeg.adnetwork

/**
 * Each state is a singleton with a fixed toString text.
 */
sealed class InitState {
    object InitializationSucceeded : InitState() {
        /**
         * The text here is Initialized rather than the object name, while the other three states
         * print their own names.
         */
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

    object InitializationFailed : InitState() {
        override fun toString(): String {
            return "InitializationFailed"
        }
    }
}
