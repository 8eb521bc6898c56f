/*
 * Wraps one deferred call as a Runnable: the target and argument are stored at construction, and
 * run() uses kind to pick which of thirty branches handles them (kinds 0 to 28, plus a default for
 * anything else). Most branches cast both objects and pass them to a static method on the target's
 * type. A few do the work inline: a one-time delegate hand-off, a lazily backed set, running a
 * task under a thread priority and StrictMode policy, completing a future from a Callable, and
 * opening shared preferences on first use. The caller must pair each kind with matching object
 * types, or run() throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.os.StrictMode;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.concurrent.futures.AbstractResolvableFuture;
import androidx.fragment.app.DefaultSpecialEffectsController;
import androidx.fragment.app.SpecialEffectsController;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;
import androidx.lifecycle.DispatchQueue;
import androidx.media3.common.Timeline;
import androidx.media3.common.audio.AudioManagerCompat;
import androidx.media3.common.util.BackgroundThreadStateHandler;
import androidx.media3.common.util.ConditionVariable;
import androidx.media3.exoplayer.CodecParameters;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;
import androidx.window.embedding.ExtensionEmbeddingBackend;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.ConstraintTracker;
import androidx.work.impl.utils.CancelWorkRunnable;

import com.applovin.mediation.MaxAd;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.salesforce.marketingcloud.sfmcsdk.components.cache.CacheManager;
import com.salesforce.marketingcloud.sfmcsdk.components.cache.ImageCacheApi;
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.EventMessenger;
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.SdkEvent;

import io.piano.android.cxense.model.Event;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import p.haeg.w.ri$a;

/**
 * A {@link Runnable} that performs one of several deferred calls, selected by {@code kind}, with
 * the given {@code target} and {@code argument}.
 */
public final class AdDisplayTask implements Runnable {
    /**
     * Fixed at construction; values 0 to 28 have their own branch, and any other value, negative
     * included, falls to the default branch, which treats target as a String.
     */
    public final int kind;
    /**
     * Typed as Object so one class can serve every branch; the real type is checked only when
     * run() casts it, not when the task is built.
     */
    public final Object target;
    public final Object argument;

