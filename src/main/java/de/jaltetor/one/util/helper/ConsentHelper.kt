package de.jaltetor.one.util.helper

import android.app.Activity
import android.view.View
import com.google.gson.Gson
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.repository.MetaRepository
import com.sourcepoint.cmplibrary.SpClient
import com.sourcepoint.cmplibrary.SpConsentLib
import com.sourcepoint.cmplibrary.creation.SpConfigDataBuilder
import com.sourcepoint.cmplibrary.creation.makeConsentLib
import com.sourcepoint.cmplibrary.exception.CampaignType
import com.sourcepoint.cmplibrary.model.exposed.SPConsents
import de.jaltetor.one.data.models.meta.SourcePointVO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber
import unnamed.AnalyticsTracker
import unnamed.ServerEnvironment

/**
 * Asks for the user's consent with the Sourcepoint consent message for the stored property and
 * applies the answer: tracking and ads follow the choice.
 */
class ConsentHelper(
    private val metaRepository: MetaRepository,
    private val preferencesDataSource: PreferencesDataSource
) {

    private val consentChanged = MutableStateFlow<SPConsents?>(null)
    private var consentLib: SpConsentLib? = null

    @Volatile
    private var isConsentRunning = false

    fun getConsentChanged(): Flow<SPConsents?> = consentChanged.asStateFlow()

    fun getPianoConsentGiven(): Boolean = preferencesDataSource.pianoAnalyticsEnabled

    fun releaseIsConsentRunning() {
        isConsentRunning = false
    }

    /**
     * Does nothing while a check is running or before the consent properties were stored.
     */
    fun checkForConsent(activity: Activity) {
        openConsentLib(activity)?.loadMessage(preferencesDataSource.sourcePointAuthId)
    }

    /**
     * Shows the consent message again (the privacy manager of the stored pmId), whether or not a
     * choice is stored, so the user can change it.
     */
    fun showPrivacyManager(activity: Activity) {
        val pmId = storedProperties()?.propertyId ?: return
        openConsentLib(activity)?.loadPrivacyManager(pmId, campaignType = CampaignType.GDPR)
    }

    private fun storedProperties(): SourcePointVO? = preferencesDataSource.getSourcePointPropertiesJson()
        ?.let { Gson().fromJson(it, SourcePointVO::class.java) }

    private fun openConsentLib(activity: Activity): SpConsentLib? {
        if (isConsentRunning) return null
        val properties = storedProperties() ?: return null
        val isProd = metaRepository.getStage().stageName == ServerEnvironment.PROD.stagingLevel.stageName
        val config = SpConfigDataBuilder()
            .addAccountId(properties.accountId)
            .addPropertyId(if (isProd) properties.propertyIdFrm else properties.propertyIdFrmDebug)
            .addPropertyName(if (isProd) properties.propertyName else properties.propertyNameDebug)
            .build()
        isConsentRunning = true
        consentLib?.dispose()
        val lib = makeConsentLib(config, activity, ConsentClient())
        consentLib = lib
        return lib
    }

    /**
     * Only a consent to everything lets tracking and ads run.
     */
    private fun applyConsent(consents: SPConsents) {
        val consentedAll = consents.gdpr?.consent?.consentStatus?.consentedAll == true
        preferencesDataSource.pianoAnalyticsEnabled = consentedAll
        preferencesDataSource.setConsentAdsAccepted(consentedAll)
        AnalyticsTracker.setTrackingEnabled(consentedAll)
        consentChanged.value = consents
    }

    private inner class ConsentClient : SpClient {
        override fun onUIReady(view: View) {
            consentLib?.showView(view)
        }

        override fun onUIFinished(view: View) {
            consentLib?.removeView(view)
        }

        override fun onConsentReady(consent: SPConsents) {
            applyConsent(consent)
        }

        override fun onSpFinished(sPConsents: SPConsents) {
            isConsentRunning = false
        }

        override fun onError(error: Throwable) {
            Timber.e(error, "Consent check failed")
            isConsentRunning = false
        }
    }
}
