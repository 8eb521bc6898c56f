/*
 * Lifecycle listener that forwards pause, resume, destroy and hide to an optional delegate and
 * ignores the other callbacks. After the delegate runs, onDestroy releases the owner, and onHide
 * records a tick and dispatches an "onhide" event from the owner's screen.
 */
package unnamed;

import java.util.HashMap;

    public final class DelegatingCallbacks implements LifecycleListener {
        public final ScreenOwner owner;
        public final LifecycleListener delegate;

        public DelegatingCallbacks(ScreenOwner owner, LifecycleListener delegate) {
            this.owner = owner;
            this.delegate = delegate;
        }

        @Override public void onCreate() { }

        @Override public void onPause() {
            if (delegate != null) {
                delegate.onPause();
            }
        }

        @Override public void onResume() {
            if (delegate != null) {
                delegate.onResume();
            }
        }

        @Override public void onStart() { }
        @Override public void onStop() { }
        @Override public void onRestart() { }

        @Override public void onDestroy() {
            if (delegate != null) {
                delegate.onDestroy();
            }
            // Runs even when delegate is null, and always after the delegate's own onDestroy.
            owner.release();
        }

        @Override public void onAttach() { }
        @Override public void onDetach() { }
        @Override public void onBind() { }

        @Override public void onHide(int reason) {
            if (delegate != null) {
                delegate.onHide(reason);
            }
            // The screen work runs whether or not a delegate exists; tickState.reporter must be a
            // TickReporter or the cast throws.
            Screen screen = owner.screen;
            TickReporter reporter = (TickReporter) screen.tickState.reporter;
            String[] labels = {"aeh2"};
            TickRecorder.record(reporter, screen.hideTick, labels);
            // The map has a single entry, the screen's version under "version", which becomes the
            // event payload.
            HashMap map = new HashMap<>(1);
            map.put("version", screen.versionInfo.version);
            screen.dispatchEvent("onhide", map);
        }
    }
