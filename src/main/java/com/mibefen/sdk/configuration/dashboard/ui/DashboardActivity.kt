/*
 * An Android screen that shows SDK integration data as four tabbed lists, one list and adapter per
 * tab. onCreate sets the layout, gives the view model the mediation read from the launch intent,
 * prepares storage, initializes the view model and wires the clicks. Between onStart and onStop,
 * one coroutine job collects each tab's flow and hands the sections to that tab's adapter. A tab
 * click records the selection, and updateTabs restyles the tabs and shows only the matching list.
 * onDestroy asks the view model to send integration info.
 */
package com.mibefen.sdk.configuration.dashboard.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.mibefen.sdk.R
import com.mibefen.sdk.engine.AdSdk
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import p.haeg.adnetwork.AdSectionAdapter
import p.haeg.adnetwork.AppScopeProvider
import p.haeg.adnetwork.DashboardTab
import p.haeg.adnetwork.DashboardViewModel
import p.haeg.adnetwork.SdkStorage

internal class DashboardActivity : Activity() {

    /**
     * Pairs a tab's list view with its adapter. The view is nullable because findViewById may find
     * nothing, while the adapter always exists and can still take data.
     */
    private data class SectionRecyclerAndAdapter(
        val rv: RecyclerView?,
        val adapter: AdSectionAdapter,
    )

    private val viewModel: DashboardViewModel by lazy { DashboardViewModel() }

    /**
     * Kept so that onStop, or a repeated onStart, can cancel the running collection.
     */
    private var dataJob: Job? = null

    /**
     * Lazy, so findViewById runs only after setContentView; first use is in bindListeners. onStart
     * and updateTabs both look up a tab's list and adapter by these keys.
     */
    private val sectionMap by lazy {
        mapOf(
            DashboardTab.GENERAL_INFO to SectionRecyclerAndAdapter(
                findViewById(R.id.rv_general_info_section), AdSectionAdapter()
            ),
            DashboardTab.MEDIATIONS to SectionRecyclerAndAdapter(
                findViewById(R.id.rv_mediations_section), AdSectionAdapter()
            ),
            DashboardTab.AD_NETWORKS to SectionRecyclerAndAdapter(
                findViewById(R.id.rv_ad_networks_section), AdSectionAdapter()
            ),
            DashboardTab.FEATURES to SectionRecyclerAndAdapter(
                findViewById(R.id.rv_features_test_section), AdSectionAdapter()
            )
        )
    }

    private val doneButton by lazy { findViewById<TextView>(R.id.btn_done) }
    private val generalInfoTab by lazy { findViewById<TextView>(R.id.tab_general_info) }
    private val mediationsTab by lazy { findViewById<TextView>(R.id.tab_mediations) }
    private val adNetworksTab by lazy { findViewById<TextView>(R.id.tab_ad_networks) }
    private val featuresTab by lazy { findViewById<TextView>(R.id.tab_features) }

    private val separator1 by lazy { findViewById<View>(R.id.tab_separator1) }
    private val separator2 by lazy { findViewById<View>(R.id.tab_separator2) }
    private val separator3 by lazy { findViewById<View>(R.id.tab_separator3) }
    private val disclaimer by lazy { findViewById<TextView>(R.id.tv_features_test_disclaimer) }

    /**
     * Changed only by tab clicks and read by updateTabs.
     */
    private var selectedSection = DashboardTab.GENERAL_INFO

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        actionBar?.hide()
        setContentView(R.layout.activity_dashboard)

        // With a null intent or no extra, null or -1 is passed on, and AdSdk.valueFrom decides
        // what that maps to.
        viewModel.setAdSdk(AdSdk.valueFrom(intent?.getIntExtra("MEDIATION", -1)))
        // The view model reads the SDK's storage, which is set up here when no host has set the SDK up.
        SdkStorage.getInstance(applicationContext)

