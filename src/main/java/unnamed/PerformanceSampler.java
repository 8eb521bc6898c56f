/*
 * Sets up per-instance sampling state: two random bucket values in [0, 1), one general and one for
 * fragments, plus trace and network rate limiters that share one TimeSource and the shared
 * ConfigSettings. A static helper checks whether the first session entry has verbosity 2.
 */
package unnamed;

import android.content.Context;

import java.util.Random;

public final class PerformanceSampler {
    public final double fragmentSampleBucket;
    public final ConfigSettings settings;
    public EventRateLimiter traceSession = null;
    public EventRateLimiter networkSession = null;
    public final double sampleBucket;

    public PerformanceSampler(Context context, RateConfig rateConfig) {
        TimeSource timeSource = new TimeSource(24);
        double dNextDouble = new Random().nextDouble();
        double dNextDouble2 = new Random().nextDouble();
        ConfigSettings settingsInstance = ConfigSettings.getInstance();
        // Both draws are checked before any field is assigned, so a failing check ends
        // construction before the sampler is set up.
        if (!(0.0d <= dNextDouble && dNextDouble < 1.0d)) {
            Errors.fail("Sampling bucket ID should be in range [0.0, 1.0).");
            throw null;
        }
        if (!(0.0d <= dNextDouble2 && dNextDouble2 < 1.0d)) {
            Errors.fail("Fragment sampling bucket ID should be in range [0.0, 1.0).");
            throw null;
        }
        this.sampleBucket = dNextDouble;
        this.fragmentSampleBucket = dNextDouble2;
        this.settings = settingsInstance;
        // Both limiters get the same rateConfig, timeSource and settings and differ only by label.
        this.traceSession = new EventRateLimiter(rateConfig, timeSource, this.settings, "Trace");
        this.networkSession = new EventRateLimiter(rateConfig, timeSource, this.settings, "Network");
        ContextHelper.init(context);
    }

    public static boolean isFirstEntryReady(SessionList sessions) {
        int size = sessions.size();
        // An empty list, or a first entry with a zero verbosity count, gives false. Otherwise only
        // verbosity 2 gives true, so a first entry with count 1 and verbosity 1 gives false.
        if (size <= 0 || ((SessionEntry) sessions.get(0)).getVerbosityCount() <= 0) {
            return false;
        }
        return ((SessionEntry) sessions.get(0)).getVerbosity() == 2;
    }
}
