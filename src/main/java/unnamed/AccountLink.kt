package unnamed

/**
 * Pages of the account service (the sign-in host) the account screens link to.
 */
enum class AccountLink(private val path: String) {
    LOGIN_PROFILE("profile"),
    MANAGE_SUBSCRIPTIONS("subscriptions");

    /**
     * Every link shares one host; only the path differs.
     */
    fun url(): String = "https://id.newsapp.example/$path"
}
