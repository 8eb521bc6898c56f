/*
 * Media3 ListenerSet event that hands one stored EventTime to a listener through one of five
 * DefaultAnalyticsCollector static helpers, chosen by eventId.
 */
package unnamed;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEventInvoker2 implements ListenerSet.Event<AnalyticsListener> {
    public final int eventId;
    public final AnalyticsListener.EventTime eventTime;

    public AnalyticsEventInvoker2(final AnalyticsListener.EventTime time, final int n) {
        this.eventId = n;
        this.eventTime = time;
    }

    /**
     * ListenerSet calls this once for each registered listener, so every listener receives the
     * same eventTime.
     */
    @Override
    public final void invoke(AnalyticsListener analyticsListener) {
        // Ids 0 to 3 each pick one helper; any other value, including negatives, falls through to
        // W.
        switch (eventId) {
            case 0:
                DefaultAnalyticsCollector.b0(eventTime, analyticsListener);
                break;
            case 1:
                DefaultAnalyticsCollector.n(eventTime, analyticsListener);
                break;
            case 2:
                DefaultAnalyticsCollector.f0(eventTime, analyticsListener);
                break;
            case 3:
                DefaultAnalyticsCollector.s0(eventTime, analyticsListener);
                break;
            default:
                DefaultAnalyticsCollector.W(eventTime, analyticsListener);
                break;
        }
    }
}
