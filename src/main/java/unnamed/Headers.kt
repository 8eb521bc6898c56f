/*
 * Header collection type whose companion exposes a shared empty instance.
 */
package unnamed

interface Headers : NamedValues {

    companion object {
        val Empty: Headers = EmptyHeaders
    }
}
