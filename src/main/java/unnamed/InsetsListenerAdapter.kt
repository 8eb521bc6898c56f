package unnamed

import com.salesforce.marketingcloud.sfmcsdk.components.logging.SdkLogger

/**
 * Shared helper of the in-app message rule predicates: reports an operator a value type does not
 * support (the predicate then fails).
 */
object InsetsListenerAdapter {
    /**
     * JvmStatic lets Java predicates call this without going through INSTANCE.
     */
    @JvmStatic
    fun unsupportedOperator(operator: Any, message: String) {
        // The message is appended with no separator, so it has to start with its own space.
        SdkLogger.IAM.w("Predicate") { "$operator$message" }
    }
}
