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
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import p.haeg.adnetwork.AdSdkConfig2
import p.haeg.adnetwork.SdkStorage
import p.haeg.adnetwork.cancelSync

/**
 * A mediation host's adapter sets the SDK up with the configs a former run stored (so no config is
 * downloaded; the report requests' apiUrl is a closed loopback port), then hands over a loaded ad.
 */
@RunWith(RobolectricTestRunner::class)
class CustomMediationAdapterTest {

    @After
    fun tearDown() {
        cancelSync()
        GatewayApp.stopGateway()
        stopKoin()
    }

    @Test
    fun initializesAndAnswersVerifyAdAndAdState() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val closedPort = ServerSocket(0).use { it.localPort }
        SdkStorage.getInstance(context).apply {
            saveFile("{\"apiUrl\":\"//127.0.0.1:$closedPort/api/\"}", "bl_ge.txt", "ge_bl_exist", "bl_last_update")
            saveFile("{}", "sdk_c.json", "ge_sdk_c_exist", "sdk_c_last_update")
            saveFile("var c = {{config}};", "wrapper.js", "ge_sdk_w_exist", "sdk_w_last_update")
            saveFile("{}", "abt.js", "ge_sdk_abt_exist", "sdkLastTimeRequest")
            saveFile("{\"exclude\":[]}", "ge_adv_fl.txt", "ge_adv_fl_exist", "adv_filter_LastTimeRequest")
            putString("sdk_last_version", AdSdkConfig2.sdkVersion)
            putString("p_last_version", context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "")
        }
        val adapter = object : CustomMediationAdapter {
            override val adapterVersion = "1.0.0"
        }

        var initialized = false
        adapter.initializeSDK(context, AHSdkConfiguration("api-key")) { initialized = true }
        assertTrue(awaitMainLooper { initialized })
        assertTrue(adapter.isMibeFenReady())

        val ad = Any()
        var verdict: AdAnalysisResult? = null
        val status = adapter.verifyAd(
            adObject = ad, adFormat = AdFormat.INTERSTITIAL, networkId = AdSdk.ADMOB.id,
            mediationUnitId = "interstitial-unit", mediationCallback = { _, result -> verdict = result }
        )
        assertEquals(VerificationStatus.DO_NOT_WAIT, status)
        assertEquals(AdAnalysisResult.ANALYZE_WILL_PERFORM_ON_DISPLAY, verdict)
        assertEquals(AdStateResult.UNKNOWN, adapter.getAdState(AdFormat.INTERSTITIAL, ad))
    }
}
