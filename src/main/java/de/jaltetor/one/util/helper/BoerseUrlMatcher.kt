package de.jaltetor.one.util.helper

import com.prirador.shared.utils.extensions.toUriOrNull

/**
 * Recognises links to the stock market pages (Börse), which have their own host.
 */
object BoerseUrlMatcher {

    fun isBoerseUrl(url: String): Boolean =
        url.toUriOrNull()?.host?.split('.')?.contains("boerse") == true
}
