/*
 * Reports crashes and exceptions from stored stack traces, with a one-day repeat filter.
 * Exceptions from outside the SDK are saved for later under SAVED_CRASH. SDK exceptions and direct
 * reports pass shouldReport, which drops IO exceptions and any trace already seen for the same key
 * within 24 hours. sendCrash then attaches the stored trace and forwards it to Analytics.
 * reportSavedCrashes sends both saved slots.
 */
package p.haeg.adnetwork;

import com.mibefen.sdk.engine.MibeFen;

import java.io.IOException;

public enum ErrorReporter {
    INSTANCE;

    /**
     * Storage keys; the last two are suffixes appended to a report key.
     */
    private static final String SAVED_CRASH = "saved_a_crash";
    private static final String SAVED_UNCHECKED_EXCEPTION_CRASH = "saved_exception_crash";
    private static final String LAST_CHECKED_ERROR = "_last";
    private static final String LAST_TIME_CHECKED_ERROR = "_last_time";
    /**
     * Stack traces are cut to this many characters before sending.
     */
    private static final int MAX_STACKTRACE_LENGTH = 5000;
    /**
     * The most cause links followed when finding the root throwable.
     */
    private static final int MAX_RETRY = 20;

    public final void sendCrash(String uuid, ErrorType errorType, String name, AdDataParams customData) {
        // Without an SDK context nothing is sent.
        if (MibeFen.getContext() == null)
            return;

        String stackTrace = SdkStorage.getInstance().getString(uuid, null);

        // Crash types need a stored trace under the key. Other types are sent even without one,
        // and a null trace is then passed to safeSubstring.
        if (stackTrace != null || (errorType != ErrorType.SDK_CRASH && errorType != ErrorType.APP_CRASH)) {
            if (errorType == ErrorType.SDK_EXCEPTION)
                name = SdkSettings.INSTANCE.getAdRegistry().toString() + "\n" + name;

            if (customData == null)
                customData = new AdDataParams("", null);
            customData.setStackTrace(AdUtils.safeSubstring(stackTrace, 0, MAX_STACKTRACE_LENGTH));
            Analytics.trackInternal(uuid, errorType, name, "", customData);
        }
    }

    public boolean handleException(Exception e) {
        if (!isFromSdk(e)) {
            // An exception from outside the SDK is stored for the next reportSavedCrashes and is
            // never reported at once.
            SdkStorage.getInstance().putString(SAVED_CRASH, AdUtils.stackTraceToString(e));
            return false;
        } else {
            return shouldReport(e, SAVED_UNCHECKED_EXCEPTION_CRASH);
        }
    }

    public void reportThrowable(Throwable throwable, String sendId, ErrorType errorType, String name, AdDataParams customData) {
        // Wrapped so it can go through the same Exception filter.
        reportException(new Exception(throwable), sendId, errorType, name, customData);
    }

    public void reportException(Exception e, String sendId, ErrorType errorType, String name, AdDataParams customData) {
        if (!shouldReport(e, sendId))
            return;

        sendCrash(sendId, errorType, name, customData);
    }

    public void reportSavedCrashes(AdDataParams customData) {
        sendCrash(SAVED_UNCHECKED_EXCEPTION_CRASH, ErrorType.SDK_CRASH, "crash", customData);
        sendCrash(SAVED_CRASH, ErrorType.APP_CRASH, "app_crash", customData);
    }

    public final boolean isFromSdk(Throwable throwable) {
        // Walks to the deepest cause and stops on a null or self cause, or after 20 steps, which
        // bounds long or looping chains.
        for (int i = 0; i < MAX_RETRY; i++) {
            Throwable cause = throwable.getCause();
            if (cause == null || cause == throwable)
                break;
            throwable = cause;
        }
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        if (stackTrace == null)
            return false;
        boolean isSdkError = false;
        for (StackTraceElement element : stackTrace) {
            String className = element.getClassName();
            // Any frame in one of these package prefixes marks the error as the SDK's; only the
            // root cause's frames are checked.
            if (className.startsWith("p.haeg.w") || className.startsWith("com.mibefen")) {
                isSdkError = true;
                break;
            }
        }
        return isSdkError;

    }

    public final boolean shouldReport(Exception e, String sendId) {
        if (isIoException(e))
            return false;
        String stackTrace = AdUtils.stackTraceToString(e);
        if (!isNotRecentlyReported(sendId, stackTrace)) {
            return false;
        }
        SdkStorage.getInstance().saveLastError(sendId, stackTrace);
        return true;
    }

    public final boolean isNotRecentlyReported(String key, String stackTrace) {
        String lastTrace = SdkStorage.getInstance().getString(key + LAST_CHECKED_ERROR, null);
        // A repeat is a new trace that contains the last stored one. Example: the same trace again
        // 2 hours later is suppressed, but 25 hours later 90,000,000 ms exceeds 86,400,000 ms and
        // it is sent. A missing time reads as 0, so it always counts as old.
        if (lastTrace != null && stackTrace.contains(lastTrace)) {
            long lastTime = SdkStorage.getInstance().getLong(key + LAST_TIME_CHECKED_ERROR, 0);
            if (System.currentTimeMillis() - lastTime > 24 * 60 * 60 * 1000L) {
                return true;
            }
            return false;
        }
        return true;
    }

    public final boolean isIoException(Exception e) {
        return e instanceof IOException;
    }
}
