package unnamed

/**
 * The object a [WebViewDialogFragment] hands its web view to expose to the page's JavaScript.
 */
interface JsInterface
