package de.jaltetor.one.util.controller

import android.content.Context
import de.jaltetor.one.util.helper.BoerseUrlMatcher
import de.jaltetor.one.util.helper.DeeplinkHelper
import unnamed.AnalyticsTracker
import unnamed.EventValue

/**
 * Opens links that leave the app; links to the stock market pages are tracked with the place
 * they were clicked.
 */
object ExternalLinkController {

    /**
     * hbEventPlacement is used only for tracking.
     */
    fun openExternalLink(context: Context, externalUrl: String, hbEventPlacement: EventValue) {
        // Only stock market links are tracked; every link opens in the external browser.
        if (BoerseUrlMatcher.isBoerseUrl(externalUrl)) {
            AnalyticsTracker.trackBannerClick(context, externalUrl, hbEventPlacement)
        }
        DeeplinkHelper.openInExternalBrowser(context, externalUrl)
    }

    /**
     * Returns false, and opens nothing, for a link that is not a stock market link.
     */
    fun handleBoerseLink(context: Context, url: String, placement: EventValue): Boolean {
        if (!BoerseUrlMatcher.isBoerseUrl(url)) return false
        openExternalLink(context, url, placement)
        return true
    }
}
