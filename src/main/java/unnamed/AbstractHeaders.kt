/*
 * Abstract headers type that adds nothing of its own to BaseHeaders.
 */
package unnamed

internal abstract class AbstractHeaders : BaseHeaders()
