/*
 * A ViewModel that starts a consent check for an Activity, optionally loading properties from the
 * consent repository first. When properties are requested, it marks the process as running and
 * collects the repository flow. On success it stores a JSON copy of the properties in preferences
 * and then runs the helper's check on the main dispatcher. On error it logs and clears the running
 * flag. Repository and preference work runs on the injected background dispatcher.
 */
package unnamed

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.prirador.shared.data.local.PreferencesDataSource
import com.prirador.shared.domain.model.Resource
import com.prirador.shared.domain.repository.ConsentRepository
import de.jaltetor.one.data.models.meta.SourcePointVO
import de.jaltetor.one.util.helper.ConsentHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class ConsentController(
    private val consentHelper: ConsentHelper,
    private val consentRepository: ConsentRepository,
    private val preferencesDataSource: PreferencesDataSource,
    private val coroutineDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher
) : ViewModel() {

    /**
     * Holds the screen state; here only isConsentProcessRunning changes, set true before fetching
     * and false after a fetch error.
     */
    private val mutableState = MutableStateFlow(PrivacySettingsState())
    private val uiState = mutableState.asStateFlow()

    fun releaseConsentRunning() {
        consentHelper.releaseIsConsentRunning()
    }

    /**
     * Returns the launched Job so callers can wait on or cancel it; the coroutine runs on
     * coroutineDispatcher inside viewModelScope, so clearing the ViewModel cancels it.
     */
    fun triggerConsentCheck(activity: Activity, fetchSPProperties: Boolean): Job {
        return viewModelScope.launch(coroutineDispatcher) {
            if (fetchSPProperties) {
                mutableState.update {
                    it.copy(isConsentProcessRunning = true)
                }

                // collect handles every emission, so each Success stores the properties again and
                // repeats the consent check, and the Job completes only when the flow ends.
                consentRepository.sourcePointProperties.collect {
                    when (it) {
                        is Resource.Success -> {
                            val spProperty = it.value
                            // propertyId receives pmId as a string, while the repository's
                            // propertyId and propertyIdDebug go to the Frm fields.
                            val sourcePointProperties = SourcePointVO(
                                accountId = spProperty.accountId,
                                propertyId = spProperty.pmId.toString(),
                                propertyName = spProperty.propertyName,
                                propertyNameDebug = spProperty.propertyNameDebug,
                                propertyIdFrm = spProperty.propertyId,
                                propertyIdFrmDebug = spProperty.propertyIdDebug
                            )
                            preferencesDataSource.setSourcePointPropertiesJson(Gson().toJson(sourcePointProperties), true)
                            // Runs on mainDispatcher because the helper is handed the Activity;
                            // the collector waits for it before taking the next emission.
                            withContext(mainDispatcher) { consentHelper.checkForConsent(activity) }
                        }

                        is Resource.Error -> {
                            Timber.e("Failed to fetch sourcePoint Properties: ${it.error}")
                            mutableState.update { state ->
                                state.copy(isConsentProcessRunning = false)
                            }
                        }
                    }
                }
            } else {
                // Without a fetch, the check runs directly and the running flag is left unchanged.
                withContext(mainDispatcher) {
                    consentHelper.checkForConsent(activity)
                }
            }
        }
    }
}
