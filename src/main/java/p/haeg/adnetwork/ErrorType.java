package p.haeg.adnetwork;

/**
 * Kind of an SDK analytics event or error report. Its lower-cased name is the key of its sampling
 * rate in the remote "rates" config.
 */
public enum ErrorType {
    /**
     * Renaming a constant changes its rate key in the config.
     */
    SDK_EXCEPTION,
    SDK_CRASH,
    APP_CRASH,
    FILE_CORRUPTED,
    CONFIG_FAILED,
    DEBUG,
    INTEGRATION_DASHBOARD_INFO,
    PIMP
}
