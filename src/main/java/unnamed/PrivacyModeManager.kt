package unnamed

import java.util.concurrent.TimeUnit

@OpacityHint
class PrivacyModeManager(
    private val configuration: TrackerConfig,
    private val prefsStorage: PrivacyPreferences,
    pianoConsents: PianoConsents
) {

    private val consentsEnabled: Boolean

    private val registeredModes: Set<PrivacyModeOption>

    /**
     * Currently selected [PrivacyModeOption], returned from [getMode].
     */
    private var selectedMode: PrivacyModeOption
    /**
     * Currently active [PrivacyModeOption]. It is read from saved preferences.
     */
    private var currentMode: PrivacyModeOption

    private val defaultMode: PrivacyModeOption
        get() = PrivacyModeOption.noConsent

    init {
        // Fixed to false, so the consent branches below are never taken.
        this.consentsEnabled = false
        val privacyFeatureFilter = PrivacyFeatureFilter(this)
        // Storage asks this manager whether a feature is allowed.
        prefsStorage.featureFilter = privacyFeatureFilter
        registeredModes = setOf(
            PrivacyModeOption.noConsent,
            PrivacyModeOption.noStorage,
            PrivacyModeOption.optIn,
            PrivacyModeOption.optOut,
            PrivacyModeOption.exempt,
            PrivacyModeOption.custom
        )
        currentMode = configuration.defaultPrivacyMode
        // currentMode must be set before getMode, which reads it and may replace it with the saved
        // mode.
        selectedMode = getMode()
    }

    internal fun isFeatureAllowed(feature: PrivacyStorageFeature): Boolean {
        // Needs the feature, or ALL, among the allowed features of the selected mode.
        val privacyMode = if (consentsEnabled) {
            defaultMode
        } else {
            selectedMode
        }
        val isCurrentFeatureForbidden =
            privacyMode.forbiddenFeatures.contains(PrivacyStorageFeature.ALL) ||
                privacyMode.forbiddenFeatures.contains(feature)
        val isCurrentFeatureInRequestedContext =
            privacyMode.allowedFeatures.contains(PrivacyStorageFeature.ALL) ||
                privacyMode.allowedFeatures.contains(feature)
        return !isCurrentFeatureForbidden && isCurrentFeatureInRequestedContext
    }

    /**
     * Returns the active privacy mode.
     * [selectedMode] is returned from this method and [currentMode] holds the latest saved mode.
     * A saved mode whose expiry date has passed is replaced by the configured default mode.
     *
     * @return [PrivacyModeOption]
     */
    fun getMode(): PrivacyModeOption {
        if (consentsEnabled) {
            return defaultMode
        }

        // noConsent and noStorage are kept as set and are not reread from preferences.
        if (currentMode != PrivacyModeOption.noConsent &&
            currentMode != PrivacyModeOption.noStorage
        ) {
            val now: Long = System.currentTimeMillis()
            val pmExp: Long = prefsStorage.privacyModeExpiry
            // an expired saved mode falls back to the configured one
            if (pmExp in 1..now) {
                setMode(configuration.defaultPrivacyMode)
            } else {
                val selectedMode = prefsStorage.privacyModeName
                // A missing or unknown saved name falls back to the configured default mode.
                this.currentMode = registeredModes
                    .firstOrNull {
                        it.modeName == selectedMode
                    }
                    ?: configuration.defaultPrivacyMode
            }
        }

        selectedMode = currentMode
        return selectedMode
    }

    /**
     * Sets and saves the current [PrivacyModeOption].
     *
     * @param value
     * which mode we should enable
     *
     * @throws IllegalArgumentException if provided [PrivacyModeOption] is not registered
     */
    fun setMode(value: PrivacyModeOption) {
        if (consentsEnabled) {
            AppLogger.w("Calling deprecated privacy mode setter while consents enabled")
        }

        if (!registeredModes.contains(value)) {
            // Only the six modes registered in init are accepted.
            throw IllegalArgumentException("Privacy mode ${value.modeName} is not registered.")
        }

        selectedMode = value
        currentMode = value

        saveMode(value)
    }

    /**
     * Saves the given mode and clears all features that are not allowed.
     * Next time [getMode] is called this [PrivacyModeOption] is used
     * as default.
     *
     * @param mode
     * which mode we should save
     */
    fun saveMode(mode: PrivacyModeOption) {
        if (!consentsEnabled) {
            // Save privacy mode
            prefsStorage.privacyModeName = mode.modeName
            // Set new expiry date which is current date, plus configuration duration lease
            val now = System.currentTimeMillis()
            // For example, 30 days adds 2,592,000,000 ms to now.
            val time = TimeUnit.DAYS.toMillis(configuration.privacyModeDurationDays) + now
            prefsStorage.privacyModeExpiry = time

            // Save current privacy mode context
            prefsStorage.privacyModeContext = mode.modeContext

            // Now disable all non allowed features
            featuresWithoutAll
                .filter {
                    // Checked against selectedMode rather than mode, so mode must already be
                    // selected, as setMode does.
                    !isFeatureAllowed(it)
                }
                .forEach(prefsStorage::clearFeature)
        }
    }

    companion object {
        /**
         * List of [PrivacyStorageFeature] without [PrivacyStorageFeature.ALL] value.
         * Used to clear the features that are not allowed when a mode is saved.
         */
        private val featuresWithoutAll = PrivacyStorageFeature.values().filter { it != PrivacyStorageFeature.ALL }
    }
}
