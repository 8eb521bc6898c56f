// Stand-in for the Sourcepoint consent library (com.sourcepoint.cmplibrary is not served here),
// with the members the app's ConsentHelper calls. loadMessage shows a consent message (accept
// all / reject) unless a choice is already stored for the property; loadPrivacyManager shows it
// whether or not a choice is stored, so the user can change it. The choice the user makes is
// stored in the library's own shared preferences (per account and property) and reported through
// SpClient.onConsentReady and onSpFinished as SPConsents. No network.
@file:JvmName("SourcepointStandIn")

package com.sourcepoint.cmplibrary

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.exposed.ConsentStatus
import com.sourcepoint.cmplibrary.model.exposed.GDPRConsent
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import com.sourcepoint.cmplibrary.model.exposed.SPGDPRConsent
import com.sourcepoint.cmplibrary.model.exposed.SpConfig
import java.util.UUID

interface SpClient {
    fun onUIReady(view: View)
    fun onUIFinished(view: View)
    fun onConsentReady(consent: SPConsents)
    fun onSpFinished(sPConsents: SPConsents)
    fun onError(error: Throwable)
}

interface SpConsentLib {
    fun loadMessage(authId: String?)
    fun loadPrivacyManager(pmId: String, campaignType: CampaignType)
    fun showView(view: View)
    fun removeView(view: View)
    fun dispose()
}

internal class SpConsentLibStandIn(
    private val config: SpConfig,
    private var activity: Activity?,
    private var client: SpClient?
) : SpConsentLib {

    private val key = "${config.accountId}_${config.propertyName}"

    /**
     * authId is ignored here, while the library uses it to tie the stored consent to a signed-in
     * user.
     */
    override fun loadMessage(authId: String?) {
        val activity = activity ?: return
        val prefs = activity.getSharedPreferences("sourcepoint_cmp", Context.MODE_PRIVATE)
        if (prefs.contains("$key.consentedAll")) {
            val consents = consents(prefs.getString("$key.uuid", null)!!, prefs.getBoolean("$key.consentedAll", false))
            client?.onConsentReady(consents)
            client?.onSpFinished(consents)
            return
        }
        showMessage(activity)
    }

    /**
     * pmId and campaignType are ignored: this shows the same two-button message, where the library
     * opens the privacy manager with that id.
     */
    override fun loadPrivacyManager(pmId: String, campaignType: CampaignType) {
        showMessage(activity ?: return)
    }

    private fun showMessage(activity: Activity) {
        val prefs = activity.getSharedPreferences("sourcepoint_cmp", Context.MODE_PRIVATE)
        val message = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            isClickable = true
            setBackgroundColor(0xFFFFFFFF.toInt())
        }
        message.addView(TextView(activity).apply { text = "${config.propertyName}: Datenschutz-Einstellungen" })
        listOf("Alle akzeptieren" to true, "Ablehnen" to false).forEach { (label, accepted) ->
            message.addView(Button(activity).apply {
                text = label
                setOnClickListener {
                    val uuid = UUID.randomUUID().toString()
                    prefs.edit().putString("$key.uuid", uuid).putBoolean("$key.consentedAll", accepted).commit()
                    val consents = consents(uuid, accepted)
                    client?.onConsentReady(consents)
                    client?.onUIFinished(message)
                    client?.onSpFinished(consents)
                }
            })
        }
        client?.onUIReady(message)
    }

    private fun consents(uuid: String, consentedAll: Boolean) = SPConsents(
        SPGDPRConsent(GDPRConsent(uuid, emptyMap(), ConsentStatus(consentedAll, !consentedAll)))
    )

    override fun showView(view: View) {
        activity?.addContentView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    override fun removeView(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }

    override fun dispose() {
        activity = null
        client = null
    }
}
