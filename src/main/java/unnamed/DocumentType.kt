package unnamed

/**
 * Document types of an article; the ordinal is the docType id.
 */
enum class DocumentType {
    /**
     * The ids are ordinals, so reordering or inserting entries changes the docType ids.
     */
    ARTICLE,
    VIDEO,
    AUDIO_PODCAST,
    IMAGE_GALLERY,
    CHART_GALLERY,
    INFOGRAPHIC,
}
