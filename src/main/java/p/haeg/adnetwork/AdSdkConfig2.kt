package p.haeg.adnetwork

import android.os.Build
import android.webkit.WebView
import com.mibefen.sdk.engine.MibeFen
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds global parameters for the SDK session.
 */
object AdSdkConfig2 {
    @JvmField val instance: AdSdkConfig2 = this

    /** Called once when the SDK starts: the user agent is looked up, which fixes the session. */
    fun initialize() = refreshUserAgent()

    // ── Session state ──────────────────────────────────────────────────────

    fun markStarted() {
        // Idempotent: once set, later calls leave the flag true.
        if (sessionStarted.get()) {
            return
        }
        sessionStarted.set(true)
    }

    private val sessionStarted = AtomicBoolean(false)

    private var sessionCounter = 0

    /**
     * Pre-increment, so the first call returns 1.
     */
    fun incrementCounter(): Int = ++sessionCounter

    // ── Static identity ────────────────────────────────────────────────────

    val sessionId: UUID by lazy { UUID.randomUUID() }

    /**
     * Fixed at first access, not at object creation. getElapsedSeconds truncates: 2_500 ms elapsed
     * gives 2.
     */
    val startTime: Long by lazy { System.currentTimeMillis() }

    /** App package name. */
    val packageName: String? by lazy {
        MibeFen.getContext()?.packageName
    }

    /** Version name read from the PackageManager; empty if unavailable, null without a context. */
    val versionName: String? by lazy {
        MibeFen.getContext()?.let {
            // Empty string when the package info or its version name is missing. Null only when
            // there is no context.
            it.packageManager?.getPackageInfo(it.packageName, 0)?.versionName ?: ""
        }
    }

    /** Application version code. Requires API 28+. */
    val versionCode: Long? by lazy {
        MibeFen.getContext()?.let {
            it.packageManager?.getPackageInfo(it.packageName, 0)?.longVersionCode
        }
    }

    /** SDK version, compared against the last persisted one. */
    const val sdkVersion: String = "2.34.0"

    lateinit var apiKey: String

    /** The publisher's key, sent with the config requests. */
    fun getClientKey(): String = apiKey

    /** The config downloads' host, scheme-relative like the kernel's apiUrl: the stored "configUrl", else [default]. */
    fun getConfigUrl(default: String): String = "https:" + SdkStorage.instance.getString("configUrl", default)

    val isNonFujitsuDevice: Boolean by lazy {
        !"fujitsu".equals(Build.MANUFACTURER, ignoreCase = true)
    }

    private val userAgentSet = AtomicBoolean(false)

    var userAgent = ""
        private set

    /**
     * Evaluated once, when the object is initialized. Later writes to the stored versions do not
     * change it for the rest of the process.
     */
    private val sdkVersionChanged: Boolean = checkSdkVersionChanged()

    /** True when the SDK or app version differs from the last persisted one. */
    val isSdkUpdated: Boolean get() = sdkVersionChanged

    /** After an SDK or app update the configs are fetched again, whether or not they expired. */
    fun shouldRefresh(): Boolean = sdkVersionChanged

    internal fun checkSdkVersionChanged(): Boolean {
        // With nothing stored, "0" never equals the version, so a first run reports an update. A
        // null versionName also differs from "0".
        val prev = SdkStorage.instance.getString("sdk_last_version", "0")
        return sdkVersion != prev ||
                versionName != SdkStorage.instance.getString("p_last_version", "0")
    }

    // ── User-agent management ──────────────────────────────────────────────

    fun setUserAgentFromWebview(userAgentFromRunningWebview: String?) {
        // Only the first non-empty value is kept. Later calls are ignored.
        if (isUserAgentNotSet && !userAgentFromRunningWebview.isNullOrEmpty()) {
            userAgentSet.set(true)
            userAgent = userAgentFromRunningWebview
            SdkStorage.instance.putString("ua", userAgent)
        }
    }

    val isUserAgentNotSet: Boolean get() = !userAgentSet.get()

    /**
     * Touching the lazy sessionId and startTime inside the callback initializes them once a user
     * agent is available, unless they were read earlier.
     */
    fun refreshUserAgent() {
        ensureUserAgent {
            sessionId
            startTime
        }
    }

    /**
     * Lookup order: memory, then storage, then a new WebView. The callback runs on every path,
     * including when the WebView fails.
     */
    fun ensureUserAgent(callback: () -> Unit) {
        if (userAgent.isNotEmpty()) {
            callback()
            return
        }
        // The stored value is reused only when neither the SDK nor the app version changed. This
        // path leaves userAgentSet false, so setUserAgentFromWebview can still replace it.
        if (!sdkVersionChanged) {
            SdkStorage.instance.getString("ua", null)?.let {
                userAgent = it
                callback()
                return
            }
        }

        // On the main thread the callback runs before this returns. Otherwise it runs later on
        // Main.
        if (AdUtils.isMainThread()) {
            fetchUserAgent()
            callback()
        } else {
            // The WebView has to be created on the main thread
            AppScopeProvider.defaultScope.launch(Dispatchers.Main) {
                fetchUserAgent()
                callback()
            }
        }
    }

    fun fetchUserAgent() {
        MibeFen.getContext()?.let { ctx ->
            try {
                // If WebView creation throws, the error is logged and userAgent stays unchanged.
                WebView(ctx).settings.userAgentString.let {
                    userAgent = it
                    SdkStorage.instance.putString("ua", userAgent)
                    userAgentSet.set(true)
                }
            } catch (e: Exception) {
                ErrorLogger.log(e)
            }
        }
    }

    // ── Timing helpers ─────────────────────────────────────────────────────

    /** Seconds elapsed since [startTime]. */
    fun getElapsedSeconds(): Long = (System.currentTimeMillis() - startTime) / 1_000
}
