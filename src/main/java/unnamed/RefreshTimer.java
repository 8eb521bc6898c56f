/*
 * Times how long a player stays in one state type. While the player is active, its playback state
 * is neither 1 nor 4 and its type is neither 0 nor 1, the first check records the time and type
 * and queues message 4 ten minutes ahead. A later check in the same type ten or more minutes on
 * reports an error. Any other case removes the pending message and clears the watch.
 */
package unnamed;

import android.os.SystemClock;

import com.google.android.gms.internal.ads.zzfc;
import com.google.android.gms.internal.ads.zzjd;

public final class RefreshTimer
{
    public final PlayerComponents deps;
    public boolean scheduled;
    public long lastRefreshMs;
    public int cachedType;
    
    public RefreshTimer(final PlayerComponents deps) {
        this.deps = deps;
    }
    
    public final void checkAndRefresh() {
        final PlayerComponents deps = this.deps;
        final MessageScheduler scheduler = (MessageScheduler)deps.scheduler;
        PlaybackSource player = (PlaybackSource)deps.player;
        final int stateType = player.getStateType();
        if (player.isActive()) {
            if (player.getPlaybackState() != 1) {
                if (player.getPlaybackState() != 4) {
                    if (stateType != 0) {
                        if (stateType != 1) {
                            final long elapsedRealtime = SystemClock.elapsedRealtime();
                            // A changed type counts as a new state: type 2 from t=0 then type 3 at
                            // t=300000 restarts the clock at 300000 instead of reporting.
                            if (this.scheduled && this.cachedType == stateType) {
                                // the same state has lasted ten minutes or more
                                if (elapsedRealtime - this.lastRefreshMs >= 600000L) {
                                    // lastRefreshMs is not moved here, so each later check in the
                                    // same type, for example at 600000 and again at 700000,
                                    // reports again.
                                    final ErrorSink errorSink = (ErrorSink)deps.errorSink;
                                    final zzfc cause = new zzfc(4, 600000);
                                    errorSink.target.reportError(new zzjd(2, cause, 1003));
                                }
                            }
                            else {
                                this.scheduled = true;
                                this.lastRefreshMs = elapsedRealtime;
                                this.cachedType = stateType;
                                // Any earlier message 4 is removed before the new one is queued,
                                // so only the newest delay is pending.
                                scheduler.removeMessages(4);
                                scheduler.handler.sendEmptyMessageDelayed(4, 600000L);
                            }
                            return;
                        }
                    }
                }
            }
        }
        if (this.scheduled) {
            scheduler.removeMessages(4);
        }
        this.scheduled = false;
    }
}
