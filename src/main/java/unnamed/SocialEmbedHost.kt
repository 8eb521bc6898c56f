package unnamed

/**
 * The host that wraps social media posts embedded in articles.
 */
enum class SocialEmbedHost(val value: String) {
    /**
     * The value is a bare host name, with no scheme or path.
     */
    PRIRADOR_EMBED("embed.prirador.example")
}
