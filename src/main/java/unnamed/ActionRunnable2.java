/*
 * Packs one deferred action into a Runnable: a kind code picks the branch in run, and two untyped
 * slots hold the object acted on and its argument, each cast back to the type that branch expects.
 * The branches cancel a timeout and notify its listener, load content into a web view, finish a
 * service binding and drain its queued tasks, load stored settings into a preferences manager,
 * connect or time out an IPC client, forward playback metrics, post an audio route change, resolve
 * an ad loader result, or update a playback position tracker. All work happens when run is called,
 * on whatever thread runs it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioDeviceInfo;
import android.media.AudioRouting;
import android.media.metrics.PlaybackErrorEvent;
import android.media.metrics.PlaybackStateEvent;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.security.NetworkSecurityPolicy;
import android.util.Log;
import android.util.SparseArray;
import android.webkit.WebView;

import com.google.android.gms.cloudmessaging.zzt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionRunnable2 implements Runnable {

    /**
     * Selects the branch in run: 0 to 10 each have a case, and any other value falls to the final
     * branch that updates an OwnerState.
     */
    public final int kind;

    /**
     * Both slots are cast in run, so a target or argument that does not match the kind throws
     * ClassCastException when run is called, not when the object is built.
     */
    public final Object target;
    public final Object argument;

    /**
     * Fixes kind 1 so run calls WebViewHelper.loadContent with this web view and string; the
     * helper parameter is not stored.
     */
    public ActionRunnable2(WebViewHelper webViewHelper, WebView webView, String content) {
        this.kind = 1;
        this.target = webView;
        this.argument = content;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int a = this.kind;
        boolean z = false;
        switch (a) {
            case 0:
                CancellableTimeout cancellableTimeout = (CancellableTimeout) this.target;
                CompletionListener completionListener = (CompletionListener) this.argument;
                // Only the caller that flips cancelled from false to true notifies the listener,
                // so a timeout that was already cancelled, or that fires twice, does nothing;
                // completed is cleared first so onComplete sees the task as not completed.
                if (cancellableTimeout.cancelled.compareAndSet(false, true)) {
                    completionListener.completed.set(false);
                    completionListener.onComplete();
                    return;
                }
                return;
            case 1:
                WebViewHelper.loadContent((WebView) this.target, (String) this.argument);
                return;
            case 2:
                IBinder iBinder = (IBinder) this.argument;
                int i = OverlayConstants.version;
                OverlayService overlayService;
                // A null binder leaves the stored service null.
                if (iBinder == null) {
                    overlayService = null;
                } else {
                    // Uses the in-process object when the binder's local interface already
                    // implements OverlayService; otherwise wraps the remote binder in a proxy
                    // built with the same descriptor and the code 4.
                    IInterface localInterface = iBinder.queryLocalInterface("com.google.android.play.core.lmd.protocol.ILmdOverlayService");
                    overlayService = localInterface instanceof OverlayService ? (OverlayService) localInterface
                            : new OverlayServiceProxy(iBinder, "com.google.android.play.core.lmd.protocol.ILmdOverlayService", 4);
                }
                ServiceBinderHolder serviceBinderHolder = (ServiceBinderHolder) this.target;
                ServiceConnectionHolder serviceConnectionHolder = (ServiceConnectionHolder) serviceBinderHolder.connectionHolder;
                // The service is stored before linking so the link step below reads it back from
                // the holder.
                serviceConnectionHolder.service = overlayService;
                ((ServiceLogger) serviceConnectionHolder.logger).logDebug("linkToDeath");
                // Registers the holder's death recipient on the service binder; a RemoteException
                // is logged and swallowed, so the pending tasks below still run even when the link
                // fails.
                try {
                    OverlayService IBase = (OverlayService) serviceConnectionHolder.service;
                    if (IBase == null) {
                        throw null;
                    }
                    ((BinderProxyBase) IBase).binder.linkToDeath((BinderDeathRecipient) serviceConnectionHolder.deathRecipient, 0);
                } catch (RemoteException e) {
                    Object[] formatArgs = new Object[0];
                    ((ServiceLogger) ((ServiceConnectionHolder) serviceBinderHolder.connectionHolder).logger).logError(e, "linkToDeath failed", formatArgs);
                }
                // Queued tasks run in insertion order under the list's lock, and the list is then
                // emptied; a task must not add to this list while the loop runs, since ArrayList's
                // iterator fails fast on such changes.
                serviceConnectionHolder.connected = false;
                synchronized (((ArrayList) serviceConnectionHolder.pendingTasks)) {
                    Iterator it = ((ArrayList) serviceConnectionHolder.pendingTasks).iterator();
                    while (it.hasNext()) {
                        ((Runnable) it.next()).run();
                    }
                    ((ArrayList) serviceConnectionHolder.pendingTasks).clear();
                }
                return;
            case 3:
                ((ResultDispatcher) this.target).dispatch((TaskResult) this.argument);
                return;
            case 4:
                SharedPrefsManager adSharedPreferenceManagerImpl = (SharedPrefsManager) this.target;
                // The preferences file and its editor are opened before the lock is taken, so only
                // the field copying below runs while other threads wait on the manager's lock.
                SharedPreferences sharedPreferencesW = ((Context) this.argument).getSharedPreferences("admob", 0);
                SharedPreferences.Editor editorEdit = sharedPreferencesW.edit();
                // Any Throwable is reported and logged below rather than rethrown; fields copied
                // before the failure keep their new values and onLoaded is not called.
                try {
                    synchronized (adSharedPreferenceManagerImpl.lock) {
                        adSharedPreferenceManagerImpl.prefs = sharedPreferencesW;
                        adSharedPreferenceManagerImpl.editor = editorEdit;
                        NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted();
                        // Each read passes the field's current value as the default, so a key
                        // absent from the file leaves that field as it was; for example, with no
                        // use_https entry useHttps keeps its prior value.
                        boolean useHttps = adSharedPreferenceManagerImpl.prefs.getBoolean("use_https", adSharedPreferenceManagerImpl.useHttps);
                        adSharedPreferenceManagerImpl.useHttps = useHttps;
                        adSharedPreferenceManagerImpl.contentUrlOptedOut = adSharedPreferenceManagerImpl.prefs.getBoolean("content_url_opted_out", adSharedPreferenceManagerImpl.contentUrlOptedOut);
                        adSharedPreferenceManagerImpl.contentUrlHashes = adSharedPreferenceManagerImpl.prefs.getString("content_url_hashes", adSharedPreferenceManagerImpl.contentUrlHashes);
                        adSharedPreferenceManagerImpl.gadIdless = adSharedPreferenceManagerImpl.prefs.getBoolean("gad_idless", adSharedPreferenceManagerImpl.gadIdless);
                        adSharedPreferenceManagerImpl.contentVerticalOptedOut = adSharedPreferenceManagerImpl.prefs.getBoolean("content_vertical_opted_out", adSharedPreferenceManagerImpl.contentVerticalOptedOut);
                        adSharedPreferenceManagerImpl.contentVerticalHashes = adSharedPreferenceManagerImpl.prefs.getString("content_vertical_hashes", adSharedPreferenceManagerImpl.contentVerticalHashes);
                        adSharedPreferenceManagerImpl.versionCode = adSharedPreferenceManagerImpl.prefs.getInt("version_code", adSharedPreferenceManagerImpl.versionCode);
                        // When both the flag and the config switch are on, stored app settings are
                        // ignored and replaced by an empty JSON string with a zero update time;
                        // otherwise both parts come from the file, defaulting to the current
                        // settings.
                        if (((Boolean) FlagsHolder.enabledFlag.get()).booleanValue() && Settings.config.flags.isEnabled) {
                            adSharedPreferenceManagerImpl.appSettings = new AppSettings("", 0L);
                        } else {
                            String string = adSharedPreferenceManagerImpl.prefs.getString("app_settings_json", adSharedPreferenceManagerImpl.appSettings.json);
                            long j = adSharedPreferenceManagerImpl.prefs.getLong("app_settings_last_update_ms", adSharedPreferenceManagerImpl.appSettings.lastUpdateMs);
                            adSharedPreferenceManagerImpl.appSettings = new AppSettings(string, j);
                        }
                        adSharedPreferenceManagerImpl.lastBackgroundTimeMs = adSharedPreferenceManagerImpl.prefs.getLong("app_last_background_time_ms", adSharedPreferenceManagerImpl.lastBackgroundTimeMs);
                        adSharedPreferenceManagerImpl.requestInSessionCount = adSharedPreferenceManagerImpl.prefs.getInt("request_in_session_count", adSharedPreferenceManagerImpl.requestInSessionCount);
                        adSharedPreferenceManagerImpl.firstAdReqTimeMs = adSharedPreferenceManagerImpl.prefs.getLong("first_ad_req_time_ms", adSharedPreferenceManagerImpl.firstAdReqTimeMs);
                        adSharedPreferenceManagerImpl.neverPoolSlots = adSharedPreferenceManagerImpl.prefs.getStringSet("never_pool_slots", adSharedPreferenceManagerImpl.neverPoolSlots);
                        adSharedPreferenceManagerImpl.displayCutout = adSharedPreferenceManagerImpl.prefs.getString("display_cutout", adSharedPreferenceManagerImpl.displayCutout);
                        adSharedPreferenceManagerImpl.appMeasurementNpa = adSharedPreferenceManagerImpl.prefs.getInt("app_measurement_npa", adSharedPreferenceManagerImpl.appMeasurementNpa);
                        adSharedPreferenceManagerImpl.sdAppMeasureNpa = adSharedPreferenceManagerImpl.prefs.getInt("sd_app_measure_npa", adSharedPreferenceManagerImpl.sdAppMeasureNpa);
                        adSharedPreferenceManagerImpl.sdAppMeasureNpaTs = adSharedPreferenceManagerImpl.prefs.getLong("sd_app_measure_npa_ts", adSharedPreferenceManagerImpl.sdAppMeasureNpaTs);
                        adSharedPreferenceManagerImpl.inspectorInfo = adSharedPreferenceManagerImpl.prefs.getString("inspector_info", adSharedPreferenceManagerImpl.inspectorInfo);
                        adSharedPreferenceManagerImpl.linkedDevice = adSharedPreferenceManagerImpl.prefs.getBoolean("linked_device", adSharedPreferenceManagerImpl.linkedDevice);
                        adSharedPreferenceManagerImpl.linkedAdUnit = adSharedPreferenceManagerImpl.prefs.getString("linked_ad_unit", adSharedPreferenceManagerImpl.linkedAdUnit);
                        adSharedPreferenceManagerImpl.inspectorUiStorage = adSharedPreferenceManagerImpl.prefs.getString("inspector_ui_storage", adSharedPreferenceManagerImpl.inspectorUiStorage);
                        adSharedPreferenceManagerImpl.iabTcString = adSharedPreferenceManagerImpl.prefs.getString("IABTCF_TCString", adSharedPreferenceManagerImpl.iabTcString);
                        adSharedPreferenceManagerImpl.gadHasConsentForCookies = adSharedPreferenceManagerImpl.prefs.getInt("gad_has_consent_for_cookies", adSharedPreferenceManagerImpl.gadHasConsentForCookies);
                        adSharedPreferenceManagerImpl.isInstallReferrerReported = adSharedPreferenceManagerImpl.prefs.getBoolean("is_install_referrer_reported", adSharedPreferenceManagerImpl.isInstallReferrerReported);
                        adSharedPreferenceManagerImpl.totalInflightAdLimit = adSharedPreferenceManagerImpl.prefs.getInt("total_inflight_ad_limit", adSharedPreferenceManagerImpl.totalInflightAdLimit);
                        adSharedPreferenceManagerImpl.defaultQueueCapacity = adSharedPreferenceManagerImpl.prefs.getInt("default_queue_capacity", adSharedPreferenceManagerImpl.defaultQueueCapacity);
                        // Defaults to "{}" so a missing key yields an empty JSONObject; malformed
                        // stored text only logs a warning and leaves nativeAdvancedSettings
                        // unchanged.
                        String string2 = adSharedPreferenceManagerImpl.prefs.getString("native_advanced_settings", "{}");
                        try {
                            adSharedPreferenceManagerImpl.nativeAdvancedSettings = new JSONObject(string2);
                        } catch (JSONException exception) {
                            Log2.logWarning("Could not convert native advanced settings to json object", (Throwable) exception);
                        }
                        // Called inside the lock, after every field has been loaded, so anything
                        // it triggers sees the full set of values.
                        adSharedPreferenceManagerImpl.onLoaded();
                    }
                    return;
                } catch (Throwable errorMessage2) {
                    AppContext.instance.errorReporter.report("AdSharedPreferenceManagerImpl.initializeOnBackgroundThread", (Throwable) errorMessage2);
                    String errorMessage = "AdSharedPreferenceManagerImpl.initializeOnBackgroundThread, errorMessage = ";
                    Log2.logError(errorMessage, (Throwable) errorMessage2);
                    return;
                }
            case 5:
                IBinder iBinder2 = (IBinder) this.argument;
                IpcClient ipcClient = (IpcClient) this.target;
                // Client state changes happen under the client's own monitor, the same one the
                // timeout branch takes.
                synchronized (ipcClient) {
                    // A null binder fails the client with a message instead of building a
                    // messenger.
                    if (iBinder2 == null) {
                        ipcClient.fail("Null service connection");
                        return;
                    }
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        // The messenger and state 2 are stored before the follow-up task is
                        // queued, so that task, running on the executor, sees them once it gets
                        // the monitor.
                        ipcClient.messenger = new IpcMessenger(iBinder2);
                        ipcClient.state = 2;
                        ((ScheduledExecutorService) ipcClient.executorHolder.executor).execute(new IpcClientTask(ipcClient, 1));
                        return;
                    } catch (RemoteException remoteException) {
                        ipcClient.fail(remoteException.getMessage());
                        return;
                    }
                }
            case 6:
                IpcRequest request = (IpcRequest) this.argument;
                IpcClient ipcClient2 = (IpcClient) this.target;
                int i2 = request.requestId;
                synchronized (ipcClient2) {
                    SparseArray sparseArray = ipcClient2.requests;
                    // The request is timed out only if its id is still in the map; if a response
                    // already removed it, nothing happens.
                    IpcRequest pendingRequest = (IpcRequest) sparseArray.get(i2);
                    if (pendingRequest != null) {
                        // Capacity is the digit count of the id plus the 20 characters of the
                        // prefix; id 42 gives 22.
                        StringBuilder sb = new StringBuilder(String.valueOf(i2).length() + 20);
                        sb.append("Timing out request: ");
                        sb.append(i2);
                        Log.w("MessengerIpcClient", sb.toString());
                        // Removing the entry before failing the request means a later response
                        // finds nothing under that id; processQueue then runs with it gone.
                        sparseArray.remove(i2);
                        pendingRequest.fail(new zzt("Timed out waiting for response", null));
                        ipcClient2.processQueue();
                    }
                }
                return;
            case 7:
                PlaybackEventForwarder stateForwarder = (PlaybackEventForwarder) this.target;
                PlaybackStateEvent playbackStateEvent = (PlaybackStateEvent) this.argument;
                // Both metrics branches pass the event straight to the forwarder's reporter.
                PlaybackMetricsCompat.reportPlaybackState(stateForwarder.reporter, playbackStateEvent);
                return;
            case 8:
                PlaybackEventForwarder errorForwarder = (PlaybackEventForwarder) this.target;
                PlaybackErrorEvent playbackErrorEvent = (PlaybackErrorEvent) this.argument;
                PlaybackMetricsCompat.reportPlaybackError(errorForwarder.reporter, playbackErrorEvent);
                return;
            case 9:
                AudioRouteHandler routeHandler = (AudioRouteHandler) this.target;
                // A null routed device posts nothing; otherwise the handling runs later on the
                // handler's thread as an AudioRouteTask of kind 8.
                AudioDeviceInfo routedDevice = ((AudioRouting) this.argument).getRoutedDevice();
                if (routedDevice != null) {
                    ((Handler) routeHandler.handler).post(new AudioRouteTask(routeHandler, routedDevice, 8));
                    return;
                }
                return;
            case 10:
                AdLoader adLoader = (AdLoader) this.target;
                IpcMessenger messenger = (IpcMessenger) this.argument;
                TimelineHolder timeline = adLoader.timeline;
                // Resolves with the loader's current timeline and 0, storing the outcome in
                // pendingResult.
                adLoader.pendingResult.set(adLoader.resolve(messenger, timeline, 0));
                return;
            default:
                OwnerState positionTracker = (OwnerState) this.target;
                TimelineSnapshot timeline2 = (TimelineSnapshot) this.argument;
                // With a seek pending, the last position becomes a placeholder with the unset time
                // and 0 instead of the snapshot.
                positionTracker.lastPosition = positionTracker.pendingSeek == null ? timeline2 : new TimestampedPosition(-9223372036854775807L, 0L);
                positionTracker.positionUs = timeline2.getDurationUs();
                // atEnd is set only when seeking is not allowed and the snapshot's duration equals
                // the unset sentinel; playbackState is then 7, else 1. For example, allowSeek
                // false with an unset duration gives atEnd true and state 7.
                if (!positionTracker.allowSeek && timeline2.getDurationUs() == -9223372036854775807L) {
                    z = true;
                }
                positionTracker.atEnd = z;
                positionTracker.playbackState = true != z ? 1 : 7;
                // A listening tracker emits positionUs, which now holds the snapshot's duration,
                // with the snapshot and atEnd; otherwise its position is reset.
                if (positionTracker.listening) {
                    positionTracker.eventEmitter.emitPosition(positionTracker.positionUs, timeline2, positionTracker.atEnd);
                    return;
                } else {
                    positionTracker.resetPosition();
                    return;
                }
        }
    }

    /**
     * General form: kind picks the branch in run, and target and argument must have the types that
     * branch casts to.
     */
    public ActionRunnable2(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}
