/*
 * Packages one analytics event (its event time, media format and decoder reuse evaluation) as a
 * ListenerSet.Event so the same values can be handed to each listener in turn. The kind fixed at
 * construction picks which of two static DefaultAnalyticsCollector methods receives the stored
 * values together with the listener.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

public final class AnalyticsEventInvoker implements ListenerSet.Event {
    public final AnalyticsListener.EventTime eventTime;
    public final Format format;
    public final DecoderReuseEvaluation evaluation;
    /**
     * Chooses the forwarding target in invoke: 0 goes to DefaultAnalyticsCollector.x, and every
     * other value, including negatives, goes to DefaultAnalyticsCollector.l.
     */
    public final int kind;

    public AnalyticsEventInvoker(AnalyticsListener.EventTime eventTime, Format format, DecoderReuseEvaluation decoderReuseEvaluation, int i) {
        this.kind = i;
        this.eventTime = eventTime;
        this.format = format;
        this.evaluation = decoderReuseEvaluation;
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object obj) {
        int i = this.kind;
        DecoderReuseEvaluation decoderReuseEvaluation = this.evaluation;
        Format format = this.format;
        AnalyticsListener.EventTime eventTime = this.eventTime;
        switch (i) {
            case 0:
                DefaultAnalyticsCollector.x(eventTime, format, decoderReuseEvaluation, (AnalyticsListener) obj);
                return;
            default:
                DefaultAnalyticsCollector.l(eventTime, format, decoderReuseEvaluation, (AnalyticsListener) obj);
                return;
        }
    }
}
