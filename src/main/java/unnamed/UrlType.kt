package unnamed

/**
 * Base URLs of the publisher's web pages.
 */
enum class UrlType(private val baseUrl: String) {
    /**
     * The base URL keeps its trailing slash, so paths are appended without a leading one.
     */
    WEBSITE("https://www.jaltetor.example/");

    fun url(): String = baseUrl
}
