/*
 * Defers a call on a GaugeManager as a Runnable: run passes the stored manager, session id string
 * and AppProcessState to GaugeManager.d when kind is 0, or to GaugeManager.a for any other kind.
 * All fields are final and fixed at construction, so each run repeats the same call.
 */
package unnamed;

import com.google.firebase.perf.session.gauges.GaugeManager;

public final class GaugeTask implements Runnable {
    public final int kind;
    public final GaugeManager gaugeManager;
    public final String sessionId;
    public final AppProcessState metric;

    @Override
    public void run() {
        switch (kind) {
            case 0:
                GaugeManager.d(
                        gaugeManager,
                        sessionId,
                        metric);
                return;
            default:
                GaugeManager.a(
                        gaugeManager,
                        sessionId,
                        metric);
                return;
        }
    }

    public GaugeTask(
            GaugeManager gaugeManager,
            String sessionId,
            AppProcessState metric,
            int kind) {
        this.kind = kind;
        this.gaugeManager = gaugeManager;
        this.sessionId = sessionId;
        this.metric = metric;
    }
}
