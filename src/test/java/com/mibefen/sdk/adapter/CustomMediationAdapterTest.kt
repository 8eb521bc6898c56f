package com.mibefen.sdk.adapter

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.AdStateResult
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.sdk.engine.mediators.AdAnalysisResult
import de.jaltetor.one.GatewayApp
import de.jaltetor.one.awaitMainLooper
import javax.net.ssl.HttpsURLConnection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import p.haeg.adnetwork.SdkStorage
import p.haeg.adnetwork.cancelSync
import stubs.adquality.AdQualityServerStandIn

/**
 * A mediation host's adapter sets the SDK up on a first start (no configs stored): the SDK downloads
 * its configs from the ad-quality server stand-in, reached through its setting configUrl, then the
 * host hands over a loaded ad, and one of a network whose version is outside the served range.
 */
@RunWith(RobolectricTestRunner::class)
class CustomMediationAdapterTest {
    private val server = AdQualityServerStandIn()

    @After
    fun tearDown() {
        cancelSync()
        server.stop()
        GatewayApp.stopGateway()
        stopKoin()
    }

    @Test
    fun initializesAndAnswersVerifyAdAndAdState() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        SdkStorage.getInstance(context).putString("configUrl", server.start())
        HttpsURLConnection.setDefaultSSLSocketFactory(server.socketFactory)
        val adapter = object : CustomMediationAdapter {
            override val adapterVersion = "1.0.0"
        }

        var initialized = false
        adapter.initializeSDK(context, AHSdkConfiguration("api-key")) { initialized = true }
        // The callback fires on the main looper, so awaitMainLooper has to run the looper until it
        // fires, for at most 20 s.
        assertTrue(awaitMainLooper { initialized })
        assertTrue(adapter.isMibeFenReady())
        // These flags are set once each downloaded config has been stored; all three must be
        // present after the first start.
        assertTrue(listOf("ge_bl_exist", "ge_sdk_c_exist", "ge_sdk_w_exist").all { SdkStorage.getInstance().getBoolean(it, false) })

        val ad = Any()
        var verdict: AdAnalysisResult? = null
        val status = adapter.verifyAd(
            adObject = ad, adFormat = AdFormat.INTERSTITIAL, networkId = AdSdk.ADMOB.id,
            mediationUnitId = "interstitial-unit", mediationCallback = { _, result -> verdict = result }
        )
        // An interstitial is analysed when it is displayed, so the host is not asked to wait and
        // the callback reports that analysis is deferred.
        assertEquals(VerificationStatus.DO_NOT_WAIT, status)
        assertEquals(AdAnalysisResult.ANALYZE_WILL_PERFORM_ON_DISPLAY, verdict)
        // Nothing has been displayed yet, so the ad's state is still unknown.
        assertEquals(AdStateResult.UNKNOWN, adapter.getAdState(AdFormat.INTERSTITIAL, ad))

        // Unity Ads 4.13.0 (stubs/ad-networks) lies below the served range 4.14.0 - 4.15.0.
        adapter.verifyAd(adObject = Any(), adFormat = AdFormat.INTERSTITIAL, networkId = AdSdk.UNITY.id,
            mediationUnitId = "interstitial-unit", mediationCallback = { _, result -> verdict = result })
        assertEquals(AdAnalysisResult.VERSION_MISMATCH, verdict)
    }
}
