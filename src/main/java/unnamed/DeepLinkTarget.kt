package unnamed

/**
 * Screens a deep link can open; path is the link path that leads there, where there is one.
 */
enum class DeepLinkTarget(val path: String?) {
    /**
     * path is nullable, though every entry here sets one.
     */
    ARTICLE("/artikel"),
    ARTICLE_GIVEAWAY("/geschenkt"),
    SETTINGS("/einstellungen"),
    PODCASTS("/podcasts"),
    PODCAST_SERIES("/podcasts/serien"),
    PODCAST_NAMED_SERIES("/podcasts/serie"),
    RESSORT("/ressort"),
    E_PAPER("/epaper"),
    FAQ("/faq"),
    MESSAGES("/nachrichten"),
    TOPIC_PAGE("/themen")
}
