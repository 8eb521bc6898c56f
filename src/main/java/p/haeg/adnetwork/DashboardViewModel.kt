/*
 * Builds the data behind a four-tab integration dashboard and exposes each tab as a read-only
 * StateFlow of DashboardSection lists. initialize starts one setup coroutine per tab on
 * AppScopeProvider.defaultScope. Each setup fills its flow only while that flow is empty, so a tab
 * is rebuilt only after its flow is cleared; the interstitial and rewarded switches clear the
 * general-info and ad-network flows this way. Sections are assembled from SdkSettings,
 * AdNetworkRegistry, AdUnitRegistry and AdSdkConfig2. sendIntegrationInfo reads whatever the four
 * flows hold at that moment, adds the AdSdk given to setAdSdk, and sends everything as one JSON
 * payload through Analytics.
 */
package p.haeg.adnetwork

import android.os.Build
import androidx.lifecycle.ViewModel
import com.mibefen.sdk.R
import com.mibefen.sdk.engine.AdSdk
import com.mibefen.sdk.engine.MibeFen
import com.mibefen.sdk.engine.adformat.AdFormat
import com.mibefen.unity.mediation.AHUnityMediators
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Wraps a runtime string so it can be used wherever a StatusText is expected, next to string
 * resources. It is file-private, so only this file uses it.
 */
private val String.asAhStringWrapper: StatusText get() = StatusText.DynamicString(this)

/**
 * Holds no Android context of its own. Every tab builder reads process-wide singletons, so two
 * instances show the same data, but each keeps its own flows and its own AdSdk.
 */
class DashboardViewModel : ViewModel() {
    // Every backing flow starts as an empty list. Each setup function treats an empty list as "not
    // built yet", so clearing a flow is how a tab is asked to rebuild.
    private val _generalInfo = MutableStateFlow<List<DashboardSection>>(emptyList())
    val generalInfo: StateFlow<List<DashboardSection>> = _generalInfo.asStateFlow()

    private val _mediations = MutableStateFlow<List<DashboardSection>>(emptyList())
    val mediations: StateFlow<List<DashboardSection>> = _mediations.asStateFlow()

    private val _adNetworks = MutableStateFlow<List<DashboardSection>>(emptyList())
    val adNetworks: StateFlow<List<DashboardSection>> = _adNetworks.asStateFlow()

    private val _features = MutableStateFlow<List<DashboardSection>>(emptyList())
    val features: StateFlow<List<DashboardSection>> = _features.asStateFlow()

    // Set from outside through setAdSdk. When it is null, the mediation header is empty text and
    // the payload's mediation field is null.
    private var adSdk: AdSdk? = null
    private var loadJob: Job? = null

    // Call this before initialize. The mediation tab reads adSdk once, when it is built, and
    // nothing in this class clears that tab, so a later call does not change a mediation tab that
    // already exists.
    fun setAdSdk(adSdk: AdSdk?) {
        this.adSdk = adSdk
    }

    // Each call starts a new load and, once the four async wrappers complete, raises the stored
    // launch count. Tabs that already hold data skip themselves through their own empty check, so
    // a repeated call mostly just counts another launch.
    fun initialize() {
        loadJob =
            AppScopeProvider.defaultScope.launch {
                buildList {
                    add(async { setupGeneralInfoTab() })
                    add(async { setupMediationStatusTab() })
                    add(async { setupAdNetworkTab() })
                    add(async { setupFeaturesTestTab() })
                }.awaitAll()

                // Reads and then writes the count, so each initialize adds one; for example, a
                // stored 3 becomes 4.
                SdkSettings.setLaunchCount(SdkSettings.launchCount + 1)
            }
    }

    // Takes a snapshot of the four flows at call time, in the order general info, mediations, ad
    // networks, features. A tab that has not finished building adds no sections, because its flow
    // is still empty.
    fun sendIntegrationInfo() {
        val combined =
            buildList {
                addAll(_generalInfo.value)
                addAll(_mediations.value)
                addAll(_adNetworks.value)
                addAll(_features.value)
            }
        // launchCount is read when the call is made, so it includes the increment from any
        // initialize whose coroutine has already reached that step.
        val info =
            IntegrationDashboardInfo(
                mediation = adSdk,
                launchCount = SdkSettings.launchCount,
                date = formatTimestamp(),
                deviceInfo = buildDeviceInfo(),
                appInfo = buildAppMeta(),
                sections = combined,
            ).toJson(MibeFen.getContext())
        Analytics.track(ErrorType.INTEGRATION_DASHBOARD_INFO, info.toString())
    }

