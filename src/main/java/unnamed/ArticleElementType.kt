package unnamed

/**
 * The kinds of article elements, by the type name the gateway sends ([value]).
 */
enum class ArticleElementType(val value: String) {
    /**
     * value is the type name as the gateway sends it; note that "teasablegallery" has no
     * underscore, unlike the other gallery names.
     */
    TEXT("text"),
    SUBHEADLINE("subheadline"),
    IMAGE("image"),
    QUOTE("quote"),
    NUMBER_OF_THE_DAY("number_of_the_day"),
    SHORTTEXT_GALLERY("shorttext_gallery"),
    HTML_BOX("html_box"),
    VIDEO("video"),
    CLIP("clip"),
    EXTERNAL_WIDGET("external_widget"),
    WEB_VIEW("web_view"),
    TEASER("teaser"),
    ARTICLE_REFERENCE("article_reference"),
    IMAGE_GALLERY("image_gallery"),
    NATIVE_AUDIO("native_audio"),
    AD_STANDARD("ad_standard"),
    DOWNLOAD("download"),
    TEASABLEGALLERY("teasablegallery"),
}
