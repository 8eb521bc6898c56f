/*
 * Shows the privacy settings list and handles its four taps. Cookie settings open the consent
 * helper's privacy manager, and the other three taps open fixed AppUrl links through an
 * ACTION_VIEW intent.
 */
package de.jaltetor.one.ui.settings.privacy.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import com.prirador.shared.utils.extensions.toUriOrNull
import de.jaltetor.one.util.helper.ConsentHelper
import org.koin.android.ext.android.inject
import unnamed.AppLogger
import unnamed.AppUrl
import unnamed.BaseActivity
import unnamed.ComposeTitleBlock

class PrivacySettingsActivity : BaseActivity() {

    private val consentHelper by inject<ConsentHelper>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            ComposeTitleBlock {
                PrivacySettingsScreen(::onEvent)
            }
        }
    }

    private fun onEvent(event: PrivacySettingsEvent) {
        // This when is exhaustive over the sealed event class, so a new event does not compile
        // until it has a branch here.
        when (event) {
            PrivacySettingsEvent.CookieSettings -> consentHelper.showPrivacyManager(this)
            PrivacySettingsEvent.Tracking -> openUrl(AppUrl.SETTINGS_TRACKING)
            PrivacySettingsEvent.Imprint -> openUrl(AppUrl.SETTINGS_IMPRINT)
            PrivacySettingsEvent.PrivacyPolicy -> openUrl(AppUrl.SETTINGS_PRIVACY)
        }
    }

    /**
     * When no app can handle the view intent, the ActivityNotFoundException is logged and the tap
     * has no visible effect.
     */
    private fun openUrl(url: AppUrl) {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, url.url.toUriOrNull()))
        } catch (e: ActivityNotFoundException) {
            AppLogger.e(e)
        }
    }
}