    // Builds the three general-info sections at the same time. awaitAll keeps the order of its
    // inputs, so the stored order is always app info, SDK info, then initialization status.
    private fun setupGeneralInfoTab(): Job =
        AppScopeProvider.defaultScope.launch {
            // The format switches empty this flow before calling this function, which is what lets
            // their rebuild get past this check.
            if (_generalInfo.value.isNotEmpty()) return@launch
            _generalInfo.update {
                listOf(async { buildAppInfo() }, async { buildSdkInfo() }, async { buildInitializationStatus() }).awaitAll()
            }
        }

    private fun setupMediationStatusTab(): Job =
        AppScopeProvider.defaultScope.launch {
            // Built only once. No switch clears this flow, so it keeps the adSdk value and
            // registry statuses from the moment it was built.
            if (_mediations.value.isNotEmpty()) return@launch
            _mediations.update {
                listOf(buildMediations())
            }
        }

    private fun setupAdNetworkTab(): Job =
        AppScopeProvider.defaultScope.launch {
            if (_adNetworks.value.isNotEmpty()) return@launch
            _adNetworks.update {
                // Each network's time limits are looked up by the same sdkName key as its adapter.
                // A missing entry or a null limits map gives a null limit. Rows are sorted by
                // display name, so their order does not depend on the registry's iteration order.
                val list =
                    AdNetworkRegistry.getAdapters()
                        .map { (sdkName, adapter) ->
                            val tli = SdkSettings.secondaryFeature.interstitialLimits?.get(sdkName)?.toString()
                            val tlr = SdkSettings.secondaryFeature.rewardedLimits?.get(sdkName)?.toString()
                            InfoItem.AdNetworkItem(
                                name = sdkName.getSdkDisplayName(),
                                sdkVersion = adapter.adapterVersion,
                                supportedVersionRange = adapter.adVersionRange,
                                interstitialTimeLimit = tli,
                                rewardedTimeLimit = tlr,
                                status = adapter.adapterStatus,
                            )
                        }.sortedWith(compareBy({ it.name }))

                // The tab always holds exactly one section. When no adapters are registered, that
                // section simply has no items.
                listOf(
                    DashboardSection(
                        StatusText.StringResource(R.string.ah_ad_networks),
                        list,
                        DashboardTab.AD_NETWORKS,
                    ),
                )
            }
        }

    private fun setupFeaturesTestTab(): Job =
        AppScopeProvider.defaultScope.launch {
            // The isChecked lambdas read SdkSettings each time they are called, so a switch shows
            // the current setting rather than the value captured when the tab was built.
            if (_features.value.isNotEmpty()) return@launch
            // The first two switches exclude each other. Turning one on turns the other off, while
            // turning one off leaves the other alone, so through these switches both can be off
            // but never both on.
            _features.update {
                // The interstitial and rewarded switches clear the general-info and ad-network
                // flows before calling their setups. Both tabs show time-limit settings, and
                // without the clear the empty check would skip the rebuild.
                listOf(
                    DashboardSection(
                        "".asAhStringWrapper,
                        items =
                            listOf(
                                InfoItem.SwitchItem(
                                    StatusText.StringResource(R.string.ah_block_all),
                                    StatusText.StringResource(R.string.ah_block_all_desc),
                                    isChecked = { SdkSettings.isResumed },
                                    onCheckedChange = {
                                        SdkSettings.setResumed(it)
                                        if (it) SdkSettings.setPaused(false)
                                    },
                                ),
                                InfoItem.SwitchItem(
                                    StatusText.StringResource(R.string.ah_report_all),
                                    StatusText.StringResource(R.string.ah_report_all_desc),
                                    isChecked = { SdkSettings.isPaused },
                                    onCheckedChange = {
                                        SdkSettings.setPaused(it)
                                        if (it) SdkSettings.setResumed(false)
                                    },
                                ),
                                InfoItem.SwitchItem(
                                    StatusText.StringResource(R.string.ah_dashboard_tli),
                                    StatusText.StringResource(R.string.ah_dashboard_tli_desc),
                                    isChecked = { SdkSettings.isFormatEnabled(AdFormat.INTERSTITIAL) },
                                    onCheckedChange = { isEnabled ->
                                        SdkSettings.setFormatEnabled(AdFormat.INTERSTITIAL, isEnabled)
                                        _generalInfo.update { emptyList() }
                                        _adNetworks.update { emptyList() }
                                        setupGeneralInfoTab()
                                        setupAdNetworkTab()
                                    },
                                ),
                                InfoItem.SwitchItem(
                                    StatusText.StringResource(R.string.ah_dashboard_tlr),
                                    StatusText.StringResource(R.string.ah_dashboard_tlr_desc),
                                    isChecked = { SdkSettings.isFormatEnabled(AdFormat.REWARDED) },
                                    onCheckedChange = { isEnabled ->
                                        SdkSettings.setFormatEnabled(AdFormat.REWARDED, isEnabled)
                                        _generalInfo.update { emptyList() }
                                        _adNetworks.update { emptyList() }
                                        setupGeneralInfoTab()
                                        setupAdNetworkTab()
                                    },
                                ),
                            ),
                        tab = DashboardTab.FEATURES,
                    ),
                )
            }
        }

