package de.jaltetor.one

import com.google.gson.Gson
import com.prirador.shared.data.local.PreferencesDataSource
import java.io.File
import java.lang.reflect.Method
import org.robolectric.TestLifecycleApplication
import stubs.gateway.GatewayStandIn
import unnamed.AppPreferencesStorage

/**
 * The app pointed at the gateway stand-in: starts it on loopback and stores its URL in the app's own
 * settings (PreferencesDataSource.stageUrl, and ownfigUrl for the remote config) before App starts.
 * Tests and the start command use it with @Config(application = GatewayApp::class) and call
 * [stopGateway] when done.
 */
open class GatewayApp : App(), TestLifecycleApplication {
    override fun onCreate() {
        gateway = GatewayStandIn(gatewayData())
        val url = gateway.start()
        PreferencesDataSource(AppPreferencesStorage(this, Gson())).apply {
            stageUrl = url
            ownfigUrl = url.removeSuffix("/")
        }
        super.onCreate()
    }

    override fun beforeTest(method: Method?) {}

    override fun prepareTest(test: Any?) {}

    /**
     * The push module starts on its own thread; it ends inside the test that started it, as one still
     * holding the module's lock when the next test's app starts blocks that start.
     */
    override fun afterTest(method: Method?) {
        Thread.getAllStackTraces().keys.filter { it.name == "PushFeature_init" }.forEach { it.join(10_000) }
    }

    /** The folder the stand-in serves its data from. */
    open fun gatewayData() = File("stubs/gateway/data")

    companion object {
        lateinit var gateway: GatewayStandIn

        fun stopGateway() {
            if (::gateway.isInitialized) gateway.stop()
        }
    }
}
