package p.haeg.adnetwork;

import com.mibefen.sdk.engine.AdSdk;

/**
 * Data sent with an event or error report: the ad unit and network it concerns, and the event's
 * name, type, message and stack trace.
 */
public class AdDataParams {
    public String adUnitId;
    public AdSdk adSdk;
    public String name;
    public ErrorType errorType;
    public String message;
    public String stackTrace;

    /**
     * adUnitId and adSdk are taken as given and may be null. The other fields stay null until
     * their setters are called.
     */
    public AdDataParams(String adUnitId, AdSdk adSdk) {
        this.adUnitId = adUnitId;
        this.adSdk = adSdk;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    /** Drops the references held, once the request that carried them is released. */
    public void clear() {
        adUnitId = null;
        adSdk = null;
        message = null;
        stackTrace = null;
    }
}
