/*
 * Enumerates nine states, one for each pairing of a phase (init, impression, time limit) with an
 * outcome (waiting, success, failure), and maps each state to display resources.
 */
package p.haeg.adnetwork

import com.mibefen.sdk.R

enum class AdIntegrationStatus {
    WAITING_INIT,
    WAITING_IMPRESSION,
    WAITING_TIME_LIMIT,

    SUCCESS_INIT,
    SUCCESS_IMPRESSION,
    SUCCESS_TIME_LIMIT,

    FAILURE_INIT,
    FAILURE_IMPRESSION,
    FAILURE_TIME_LIMIT;

    /**
     * The icon depends only on the outcome.
     */
    val iconRes: Int get() = when (this) {
        WAITING_INIT, WAITING_IMPRESSION, WAITING_TIME_LIMIT -> R.drawable.ah_ic_warning
        SUCCESS_INIT, SUCCESS_IMPRESSION, SUCCESS_TIME_LIMIT -> R.drawable.ah_ic_check
        FAILURE_INIT, FAILURE_IMPRESSION, FAILURE_TIME_LIMIT -> R.drawable.ah_ic_error
    }

    /**
     * The heading depends only on the phase.
     */
    val integrationText: StatusText get() = when (this) {
        WAITING_INIT,
        SUCCESS_INIT,
        FAILURE_INIT -> StatusText.StringResource(R.string.ah_integration_status)

        WAITING_IMPRESSION,
        SUCCESS_IMPRESSION,
        FAILURE_IMPRESSION -> StatusText.StringResource(R.string.ah_impression_recorded)

        WAITING_TIME_LIMIT,
        SUCCESS_TIME_LIMIT,
        FAILURE_TIME_LIMIT -> StatusText.StringResource(R.string.ah_time_limit_status)
    }

    /**
     * Success and failure each share one text across all phases, while each waiting state gets its
     * own text.
     */
    val statusText: StatusText get() = when (this) {
        WAITING_INIT -> StatusText.StringResource(R.string.ah_waiting_for_ad_load)

        SUCCESS_INIT,
        SUCCESS_IMPRESSION,
        SUCCESS_TIME_LIMIT -> StatusText.StringResource(R.string.ah_successful)

        FAILURE_INIT,
        FAILURE_IMPRESSION,
        FAILURE_TIME_LIMIT -> StatusText.StringResource(R.string.ah_failure)

        WAITING_IMPRESSION -> StatusText.StringResource(R.string.ah_waiting_for_an_impression)
        WAITING_TIME_LIMIT -> StatusText.StringResource(R.string.ah_waiting_for_display)
    }
}
