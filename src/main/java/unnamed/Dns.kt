/*
 * Resolves a host name to its addresses, and SYSTEM delegates to InetAddress.getAllByName.
 */
package unnamed

import java.net.InetAddress
import java.net.UnknownHostException

public interface Dns {
    public companion object {
        @JvmField
        public val SYSTEM: Dns = SystemDns()

        /** Resolves host names with the system resolver. */
        class SystemDns : Dns {
            override fun lookup(hostname: String): List<InetAddress> {
                try {
                    return InetAddress.getAllByName(hostname).toList()
                } catch (e: NullPointerException) {
                    // A NullPointerException from the platform lookup is turned into an
                    // UnknownHostException with the original as its cause, so callers handle a
                    // single failure type.
                    throw UnknownHostException("Broken system behaviour for dns lookup of $hostname").apply {
                        initCause(e)
                    }
                }
            }
        }
    }
    public fun lookup(hostname: String): List<InetAddress>
}
