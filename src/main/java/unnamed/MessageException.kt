/*
 * A Throwable that carries only a message and no cause; it extends Throwable, not Exception.
 */
package unnamed

class MessageException(message: String) : Throwable(message)
