package p.haeg.adnetwork

/** The outcome of one config sync round. */
enum class SyncStatus {
    SUCCESS,
    SUCCESS_PERIODIC,
    FAILURE_AND_STOP
}
