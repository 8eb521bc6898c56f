/*
 * Passes an ActionTarget whose target or lifecycle is non-null to throwIllegalArgumentWithMessage,
 * checking target first.
 */
package unnamed

internal object RequestValidator {
    fun validateRequest(request: ActionTarget) {
        if (request.target != null) {
            throwIllegalArgumentWithMessage("request.target must be null.")
        }
        if (request.lifecycle != null) {
            throwIllegalArgumentWithMessage("request.lifecycle must be null.")
        }
    }
}
