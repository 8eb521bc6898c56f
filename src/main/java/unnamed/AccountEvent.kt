package unnamed

/**
 * What the account screen reports: Delete only after the confirmation alert, Renew opens the
 * subscriptions screen.
 */
sealed interface AccountEvent {
    /**
     * As a data object, each event gets equals and a readable toString.
     */
    data object Delete : AccountEvent
    data object Refresh : AccountEvent
    data object Retry : AccountEvent
    data object OpenPortal : AccountEvent
    data object Renew : AccountEvent
    data object Logout : AccountEvent
}
