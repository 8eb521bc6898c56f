/*
 * Reports whether the active network offers Wi-Fi, cellular or Ethernet transport, judging by
 * transport type alone rather than by actual reachability of any host.
 */
package com.prirador.shared.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkHelper {
    fun isNetworkAvailable(context: Context): Boolean {
        // A missing connectivity service, or no active network (capabilities null), ends in false
        // instead of throwing.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (connectivityManager != null) {
            val network = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            return if (capabilities != null) {
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    true
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    true
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    true
                } else {
                    // Any other transport, such as Bluetooth, yields false.
                    false
                }
            } else {
                false
            }
        }
        return false
    }
}
