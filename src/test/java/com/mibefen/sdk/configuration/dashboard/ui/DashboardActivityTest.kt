/*
 * Seeds the SDK's storage with stored configs so that initialization downloads nothing, starts the
 * SDK through a mediation adapter, opens the dashboard through its own start call, then clicks
 * through the tabs. Before each assertion the test waits until that tab's list shows text.
 */
package com.mibefen.sdk.configuration.dashboard.ui

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.mibefen.sdk.R
import com.mibefen.sdk.adapter.CustomMediationAdapter
import com.mibefen.sdk.configuration.AHSdkConfiguration
import com.mibefen.sdk.engine.AdSdk
import de.jaltetor.one.GatewayApp
import de.jaltetor.one.awaitMainLooper
import java.io.File
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import p.haeg.adnetwork.AdSdkConfig2
import p.haeg.adnetwork.SdkStorage
import p.haeg.adnetwork.cancelSync

/**
 * The SDK's integration dashboard, opened the way the SDK opens it (DashboardActivity.start) once a mediation
 * has set the SDK up, shows the SDK's state on its four tabs: general info (app, SDK, initialization state), the mediation's
 * formats, the ad networks, and the feature switches.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class DashboardActivityTest {
    @After
    fun tearDown() {
        // Cancels the SDK's sync work first, then stops the app gateway and Koin, so the next test
        // starts without this one's state.
        cancelSync()
        GatewayApp.stopGateway()
        stopKoin()
    }

    @Test
    fun dashboardShowsTheSdkStateOnItsFourTabs() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // A mediation sets the SDK up with the configs a former run stored (the ad-quality server stand-in's data;
        // the report requests' apiUrl is a closed loopback port), so no config is downloaded.
        val closedPort = ServerSocket(0).use { it.localPort }
        // A relative path, resolved against the test process's working directory.
        val data = File("stubs/ad-quality/data")
        SdkStorage.getInstance(app).apply {
            // A protocol-relative apiUrl with an empty domains map; the other files are read
            // verbatim from the data folder.
            saveFile("{\"apiUrl\":\"//127.0.0.1:$closedPort/api/\",\"domains\":{}}", "bl_ge.txt", "ge_bl_exist", "bl_last_update")
            saveFile(File(data, "sdk_c.json").readText(), "sdk_c.json", "ge_sdk_c_exist", "sdk_c_last_update")
            saveFile(File(data, "wrapper.js").readText(), "wrapper.js", "ge_sdk_w_exist", "sdk_w_last_update")
            // The abt data is stored under the name abt.js although it is read from abt.json.
            saveFile(File(data, "abt.json").readText(), "abt.js", "ge_sdk_abt_exist", "sdkLastTimeRequest")
            saveFile(File(data, "filtered-advertisers.json").readText(), "ge_adv_fl.txt", "ge_adv_fl_exist", "adv_filter_LastTimeRequest")
            putString("sdk_last_version", AdSdkConfig2.sdkVersion)
            // Records the SDK version and the app's versionName as last seen; a null versionName
            // is stored as an empty string.
            putString("p_last_version", app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: "")
        }
        var initialized = false
        object : CustomMediationAdapter { override val adapterVersion = "1.0.0" }
            .initializeSDK(app, AHSdkConfiguration("api-key")) { initialized = true }
        // The callback may run later, so the test waits for it; assertTrue fails if
        // awaitMainLooper reports the flag still unset.
        assertTrue(awaitMainLooper { initialized })
        DashboardActivity.start(app, AdSdk.ADMOB)
        // Under Robolectric, start only records the intent; the test takes that intent and builds
        // the activity from it, running the full lifecycle through setup.
        val activity = Robolectric.buildActivity(DashboardActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        // Collects the text of every shown TextView under the given RecyclerView, depth first in
        // child order. Only rows that are laid out exist as children, so the tall h1200dp screen
        // keeps all expected rows present.
        fun texts(rv: Int): List<String> {
            val found = mutableListOf<String>()
            fun walk(v: View) {
                if (v is TextView && v.isShown) found += v.text.toString()
                // Recurses into every ViewGroup whatever its visibility; the isShown check above
                // filters the text.
                if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(activity.findViewById<RecyclerView>(rv))
            return found
        }
        // The wait's result is ignored; if the assertion below fails, its message shows the
        // collected texts.
        awaitMainLooper { texts(R.id.rv_general_info_section).contains("Initialized") }
        assertTrue(texts(R.id.rv_general_info_section).toString(),
            texts(R.id.rv_general_info_section).containsAll(listOf("SDK Version", "2.34.0", "Initialization State", "Initialized")))

        activity.findViewById<View>(R.id.tab_mediations).performClick()
        awaitMainLooper { texts(R.id.rv_mediations_section).isNotEmpty() }
        // Switching tabs hides the previous tab's list.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rv_general_info_section).visibility)
        assertTrue(texts(R.id.rv_mediations_section).toString(), texts(R.id.rv_mediations_section)
            .containsAll(listOf("ADMOB", "BANNER", "INTERSTITIAL", "REWARDED", "NATIVE", "Waiting for ad load")))

        // The networks the SDK config enables and whose SDK is present, with the installed version.
        activity.findViewById<View>(R.id.tab_ad_networks).performClick()
        // Waits until the list holds more than one text, not just the first one to appear.
        awaitMainLooper { texts(R.id.rv_ad_networks_section).size > 1 }
        assertTrue(texts(R.id.rv_ad_networks_section).toString(), texts(R.id.rv_ad_networks_section)
            .containsAll(listOf("Ad Networks", "ADMOB", "SDK version: 23.6.0", "APPLOVIN", "SDK version: 13.0.1")))

        activity.findViewById<View>(R.id.tab_features).performClick()
        awaitMainLooper { texts(R.id.rv_features_test_section).isNotEmpty() }
        // The features tab's disclaimer becomes visible together with its list of switches.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_features_test_disclaimer).visibility)
        assertTrue(texts(R.id.rv_features_test_section).toString(), texts(R.id.rv_features_test_section)
            .containsAll(listOf("Block all ads", "Report all ads", "Interstitial time limit", "Rewarded time limit")))
    }
}
