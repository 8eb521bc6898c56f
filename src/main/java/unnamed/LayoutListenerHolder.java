/*
 * Attaches a global-layout listener once per holder. When an activity is set, it first registers
 * the listener on the tree observer of the activity window's decor view. It then builds a
 * LayoutObserverBinding from the callback and the listener, and attaches that binding to the
 * observer of its weakly held view, but only if that observer is still alive. The attached flag
 * guards the whole method, so repeated calls do nothing.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import java.lang.ref.WeakReference;

public final class LayoutListenerHolder {
    public final LayoutCallback callback;
    public final LayoutCallback listener;
    public Activity activity = null;
    public boolean attached = false;
    public boolean registered = false;
    public boolean ready = false;

    public LayoutListenerHolder(Activity activity, LayoutCallback callback, LayoutCallback listener) {
        this.activity = activity;
        this.callback = callback;
        this.listener = listener;
    }

    public final void attachLayoutListener() {
        // Returns early after the first call, whether or not any registration succeeded.
        if (this.attached) {
            return;
        }
        Activity activity = this.activity;
        if (activity != null) {
            Window window = activity.getWindow();
            ViewTreeObserver viewTreeObserver = null;
            // A missing window or decor view skips this registration without error.
            View decorView = window != null ? window.getDecorView() : null;
            if (decorView != null) {
                viewTreeObserver = decorView.getViewTreeObserver();
            }
            if (viewTreeObserver != null) {
                viewTreeObserver.addOnGlobalLayoutListener(this.listener);
            }
        }
        LazyCache lazyCache = AppContext.current.lazyCache;
        LayoutObserverBinding binding = new LayoutObserverBinding(this.callback, this.listener);
        View view = (View) ((WeakReference) binding.viewRef).get();
        ViewTreeObserver viewTreeObserver2 = view != null ? view.getViewTreeObserver() : null;
        // Using a dead ViewTreeObserver throws, so a dead one is dropped and the binding is not
        // attached.
        if (viewTreeObserver2 != null && !viewTreeObserver2.isAlive()) {
            viewTreeObserver2 = null;
        }
        if (viewTreeObserver2 != null) {
            binding.attach(viewTreeObserver2);
        }
        // Set even when neither registration happened, so a later call with a ready window will
        // not retry.
        this.attached = true;
    }
}
