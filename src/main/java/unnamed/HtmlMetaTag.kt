package unnamed

/** A tag of an article's HTML whose link a [LinkResolver] classifies. */
class HtmlMetaTag
