// Stand-in for the Google Mobile Ads SDK banner API (com.google.android.gms:play-services-ads, not served
// here), with only the members the app calls: AdView, AdSize, AdRequest, AdListener, LoadAdError (and
// MobileAds.getVersion, which the ad-quality SDK's adapter infos read: a fixed version; and MobileAds.setAppVolume
// and setAppMuted, which the ad-quality SDK calls to mute ads: no effect, as no ad plays sound). There is
// no ad server: loadAd fills a well-formed ad unit id ("ca-app-pub-<publisher>/<slot>" or an Ad Manager path
// "/<network>/...") with a plain placeholder view of the requested size, and fails any other id with
// ERROR_CODE_INVALID_REQUEST. Load, failure, impression (once the loaded view is attached) and click are
// reported through the AdListener on the main thread, as the SDK does. Nothing is sent anywhere.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

object MobileAds {
    fun getVersion(): VersionInfo = VersionInfo(23, 6, 0)

    fun setAppVolume(volume: Float) {}

    fun setAppMuted(muted: Boolean) {}
}

class VersionInfo(val majorVersion: Int, val minorVersion: Int, val microVersion: Int) {
    override fun toString(): String = "$majorVersion.$minorVersion.$microVersion"
}

class AdSize(val width: Int, val height: Int)

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}

class LoadAdError(val code: Int, val message: String, val domain: String) {
    override fun toString(): String = "LoadAdError(code=$code, message=$message, domain=$domain)"

    companion object {
        const val ERROR_CODE_INVALID_REQUEST = 1
    }
}

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
    open fun onAdImpression() {}
    open fun onAdClicked() {}
}

class AdView(context: Context) : FrameLayout(context) {

    var adUnitId: String = ""
    var adListener: AdListener? = null
    private var adSize: AdSize? = null
    private var loaded = false
    private var impressionReported = false
    private val mainHandler = Handler(Looper.getMainLooper())

    fun setAdSize(adSize: AdSize) {
        // The size can be set again here, whereas the SDK's AdView throws IllegalStateException if
        // its ad size is set a second time.
        this.adSize = adSize
    }

    fun loadAd(request: AdRequest) {
        val size = adSize
        check(size != null && adUnitId.isNotEmpty()) { "The ad size and ad unit ID must be set before loadAd is called." }
        mainHandler.post {
            // Only the id's form is checked here; the SDK asks its ad server, which can also fail
            // a well-formed id.
            if (!AD_UNIT_ID.matches(adUnitId)) {
                adListener?.onAdFailedToLoad(LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Invalid request: malformed ad unit ID.", "com.google.android.gms.ads"))
                return@post
            }
            removeAllViews()
            val density = resources.displayMetrics.density
            addView(TextView(context).apply {
                text = "Ad ${size.width}x${size.height}"
                gravity = Gravity.CENTER
                setBackgroundColor(Color.LTGRAY)
                // A click only reports onAdClicked here; the SDK also opens the ad's landing page.
                setOnClickListener { adListener?.onAdClicked() }
            }, LayoutParams((size.width * density).toInt(), (size.height * density).toInt(), Gravity.CENTER))
            loaded = true
            impressionReported = false
            adListener?.onAdLoaded()
            if (isAttachedToWindow) reportImpression()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (loaded) mainHandler.post { reportImpression() }
    }

    private fun reportImpression() {
        if (impressionReported || !loaded) return
        impressionReported = true
        adListener?.onAdImpression()
    }

    private companion object {
        val AD_UNIT_ID = Regex("ca-app-pub-\\d+/\\d+|/\\d+(/[\\w.-]+)+")
    }
}
