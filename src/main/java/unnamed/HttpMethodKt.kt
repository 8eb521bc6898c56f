package unnamed

/**
 * TRACE is built from its name, so it matches only through HttpMethod equality with an equally
 * named method.
 */
private val METHODS_WITHOUT_REQUEST_BODY = setOf(
    HttpMethod.Get,
    HttpMethod.Head,
    HttpMethod.Options,
    HttpMethod("TRACE"),
)

/**
 * Tests whether a request body is supported for this [HttpMethod]: `false` for Get, Head,
 * Options and TRACE, `true` for all other methods.
 */
val HttpMethod.supportsRequestBody: Boolean
    get() = this !in METHODS_WITHOUT_REQUEST_BODY
