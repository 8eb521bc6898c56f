package de.jaltetor.one

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import com.google.gson.Gson
import com.prirador.shared.data.local.PreferencesDataSource
import org.robolectric.Shadows.shadowOf
import stubs.signin.SignInStandIn
import unnamed.AppPreferencesStorage
import java.security.KeyStore
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/**
 * The app pointed at the sign-in server stand-in (stubs/signin) as well as the gateway stand-in:
 * starts it on loopback, trusts its certificate (what installing its CA does on a device), installs
 * a browser for AppAuth's custom tab, and stores its URL in the app's own setting
 * PreferencesDataSource.signInUrl before App starts. Tests call [stop] when done.
 */
class SignInApp : GatewayApp() {
    override fun onCreate() {
        signIn = SignInStandIn()
        val url = signIn.start()
        System.setProperty("javax.net.ssl.trustStore", signIn.trustStore.path)
        System.setProperty("javax.net.ssl.trustStorePassword", SignInStandIn.STORE_PASSWORD)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        // A trust manager from the same PKCS12 store covers HttpsURLConnection, whose default
        // socket factory may already exist and would ignore the properties above.
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply {
            init(KeyStore.getInstance("PKCS12").apply {
                signIn.trustStore.inputStream().use { load(it, SignInStandIn.STORE_PASSWORD.toCharArray()) }
            })
        }
        // Acts only on connections opened after this call.
        HttpsURLConnection.setDefaultSSLSocketFactory(
            SSLContext.getInstance("TLS").apply { init(null, trust.trustManagers, null) }.socketFactory
        )
        // AppAuth's custom tab needs an installed package that resolves a browsable VIEW of http
        // or https. A bare Robolectric package manager resolves none.
        installBrowser()
        // The URL is known only after start() and must be stored before super.onCreate(), because
        // App reads the setting while starting.
        PreferencesDataSource(AppPreferencesStorage(this, Gson())).signInUrl = url
        super.onCreate()
    }

    private fun installBrowser() {
        val browser = ComponentName(BROWSER_PACKAGE, "$BROWSER_PACKAGE.Browser")
        val packages = shadowOf(packageManager)
        packages.installPackage(PackageInfo().apply {
            packageName = BROWSER_PACKAGE
            applicationInfo = ApplicationInfo().apply { packageName = BROWSER_PACKAGE }
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature(byteArrayOf(1, 2, 3)))
        })
        packages.addActivityIfNotPresent(browser)
        // The DEFAULT and BROWSABLE categories plus both schemes are what a browser's link filter
        // declares. A filter missing either category would not match a browsable VIEW intent.
        packages.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("http")
            addDataScheme("https")
        })
    }

    companion object {
        const val BROWSER_PACKAGE = "org.example.browser"
        lateinit var signIn: SignInStandIn

        /**
         * Safe to call when onCreate never ran, for example under another app class, because the
         * guard skips the sign-in stop. The gateway is stopped either way.
         */
        fun stop() {
            if (::signIn.isInitialized) signIn.stop()
            stopGateway()
        }
    }
}