    // Rows come in this order: initialization state, mute status, the optional interstitial and
    // rewarded time limits, then the debug flag.
    private fun buildInitializationStatus(): DashboardSection {
        val sdkStatus = SdkSettings.getInitializationState().toString().asAhStringWrapper
        val muteStatus = AhStatus.statusFor(AdsEnabledChecker.isAdsEnabled())
        // Disabled takes priority over Integrated. Only a format that is enabled but not
        // integrated shows a limit, taken from the first value of its limits map. A null or empty
        // map gives null, which drops the row. For example, a first value of 1 gives "1 second"
        // and 5 gives "5 seconds".
        val interstitialTimeThresholdStatus =
            with(SdkSettings.secondaryFeature) {
                if (!isInterstitialEnabled) {
                    AhStatus.Disabled
                } else if (isInterstitialIntegrated) {
                    AhStatus.Integrated
                } else {
                    interstitialLimits
                        ?.values
                        ?.firstOrNull()
                        ?.let { n ->
                            val displayValue = "$n ${if (n < 2) "second" else "seconds"}"
                            AhStatus.Other(displayValue)
                        }
                }
            }?.value

        // Applies the same rule as the interstitial row above, but to the rewarded settings.
        val rewardedTimeThresholdStatus =
            with(SdkSettings.secondaryFeature) {
                if (!isRewardedEnabled) {
                    AhStatus.Disabled
                } else if (isRewardedIntegrated) {
                    AhStatus.Integrated
                } else {
                    rewardedLimits
                        ?.values
                        ?.firstOrNull()
                        ?.let { n ->
                            val displayValue = "$n ${if (n < 2) "second" else "seconds"}"
                            AhStatus.Other(displayValue)
                        }
                }
            }?.value
        val debugEnabledStatus = AhStatus.statusFor(SdkSettings.isDebugEnabled).value
        val items =
            mutableListOf(
                InfoItem.LabelValueItem(
                    StatusText.StringResource(R.string.ah_initialization_state),
                    sdkStatus,
                ),
                InfoItem.LabelValueItem(
                    StatusText.StringResource(R.string.ah_mute_auto_play_sound),
                    muteStatus.value,
                ),
            )

        // Comparing with true turns a null status into false, so the row is skipped both when no
        // limit was found and when hasContent reports none.
        if (interstitialTimeThresholdStatus?.hasContent() == true) {
            items.add(
                InfoItem.LabelValueItem(
                    StatusText.StringResource(R.string.ah_interstitial_time_limit),
                    interstitialTimeThresholdStatus,
                ),
            )
        }
        if (rewardedTimeThresholdStatus?.hasContent() == true) {
            items.add(
                InfoItem.LabelValueItem(
                    StatusText.StringResource(R.string.ah_rewarded_time_limit),
                    rewardedTimeThresholdStatus,
                ),
            )
        }
        items.add(
            InfoItem.LabelValueItem(
                StatusText.StringResource(R.string.ah_debug_enabled),
                debugEnabledStatus,
            ),
        )
        return DashboardSection(
            StatusText.StringResource(R.string.ah_sdk_initialization_status),
            items,
            DashboardTab.GENERAL_INFO,
        )
    }

    // Joins manufacturer and model with one space; for example, manufacturer X and model Y give "X
    // Y".
    private fun buildDeviceInfo(): DeviceInfo2 =
        DeviceInfo2(
            model = "${Build.MANUFACTURER} ${Build.MODEL}",
            systemVersion = Build.VERSION.RELEASE,
        )

