/*
 * Turns ad callbacks into reports on a shared AdSessionState. An impression with a non-empty id
 * opens the session and reports a request; clicks report an event only while it is open; a close
 * or a failed load ends it once. Reports go out asynchronously through CoroutineLauncher on the
 * reporter's scope and context, and all other callbacks do nothing.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AdLifecycleListener implements AdEventListener, AdClickListener {
    public final AdSessionState sessionState;
    public final AdMetadata metadata;
    /**
     * Guards endSession: once set, later closes or load failures report nothing.
     */
    public final AtomicBoolean ended = new AtomicBoolean(false);

    public AdLifecycleListener(AdSessionState sessionState, AdMetadata metadata) {
        this.sessionState = sessionState;
        this.metadata = metadata;
    }

    // Runs only once; reports the end only while a session is active.
    public final void endSession() {
        if (!this.ended.getAndSet(true)) {
            AdSessionState state = this.sessionState;
            // Clearing active here also stops onAdClicked from reporting after the session ends.
            if (state.active.getAndSet(false)) {
                AdEventReporter reporter = state.reporter;
                CoroutineLauncher.launch(reporter.scope, reporter.context, new ReportEventTask(reporter, null, 2));
            }
        }
    }

    @Override
    public final void onAdOpened() {
    }

    @Override
    public final void onAdClosed() {
        endSession();
    }

    @Override
    public final void onAdLeftApplication() {
    }

    @Override
    public final void onRewardedVideoStarted() {
    }

    @Override
    public final void onRewardedVideoCompleted() {
    }

    @Override
    public final void onAdLoaded() {
    }

    @Override
    public final void onAdImpression() {
        String str = this.metadata.id;
        boolean empty = TextChecks.isEmpty(str);
        AdSessionState state = this.sessionState;
        if (!empty) {
            // Reports only when the state is enabled and not yet active; getAndSet flips active in
            // the same step, so a second impression while active reports nothing.
            if (state.enabled.get() && !state.active.getAndSet(true)) {
                AdEventReporter reporter = state.reporter;
                str.getClass();
                CoroutineLauncher.launch(reporter.scope, reporter.context, new ReportRequestTask(reporter, str, null));
                return;
            }
            return;
        }
        // An empty id reports nothing; getClass here only dereferences state, throwing if it is
        // null.
        state.getClass();
    }

    @Override
    public final void onAdShown() {
    }

    @Override
    public final void onAdRequested() {
    }

    @Override
    public final void onAdClicked() {
        AdSessionState state = this.sessionState;
        if (state.active.get()) {
            AdEventReporter reporter = state.reporter;
            CoroutineLauncher.launch(reporter.scope, reporter.context, new ReportEventTask(reporter, null, 1));
        }
    }

    @Override
    public final void onAdExpired() {
    }

    @Override
    public final void onAdFailedToLoad(int i) {
        endSession();
    }
}
