package unnamed

/**
 * A screen that a finished, successful billing flow reports back to.
 */
interface BillingFlowHost {
    /**
     * Called after the billing flow finishes successfully. It carries no result data.
     */
    fun onBillingFlowSuccess()
}