    // Creates a new formatter on each call, so no formatter instance is shared between coroutines.
    // The Z in the pattern adds a numeric zone offset such as +0200.
    private fun formatTimestamp(): String {
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault())
        return formatter.format(Date())
    }

    // A null package name or version is shown as empty text, so both rows are always present.
    private fun buildAppInfo(): DashboardSection {
        val packageName = AdSdkConfig2.packageName ?: ""
        val appVersion = AdSdkConfig2.versionName ?: ""
        return DashboardSection(
            StatusText.StringResource(R.string.ah_app_info),
            listOf(
                InfoItem.LabelValueItem(
                    StatusText.StringResource(R.string.ah_bundle_id),
                    packageName.asAhStringWrapper,
                ),
                InfoItem.LabelValueItem(
                    StatusText.StringResource(R.string.ah_app_version),
                    appVersion.asAhStringWrapper,
                ),
            ),
            DashboardTab.GENERAL_INFO,
        )
    }

    // Unlike buildAppInfo, this passes nulls through unchanged; versionCode becomes a string only
    // when it is present.
    private fun buildAppMeta() =
        AppInfo(
            AdSdkConfig2.versionName,
            AdSdkConfig2.versionCode?.toString(),
        )

    // The blocklist row shows a stored long as text, falling back to the zero that getLongOrZero
    // returns. The config row falls back to the default passed to getString.
    private fun buildSdkInfo(): DashboardSection {
        val sdkBlocklistVersion =
            ServiceLocator.instance.kernelFactory.getLongOrZero("bdTs").toString()
        val configVersion =
            ServiceLocator.instance.etFactory.getString("config_js", "")

        val items =
            mutableListOf(
                InfoItem.LabelValueItem(
                    StatusText.StringResource(R.string.ah_sdk_version),
                    "2.34.0".asAhStringWrapper,
                ),
                InfoItem.LabelValueItem(
                    StatusText.StringResource(R.string.ah_blocklist_version),
                    sdkBlocklistVersion.asAhStringWrapper,
                ),
                InfoItem.LabelValueItem(
                    StatusText.StringResource(R.string.ah_config_version),
                    configVersion.asAhStringWrapper,
                ),
            )
        // The plugin row is added only when a non-blank version comes back.
        val unityPluginVersion = unityPluginVersion()
        if (!unityPluginVersion.isNullOrBlank()) {
            items.add(
                InfoItem.LabelValueItem(
                    StatusText.StringResource(R.string.unity_plugin_version),
                    unityPluginVersion.asAhStringWrapper,
                ),
            )
        }
        return DashboardSection(StatusText.StringResource(R.string.ah_mibefen_info), items, DashboardTab.GENERAL_INFO)
    }

    // Checks for the class by name first, so AHUnityMediators is used only when it is present at
    // runtime. Otherwise this returns null, which hides the row.
    private fun unityPluginVersion(): String? =
        if (AdUtils.isClassAvailable("com.mibefen.unity.mediation.AHUnityMediators")) {
            AHUnityMediators.getUnityVersion()
        } else {
            null
        }

    private fun buildMediations(): DashboardSection {
        // Convert adSdk to AhStringWrapper safely
        val adSdkName =
            (adSdk?.let { sdk -> sdk.getSdkDisplayName() } ?: "")
                .asAhStringWrapper

        // Each format expands into its own rows, and flatten joins them in the fixed order banner,
        // interstitial, rewarded, native. That gives 4 rows each for banner and native and 5 each
        // for interstitial and rewarded, 18 in total.
        val items =
            listOf(AdFormat.BANNER, AdFormat.INTERSTITIAL, AdFormat.REWARDED, AdFormat.NATIVE)
                .map { adFormat ->
                    val loaded = AdUnitRegistry.loadedAds[adFormat] ?: AdIntegrationStatus.WAITING_INIT
                    val impression = AdUnitRegistry.impressionAds[adFormat] ?: AdIntegrationStatus.WAITING_IMPRESSION
                    // Per format, the rows are header, loaded, impression, an optional time-limit row,
                    // then unit ids. Only interstitial and rewarded get the time-limit row.
                    buildList {
                        add(InfoItem.AdFormatHeaderItem(adFormat))
                        add(InfoItem.AdFormatItem(loaded))
                        add(InfoItem.AdFormatItem(impression))
                        if (adFormat == AdFormat.INTERSTITIAL || adFormat == AdFormat.REWARDED) {
                            val time = AdUnitRegistry.pendingAds[adFormat] ?: AdIntegrationStatus.WAITING_TIME_LIMIT
                            add(InfoItem.AdFormatItem(time))
                        }
                        // Missing unit ids give an empty list. The set is copied into a list in
                        // the set's iteration order.
                        val unitIds = AdUnitRegistry.adUnitIds[adFormat] ?: emptySet()
                        add(InfoItem.AdFormatUnitIdsItem(unitIds.toList()))
                    }
                }.flatten()

        return DashboardSection(
            header = adSdkName,
            items = items,
            tab = DashboardTab.MEDIATIONS,
        )
    }
}
