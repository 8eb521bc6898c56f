package unnamed

import io.piano.android.composer.model.ExperienceResponse

/**
 * Interface that should be implemented in order to receive Experience API events.
 */
interface ExperienceListener {
    /**
     * Optional hook. The default body does nothing, so implementers need not override it.
     */
    fun onRequestStart(request: ExperienceRequestParams) {
        // Does nothing by default.
    }
    fun onExperienceResponse(request: ExperienceRequestParams, response: ExperienceResponse)
}
