/*
 * Gives TraceEventBase a fixed event name through getEventName; INSTANCE is a non-final static
 * field.
 */
package unnamed;

public final class TraceEventCountBackgroundTask extends TraceEventBase {
        public static TraceEventCountBackgroundTask INSTANCE;

        @Override
        public final String getEventName() {
            return "com.google.firebase.perf.TraceEventCountBackground";
        }
    }
