package com.mibefen.sdk.configuration.dashboard.ui

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.mibefen.sdk.R
import com.mibefen.sdk.engine.AdSdk
import de.jaltetor.one.GatewayApp
import de.jaltetor.one.awaitMainLooper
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

/**
 * The SDK's integration dashboard, opened the way the SDK opens it (DashboardActivity.start), shows
 * the SDK's state on its four tabs: general info (app, SDK, initialization state), the mediation's
 * formats, the ad networks, and the feature switches.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1200dp")
class DashboardActivityTest {
    @After
    fun tearDown() {
        GatewayApp.stopGateway()
        stopKoin()
    }

    @Test
    fun dashboardShowsTheSdkStateOnItsFourTabs() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The SDK stays uninitialized (initialize would start its config sync with the SDK's hosts).
        DashboardActivity.start(app, AdSdk.ADMOB)
        val activity = Robolectric.buildActivity(DashboardActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        fun texts(rv: Int): List<String> {
            val found = mutableListOf<String>()
            fun walk(v: View) {
                if (v is TextView && v.isShown) found += v.text.toString()
                if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(activity.findViewById<RecyclerView>(rv))
            return found
        }
        awaitMainLooper { texts(R.id.rv_general_info_section).contains("NotInitialized") }
        assertTrue(texts(R.id.rv_general_info_section).toString(),
            texts(R.id.rv_general_info_section).containsAll(listOf("SDK Version", "2.34.0", "Initialization State", "NotInitialized")))

        activity.findViewById<View>(R.id.tab_mediations).performClick()
        awaitMainLooper { texts(R.id.rv_mediations_section).isNotEmpty() }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.rv_general_info_section).visibility)
        assertTrue(texts(R.id.rv_mediations_section).toString(), texts(R.id.rv_mediations_section)
            .containsAll(listOf("ADMOB", "BANNER", "INTERSTITIAL", "REWARDED", "NATIVE", "Waiting for ad load")))

        // No ad network is registered before the SDK's config arrives: the tab holds its header only.
        activity.findViewById<View>(R.id.tab_ad_networks).performClick()
        awaitMainLooper { texts(R.id.rv_ad_networks_section).isNotEmpty() }
        assertEquals(listOf("Ad Networks"), texts(R.id.rv_ad_networks_section))

        activity.findViewById<View>(R.id.tab_features).performClick()
        awaitMainLooper { texts(R.id.rv_features_test_section).isNotEmpty() }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_features_test_disclaimer).visibility)
        assertTrue(texts(R.id.rv_features_test_section).toString(), texts(R.id.rv_features_test_section)
            .containsAll(listOf("Block all ads", "Report all ads", "Interstitial time limit", "Rewarded time limit")))
    }
}
