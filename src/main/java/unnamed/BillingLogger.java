/*
 * Static helpers that build billing telemetry payloads. One builds a usage log holding an
 * operation and an optional broadcast action, one builds a failure log that adds a result block
 * with the response code and message, and one makes a short summary of an exception. Each builder
 * calls prepareWrite before every setter on its instance, and each method catches failures, logs
 * them and returns null, so callers must handle a null payload.
 */
package unnamed;

public abstract class BillingLogger {
    public static final int DEBUG_LEVEL;

    static {
        DEBUG_LEVEL = 0;
        // Reading the field makes sure the config class is initialised.
        int defaultValue = BillingConfig.defaultValue;
    }

    /**
     * The int is the operation code, stored as given, and the broadcast action must be non-null
     * because equals is called on it.
     */
    public static UsageLog buildUsageLog(int i, BroadcastAction broadcastAction) {
        try {
            UsageLogBuilder t = UsageLog.newBuilder();
            t.prepareWrite();
            UsageLog.setOperation((UsageLog) t.instance, i);
            // The unspecified action is left unset rather than written, so the field stays absent
            // in the payload.
            if (!broadcastAction.equals(BroadcastAction.BROADCAST_ACTION_UNSPECIFIED)) {
                t.prepareWrite();
                UsageLog.setBroadcastAction((UsageLog) t.instance, broadcastAction);
            }
            return (UsageLog) t.build();
        } catch (Exception e) {
            LogHelper.log("BillingLogger", "Unable to create logging payload", e);
            return null;
        }
    }

    /**
     * i is the failure reason and is omitted when 0, i2 is the operation, and str is optional
     * details, omitted when null. For example, reason 0, detail code 0 and null str give a result
     * holding only the response code and the message.
     */
    public static FailureLog buildFailureLog(int i, int i2, PurchaseUpdate purchaseUpdate, String str, BroadcastAction broadcastAction) {
        try {
            ResultInfoBuilder t = ResultInfo.newBuilder();
            int i3 = purchaseUpdate.responseCode;
            t.prepareWrite();
            ResultInfo.setResponseCode((ResultInfo) t.instance, i3);
            String str2 = purchaseUpdate.message;
            t.prepareWrite();
            ResultInfo.setMessage((ResultInfo) t.instance, str2);
            int i4 = purchaseUpdate.detailCode;
            if (i4 != 0) {
                t.prepareWrite();
                ResultInfo.setDetailCode((ResultInfo) t.instance, i4);
            }
            if (i != 0) {
                t.prepareWrite();
                ResultInfo.setReason((ResultInfo) t.instance, i);
            }
            if (str != null) {
                t.prepareWrite();
                ResultInfo.setDetails((ResultInfo) t.instance, str);
            }
            FailureLogBuilder v = FailureLog.newBuilder();
            // The finished result builder is attached before the operation and the action are set
            // on the outer log.
            v.setResult(t);
            v.prepareWrite();
            FailureLog.setOperation((FailureLog) v.instance, i2);
            if (!broadcastAction.equals(BroadcastAction.BROADCAST_ACTION_UNSPECIFIED)) {
                v.prepareWrite();
                FailureLog.setBroadcastAction((FailureLog) v.instance, broadcastAction);
            }
            return (FailureLog) v.build();
        } catch (Throwable th) {
            LogHelper.log("BillingLogger", "Unable to create logging payload", th);
            return null;
        }
    }

    /**
     * Joins the exception's simple class name and message with a colon and cuts the result to 40
     * characters; a null exception gives null. For example, an IllegalStateException with message
     * "x" gives "IllegalStateException:x", 23 characters, returned whole.
     */
    public static String truncatedExceptionInfo(Exception exc) {
        if (exc == null) {
            return null;
        }
        try {
            String simpleName = exc.getClass().getSimpleName();
            String message = exc.getMessage();
            // A null message becomes empty, so the result is the class name followed by a bare
            // colon.
            if (message == null) {
                message = "";
            }
            String str = simpleName + ":" + message;
            int i = LogHelper.level;
            // Longer strings keep characters 0 to 39; a 55-character summary loses its last 15
            // characters.
            return str.length() > 40 ? str.substring(0, 40) : str;
        } catch (Throwable th) {
            LogHelper.log("BillingLogger", "Unable to get truncated exception info", th);
            return null;
        }
    }
}