    /**
     * Parameters come in the order target, argument, kind, which differs from the order in which
     * the fields are declared.
     */
    public AdDisplayTask(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Helper for kind 0 only; it casts target to ri$a and argument to MaxAd before the call.
     */
    private final void dispatchAdEvent() {
        ri$a.c((ri$a) target, (MaxAd) argument);
    }

    @Override
    public final void run() {
        // Each case ends in break, so exactly one branch runs per call.
        switch (kind) {
            case 0: {
                dispatchAdEvent();
                break;
            }
            case 1: {
                AdsMediaSource.c((AdsMediaSource) target, (Timeline) argument);
                break;
            }
            case 2: {
                ((ResultHandler) target).deliver((AbstractImmutableCollection) argument);
                break;
            }
            case 3: {
                AppStartTrace trace = (AppStartTrace) target;
                ConfigSnapshot snapshot = (ConfigSnapshot) argument;
                ElapsedTimestamp timestamp = AppStartTrace.w;
                // The snapshot is converted with toConfigValue() before it is passed on with
                // ProcessState.FOREGROUND_BACKGROUND.
                trace.b.c((ConfigValue) snapshot.toConfigValue(), ProcessState.FOREGROUND_BACKGROUND);
                break;
            }
            case 4: {
                AudioManagerCompat.a((Context) target, (ConditionVariable) argument);
                break;
            }
            case 5: {
                AudioRendererEventListener.EventDispatcher.e((AudioRendererEventListener.EventDispatcher) target, (CodecParameters) argument);
                break;
            }
            case 6: {
                AudioRendererEventListener.EventDispatcher.n((AudioRendererEventListener.EventDispatcher) target, (String) argument);
                break;
            }
            case 7: {
                BackgroundThreadStateHandler.a((BackgroundThreadStateHandler) target, (Transformer) argument);
                break;
            }
            case 8: {
                CacheManager.s((ImageCacheApi.CacheType) target, (CacheManager) argument);
                break;
            }
            case 9: {
                CancelWorkRunnable.d((WorkManagerImpl) target, (UUID) argument);
                break;
            }
            case 10: {
                CancelWorkRunnable.f((WorkDatabase) target, (WorkManagerImpl) argument);
                break;
            }
            case 11: {
                ComponentActivity.b((ComponentActivity) target, (OnBackPressedDispatcher) argument);
                break;
            }
            case 12: {
                DeferredProvider provider = (DeferredProvider) target;
                RemoteConfigEvent event = (RemoteConfigEvent) argument;
                // The delegate may be set only once; the pending handler is notified outside the lock.
                if (provider.delegate == DeferredProvider.EMPTY) {
                    ProviderHandler handler;
                    // Reading and clearing the handler in the same block that sets the delegate
                    // means code synchronized on the provider never sees the new delegate next to
                    // the old handler.
                    synchronized (provider) {
                        handler = provider.handler;
                        provider.handler = null;
                        provider.delegate = event;
                    }
                    // The handler is called after the monitor is released, so the provider stays
                    // unlocked while the handler runs.
                    handler.handle(event);
                } else {
                    Errors.illegalState("provide() can be called only once.");
                }
                break;
            }
            case 13: {
                LazySetProvider provider = (LazySetProvider) target;
                RemoteConfigEvent event = (RemoteConfigEvent) argument;
                // While cachedSet is null the event object itself is queued in providers; once the
                // set exists, the value from event.get() is added straight to it. The lock
                // serializes this with other code synchronized on the same provider.
                synchronized (provider) {
                    if (provider.cachedSet == null) provider.providers.add(event);
                    else provider.cachedSet.add(event.get());
                }
                break;
            }
            case 14: {
                ConstraintTracker.a((List) target, (ConstraintTracker) argument);
                break;
            }
            case 15: {
                CrashlyticsCore.h((CrashlyticsCore) target, (Map) argument);
                break;
            }
            case 16: {
                CrashlyticsCore.c((CrashlyticsCore) target, (Throwable) argument);
                break;
            }
            case 17: {
                CrashlyticsCore.d((CrashlyticsCore) target, (String) argument);
                break;
            }
            case 18: {
                ThreadPolicyHolder holder = (ThreadPolicyHolder) target;
                Runnable task = (Runnable) argument;
                // The priority and any policy apply to the current thread and are not restored
                // after task.run(), so later work on a reused thread keeps them.
                android.os.Process.setThreadPriority(holder.priority);
                StrictMode.ThreadPolicy policy = holder.threadPolicy;
                // A null policy leaves the thread's current StrictMode policy unchanged.
                if (policy != null) StrictMode.setThreadPolicy(policy);
                task.run();
                break;
            }
            case 19: {
                io.piano.android.cxense.b.a((io.piano.android.cxense.b) target, (Event[]) argument);
                break;
            }
            case 20: {
                DefaultSpecialEffectsController.c((DefaultSpecialEffectsController) target, (SpecialEffectsController.Operation) argument);
                break;
            }
            case 21: {
                Callable callable = (Callable) target;
                AbstractResolvableFuture future = (ResultFuture) ((FutureHolder) argument).future;
                // The callable's return value, or any Exception it throws, completes the future;
                // an Error is not caught and propagates out of run().
                try {
                    future.set(callable.call());
                } catch (Exception e) {
                    future.setException(e);
                }
                break;
            }
            case 22: {
                PerfPrefsHolder holder = (PerfPrefsHolder) target;
                Context context = (Context) argument;
                // Preferences are opened only on the first call that supplies a context. A null
                // context leaves prefs null, so a later run can still set it. Mode 0 is
                // Context.MODE_PRIVATE.
                if (holder.prefs == null && context != null) {
                    holder.prefs = context.getSharedPreferences("FirebasePerfSharedPrefs", 0);
                }
                break;
            }
            case 23: {
                DispatchQueue.a((DispatchQueue) target, (Runnable) argument);
                break;
            }
            case 24: {
                DownloadHelper.b((DownloadHelper) target, (IOException) argument);
                break;
            }
            case 25: {
                DownloadHelper.e((DownloadHelper) target, (DownloadHelper.Callback) argument);
                break;
            }
            case 26: {
                EventMessenger.o((EventMessenger) target, (SdkEvent) argument);
                break;
            }
            case 27: {
                ExtensionEmbeddingBackend.SplitListenerWrapper.a((ExtensionEmbeddingBackend.SplitListenerWrapper) target, (ArrayList) argument);
                break;
            }
            case 28: {
                FragmentStrictMode.b((FragmentStrictMode.Policy) target, (Violation) argument);
                break;
            }
            // Reached for every kind not listed above, so a mistyped kind lands here and fails on
            // the String cast.
            default: {
                FragmentStrictMode.a((String) target, (Violation) argument);
            }
        }
    }
}
