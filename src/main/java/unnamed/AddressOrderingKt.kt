/*
 * Sorts addresses into Inet6Address and other groups; only when both groups are non-empty are they
 * handed to xx5.t, otherwise the original list is returned unchanged.
 */
package unnamed

import java.net.Inet6Address
import java.net.InetAddress

fun prioritizeIpv6(addresses: List<InetAddress>): List<InetAddress> {
    if (addresses.size < 2) return addresses
    val ipv6 = ArrayList<InetAddress>()
    val ipv4 = ArrayList<InetAddress>()
    for (address in addresses) {
        if (address is Inet6Address) {
            ipv6.add(address)
        } else {
            ipv4.add(address)
        }
    }
    val (ipv6List, ipv4List) = Pair(ipv6, ipv4)
    if (ipv6List.isEmpty() || ipv4List.isEmpty()) return addresses
    return xx5.t(ipv6List, ipv4List)
}
