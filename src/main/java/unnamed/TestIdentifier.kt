package unnamed

/**
 * The test tag of one element of a kind: "button.bookmark" with "4711" gives
 * "button.bookmark.4711"; without an identifier the kind's tag alone.
 */
fun String.testIdentifier(identifier: String?): String = if (identifier == null) this else "$this.$identifier"
