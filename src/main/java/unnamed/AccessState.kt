package unnamed

/**
 * The answer of an access check: AUTHORIZED when the reader's access level is one of the accepted
 * levels.
 */
enum class AccessState {
    AUTHORIZED,
    /**
     * Any level outside the accepted ones gives UNAUTHORIZED.
     */
    UNAUTHORIZED,
}
