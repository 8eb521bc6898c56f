package de.jaltetor.one

import com.google.gson.Gson
import com.prirador.shared.data.local.PreferencesDataSource
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import java.io.File
import java.lang.reflect.Method
import org.robolectric.TestLifecycleApplication
import stubs.gateway.GatewayStandIn
import stubs.marketingcloud.MarketingCloudStandIn
import unnamed.AppPreferencesStorage

/**
 * The app pointed at the gateway stand-in: starts it on loopback and stores its URL in the app's own
 * settings (PreferencesDataSource.stageUrl, and ownfigUrl for the remote config) before App starts.
 * Tests and the start command use it with @Config(application = GatewayApp::class) and call
 * [stopGateway] when done. An app that names [marketingCloudData] also has the Marketing Cloud
 * stand-in serve its in-app messages, through the SDK's server setting.
 */
open class GatewayApp : App(), TestLifecycleApplication {
    override fun onCreate() {
        gateway = GatewayStandIn(gatewayData())
        val url = gateway.start()
        PreferencesDataSource(AppPreferencesStorage(this, Gson())).apply {
            stageUrl = url
            // Stored without the trailing slash: ".../" becomes "...".
            ownfigUrl = url.removeSuffix("/")
        }
        marketingCloudData()?.let { data ->
            marketingCloud = MarketingCloudStandIn(data)
            // The server URL is set before super.onCreate, where the SDK starts.
            SFMCSdk.setServerUrl(this, marketingCloud?.start())
        }
        super.onCreate()
    }

    /**
     * Robolectric's hooks are left empty; only afterTest does any work.
     */
    override fun beforeTest(method: Method?) {}

    override fun prepareTest(test: Any?) {}

    /**
     * The push module starts on its own thread; it ends inside the test that started it, as one still
     * holding the module's lock when the next test's app starts blocks that start. So does the SDK's
     * start (in-app messages, app open), which works on the modules of its own app.
     */
    override fun afterTest(method: Method?) {
        // Waits at most 10 s per thread. The names must match the thread names the modules use.
        Thread.getAllStackTraces().keys.filter { it.name == "PushFeature_init" || it.name == "SFMCSdk_start" }.forEach { it.join(10_000) }
    }

    /** The folder the stand-in serves its data from. */
    open fun gatewayData() = File("stubs/gateway/data")

    /** The in-app messages the Marketing Cloud stand-in serves; null: it does not run. */
    open fun marketingCloudData(): File? = null

    companion object {
        lateinit var gateway: GatewayStandIn
        var marketingCloud: MarketingCloudStandIn? = null

        fun stopGateway() {
            // Guarded because stopGateway can be called when no GatewayApp was ever created, which
            // leaves gateway uninitialised.
            if (::gateway.isInitialized) gateway.stop()
            marketingCloud?.stop()
            marketingCloud = null
        }
    }
}