        // Runs after the SDK is set and storage exists, which are the inputs the view model gets
        // before it starts.
        viewModel.initialize()
        bindListeners()
    }

    override fun onDestroy() {
        // Runs on every destroy of this activity, so an activity that is recreated sends again.
        viewModel.sendIntegrationInfo()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()

        // Without this cancel, a second onStart with no onStop between would leave two collectors
        // per tab.
        dataJob?.cancel()
        // Each tab's collector is a child of this one job, so a single cancel stops all four.
        dataJob = AppScopeProvider.defaultScope.launch(Dispatchers.Default) {

            listOf(
                DashboardTab.GENERAL_INFO to viewModel.generalInfo,
                DashboardTab.MEDIATIONS to viewModel.mediations,
                DashboardTab.AD_NETWORKS to viewModel.adNetworks,
                DashboardTab.FEATURES to viewModel.features
            ).forEach { (tab, flow) ->
                launch {
                    // collectLatest abandons handling of an older emission once a newer one
                    // arrives.
                    flow.collectLatest { sections ->
                        sectionMap[tab]?.adapter?.setSections(sections ?: listOf())
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops updates while hidden; onStart starts a new collection.
        dataJob?.cancel()
    }

    private fun bindListeners() {
        // finish leads to onDestroy, which sends the integration info.
        doneButton?.setOnClickListener { finish() }
        // Adapters are attached once here; later data goes through setSections only.
        sectionMap.values.forEach { holder ->
            holder.rv?.adapter = holder.adapter
        }

        listOf(
            generalInfoTab to DashboardTab.GENERAL_INFO,
            mediationsTab to DashboardTab.MEDIATIONS,
            adNetworksTab to DashboardTab.AD_NETWORKS,
            featuresTab to DashboardTab.FEATURES
        ).forEach { (view, section) ->
            view.apply {
                setOnClickListener {
                    // The selection must be stored before updateTabs, which reads it.
                    selectedSection = section
                    updateTabs()
                }
            }
        }
    }

    private fun updateTabs() {
        listOf(
            generalInfoTab,
            mediationsTab,
            adNetworksTab,
            featuresTab
        ).forEach { view ->
            view.apply {
                // Every tab is reset to black on transparent first. The selected tab is restyled
                // last, so moving that step earlier would undo it.
                setTextColor(
                    ResourcesCompat.getColor(
                        this@DashboardActivity.resources,
                        android.R.color.black,
                        null
                    )
                )
                setBackgroundResource(android.R.color.transparent)
            }
        }

        // A when expression with no else must cover every DashboardTab case, so adding a tab fails
        // to compile here until it is listed.
        val selectedTab = when (selectedSection) {
            DashboardTab.GENERAL_INFO -> generalInfoTab
            DashboardTab.MEDIATIONS -> mediationsTab
            DashboardTab.AD_NETWORKS -> adNetworksTab
            DashboardTab.FEATURES -> featuresTab
        }
        // Only the selected tab's list is visible. The rest are GONE and take no space.
        for ((key, holder) in sectionMap) {
            holder.rv?.apply {
                visibility = if (key == selectedSection) View.VISIBLE else View.GONE
            }
        }
        disclaimer?.apply {
            visibility = if (selectedSection == DashboardTab.FEATURES) View.VISIBLE else View.GONE
        }

        // A separator is hidden when one of the two tabs beside it is selected.
        separator1?.apply {
            // For example, selecting MEDIATIONS hides separator1 and separator2 but leaves
            // separator3 visible.
            visibility =
                if (listOf(DashboardTab.GENERAL_INFO, DashboardTab.MEDIATIONS).contains(
                        selectedSection
                    )
                ) View.GONE else View.VISIBLE
        }
        separator2?.apply {
            visibility = if (listOf(DashboardTab.MEDIATIONS, DashboardTab.AD_NETWORKS).contains(
                    selectedSection
                )
            ) View.GONE else View.VISIBLE
        }
        separator3?.apply {
            visibility = if (listOf(DashboardTab.AD_NETWORKS, DashboardTab.FEATURES).contains(
                    selectedSection
                )
            ) View.GONE else View.VISIBLE
        }

        // Nullable because findViewById may return null.
        selectedTab?.apply {
            setTextColor(ResourcesCompat.getColor(resources, android.R.color.white, null))
            setBackgroundResource(R.drawable.dashboard_selected_tab_bg)
        }
    }

    companion object {
        /**
         * NEW_TASK lets a context that is not an activity start this screen. The id stored under
         * "MEDIATION" is read back in onCreate.
         */
        fun start(context: Context, mediation: AdSdk) {
            val intent = Intent(context, DashboardActivity::class.java).apply {
                putExtra("MEDIATION", mediation.id)
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
