/*
 * Sealed event type over Any payloads; implementations must live in this module and package.
 */
package unnamed

sealed interface OpaqueEvent : BaseEvent<Any>
