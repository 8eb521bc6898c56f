/*
 * Watches an ad's WebView, runs a script from the script provider inside it, and passes what the
 * page returns to a WebViewCallbacks listener: location, URL entries and messages. A WebView
 * arrives through attachAd, handleView, onAdReady or a child added to the banner container.
 * processWebView then claims it and either injects at once or first polls the page until it has
 * content. After injection, WebViews of major version 85 or later send results over a WebMessage
 * channel, while older ones are polled with window.getEntries() on a growing delay. The enabled,
 * stopped and scriptReady flags and the scheduledTasks list are shared by all these paths. dispose
 * and onWebViewDestroyed shut the scheduler down, after which nothing more is scheduled.
 */
package p.haeg.adnetwork;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebMessage;
import android.webkit.WebMessagePort;
import android.webkit.WebView;

import com.mibefen.sdk.engine.adformat.AdFormat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdWebViewMonitor {

    public final WebViewClientCallback clientCallback = new AdViewCallback(this);
    public final ViewGroup.OnHierarchyChangeListener childListener = new ChildChangeListener(this);
    public final AdFormat adFormat;
    /**
     * Four-thread pool that runs content checks, entry polling and message-port setup. Once it is
     * shut down, every schedule method returns without scheduling anything.
     */
    public final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(4);
    /**
     * Holds the futures of scheduled tasks so that a reset, a view switch or a teardown can cancel
     * them together.
     */
    public final List<Future<?>> scheduledTasks = new ArrayList<>();
    /**
     * enabled gates nearly every callback and injection. stopped makes injectScript skip one run
     * and then clears itself there. scriptReady records that the injected script has returned.
     */
    public final AtomicBoolean enabled = new AtomicBoolean(true);
    public final AtomicBoolean stopped = new AtomicBoolean(false);
    public final AtomicBoolean scriptReady = new AtomicBoolean(false);
    public final boolean useDelay;

    public WebViewClientFactory clientFactory;
    public String scriptContent;
    public AdInstance currentAd;
    public HierarchyWatcher hierarchyChangeListener;
    public WebViewCallbacks callbacksListener;
    /**
     * requestCount drives nextBackoffDelay and retryCount drives nextPollInterval; resetState sets
     * both back to zero.
     */
    public int requestCount = 0;
    public int retryCount = 0;
    public ScheduledFuture<?> pendingCheck;
    /**
     * Counts failed createWebMessageChannel attempts, capped at 5; closePorts resets it to zero.
     */
    public int webChannelRetryCount = 0;
    public WebView targetWebView;
    public WebMessagePort webMessageOutput;
    public WebMessagePort webMessageInput;

    public AdWebViewMonitor(WebViewCallbacks callbacksListener, AdFormat adFormat, boolean useDelay) {
        this.callbacksListener = callbacksListener;
        this.adFormat = adFormat;
        this.useDelay = useDelay;
    }


    public WebView getWebView() {
        return targetWebView;
    }


    /**
     * Only banners get the hierarchy listener and an immediate search. That search also needs a
     * non-null script, a container and a loaded ad. Other formats only store the ad and load the
     * script here.
     */
    public void attachAd(AdInstance ad) {
        this.currentAd = ad;
        loadScript();
        if (AdFormat.BANNER == adFormat) {
            attachHierarchyListener();
            if (enabled.get() && scriptContent != null && ad.getAdContainer() != null && ad.isLoaded()) {
                WebView detected = WebViewUtils.findWebView(ad.getAdContainer());
                if (detected != null) {
                    notifyAdLoaded(detected);
                    processWebView(detected);
                }
            }
        }
    }


    public void onAdReady() {
        resetState(true);
        loadScript();
        if (callbacksListener != null) {
            callbacksListener.onReady();
        }
        // attachWebView rejects the view it already holds, so targetWebView is cleared to let the
        // same view be claimed again after the full reset. If attaching fails, the old reference
        // is put back.
        WebView current = targetWebView;
        targetWebView = null;
        if (!tryAttach(current)) {
            targetWebView = current;
        }
    }


    /**
     * isEligible rejects the WebView already held, so repeating the call for the same view does
     * nothing.
     */
    public void handleView(WebView view) {
        if (isEligible(view)) {
            resetState(false);
            notifyAdLoaded(view);
            tryAttach(view);
        }
    }

    public boolean notifyEntries(Set<String> entries) {
        if (callbacksListener != null && currentAd != null) {
            return callbacksListener.onUrlsDetected(new WeakReference<>(targetWebView), currentAd.getAdData(), entries);
        }
        return false;
    }

    /**
     * True only while the script has not yet returned and delayed mode was requested.
     */
    public boolean shouldDelay() {
        return !scriptReady.get() && useDelay;
    }

    public void restart() {
        postRelease(true);
        resetState(false);
    }

    /**
     * The listener is dropped first so that tasks still running find no one to notify. After
     * shutdownNow, every later schedule call returns early.
     */
    public void dispose() {
        callbacksListener = null;
        enabled.set(false);
        stopped.set(true);
        scriptReady.set(false);

        for (int i = 0; i < scheduledTasks.size(); i++) {
            if (scheduledTasks.get(i) != null) {
                scheduledTasks.get(i).cancel(true);
            }
        }
        // pendingCheck runs on TaskExecutor, not on the scheduler, so it is cancelled separately
        // and without interrupting.
        if (pendingCheck != null && !pendingCheck.isDone()) {
            pendingCheck.cancel(false);
        }
        scheduledTasks.clear();
        scheduler.shutdownNow();

        if (currentAd != null && currentAd.getAdContainer() != null) {
            if (hierarchyChangeListener != null) {
                hierarchyChangeListener.release();
                hierarchyChangeListener = null;
            }
            currentAd.getAdContainer().setOnHierarchyChangeListener(null);
        }
        // With removeWebView true, a version 85+ WebView is cleared through the page's closePort
        // path instead of at once.
        postRelease(true);
        currentAd = null;
    }


    public final void postRelease(boolean removeWebView) {
        AdUtils.runSafely(() -> detach(removeWebView));
    }


    /**
     * Watches the banner container. Each added child is searched for a WebView, and only a newly
     * claimed one triggers the loaded notice and the URL scan.
     */
    public static class ChildChangeListener implements ViewGroup.OnHierarchyChangeListener {
        private final AdWebViewMonitor monitor;

        public ChildChangeListener(AdWebViewMonitor monitor) {
            this.monitor = monitor;
        }

        @Override
        public void onChildViewAdded(View parent, View child) {
            if (monitor.attachView(child)) {
                TaskExecutor.getInstance().execute(new Task2(() -> switchToChild(child)));
            }
        }


        private void switchToChild(View child) {
            if (!monitor.enabled.get()) return;
            monitor.currentAd.onAdLoaded(monitor.targetWebView);
            // Unlike the monitor's own notifyEntries, this path drops empty sets before notifying.
            ViewBinder.scan(child, 10, entries -> notifyEntries(entries));
        }

        @Override
        public void onChildViewRemoved(View child1, View child2) {
        }


        private void notifyEntries(Set<String> entries) {
            if (monitor.callbacksListener != null && monitor.currentAd != null && !entries.isEmpty()) {
                monitor.callbacksListener.onUrlsDetected(new WeakReference<>(monitor.targetWebView), monitor.currentAd.getAdData(), entries);
            }
        }
    }


    /**
     * A WebView qualifies when monitoring is on and it is not the one already held.
     */
    public final boolean isEligible(WebView webView) {
        return enabled.get()
                && webView != null
                && (targetWebView == null || !targetWebView.equals(webView));
    }

    // True when the WebView major version is at least 85.
    public final boolean hasModernWebView() {
        return WebViewUtils.parseMajorVersion(AdSdkConfig2.instance.getWebViewVersion()) >= 85;
    }

    public static class AdViewCallback implements WebViewClientCallback {
        private final AdWebViewMonitor monitor;

        public AdViewCallback(AdWebViewMonitor monitor) {
            this.monitor = monitor;
        }

        @Override
        public void onDetached() {
            // Release is deferred by 10 ms through the task executor. clearAd releases the client
            // factory, sends onReleased, drops the listener and the ad, and fully resets state.
            TaskExecutor.getInstance().executeDelayed(new Task2(() -> clearAd()), 10L, TimeUnit.MILLISECONDS);
        }

        /**
         * Tears down like dispose but keeps callbacksListener, so a later onDetached can still
         * send onReleased.
         */
        @Override
        public void onWebViewDestroyed(ReleaseCallback releaseCallback) {
            monitor.enabled.set(false);
            monitor.stopped.set(true);

            for (int i = 0; i < monitor.scheduledTasks.size(); i++) {
                if (monitor.scheduledTasks.get(i) != null) {
                    monitor.scheduledTasks.get(i).cancel(true);
                }
            }
            monitor.scheduledTasks.clear();
            monitor.scheduler.shutdownNow();

            if (monitor.currentAd != null && monitor.currentAd.getAdContainer() != null) {
                if (monitor.hierarchyChangeListener != null) {
                    monitor.hierarchyChangeListener.release();
                    monitor.hierarchyChangeListener = null;
                }

                monitor.currentAd.getAdContainer().setOnHierarchyChangeListener(null);
            }

            // On newer WebViews the port is closed through the page first, and targetWebView is
            // cleared later by that path. The releaseCallback is completed on both branches.
            if (monitor.targetWebView != null && monitor.hasModernWebView()) {
                monitor.scheduleRefreshView();
            } else {
                monitor.targetWebView = null;
            }
            if (releaseCallback != null) {
                TaskExecutor.getInstance().complete(releaseCallback);
            }
        }


        private void clearAd() {
            if (monitor.clientFactory != null) {
                monitor.clientFactory.release();
                monitor.clientFactory = null;
            }
            if (monitor.callbacksListener != null) {
                monitor.callbacksListener.onReleased();
            }
            monitor.callbacksListener = null;
            monitor.currentAd = null;
            monitor.resetState(true);
        }

        @Override
        public void onUrlLoading(String str) {
            // Every URL the page loads is forwarded through reportEntry as a one-element set.
            monitor.postEntry(str);
        }

        @Override
        public void onUriLoading(Uri uri) {
            if (uri != null) {
                monitor.postEntry(uri.toString());
            }
        }

    }

    public static class WebMessageListener extends WebMessagePort.WebMessageCallback {
        private final AdWebViewMonitor monitor;

        public WebMessageListener(AdWebViewMonitor monitor) {
            this.monitor = monitor;
        }

        @Override
        public void onMessage(WebMessagePort port, WebMessage message) {
            try {
                // Messages whose data is empty JSON or equals ge_response (ignoring case) are
                // dropped; other messages are forwarded on the task executor. Exceptions are
                // swallowed so that the port callback never throws.
                if (message != null && !WebViewUtils.isEmptyJson(message.getData()) && !message.getData().equalsIgnoreCase("ge_response")) {
                    String data = message.getData();
                    TaskExecutor.getInstance().execute(new Task2(() -> notifyMessage(data)));
                }
            } catch (Exception ignored) {
            }

        }


        private void notifyMessage(String message) {
            if (monitor.callbacksListener != null && monitor.currentAd != null) {
                monitor.callbacksListener.onMessageReceived(new WeakReference<>(monitor.targetWebView), monitor.currentAd.getAdData(), message);
            }
        }
    }


    /**
     * Copies the WebView's user-agent string into the SDK config, but only while the config
     * reports that it needs one.
     */
    public final void applyUserAgent(WebView view) {
        AdSdkConfig2 config = AdSdkConfig2.instance;
        if (config.needsUserAgent() && view != null) {
            String userAgent = view.getSettings().getUserAgentString();
            config.setUserAgent(userAgent);
        }
    }


    /**
     * Receives each window.getEntries() result on older WebViews. The next poll is scheduled
     * whether or not anything was sent. The chain ends only when fetchEntries skips evaluation or
     * the scheduler is shut down.
     */
    private void sendWithBackoff(String payload) {
        if (!WebViewUtils.isEmptyJson(payload) && enabled.get()) {
            TaskExecutor.getInstance().execute(new Task2(() -> reportMessage(payload)));
        }
        scheduleNext(nextBackoffDelay());
    }


    private void reportMessage(String message) {
        if (callbacksListener != null && currentAd != null) {
            callbacksListener.onMessageReceived(new WeakReference<>(targetWebView), currentAd.getAdData(), message);
        }
    }


    /**
     * One content poll of the captured view, which can differ from targetWebView if the monitor
     * has since switched views.
     */
    private void checkContent(WebView view, int attempt) {
        if (!enabled.get() || view == null || stopped.get()) return;

        // Evaluates to true once the page has any content in head or body.
        String js = "(document.head && document.head.childNodes.length > 0 || document.body && document.body.childNodes.length > 0)";

        view.evaluateJavascript(js, new ValueCallbackAdapter<>(result -> onContentChecked(view, attempt, result)));
    }


    /**
     * A "true" result injects the script. Any other result, including null, polls again with the
     * next attempt number after the next poll interval, until scheduleCheckDelayed refuses
     * attempts past 20.
     */
    private void onContentChecked(WebView view, int attempt, String result) {
        if (result != null && result.equalsIgnoreCase("true")) {
            scheduleDispatch(view);
            return;
        }
        scheduleCheckDelayed(view, attempt + 1, nextPollInterval());
    }


    private void scheduleCheck(WebView view, int attempt) {
        AdUtils.runSafely(() -> checkContent(view, attempt));
    }


    /**
     * If stopped is set, the call clears it and returns, skipping this one injection. If the
     * script has already returned, the call also returns. DOM storage and JavaScript are switched
     * on before evaluation so that the script can run in the page.
     */
    public final void injectScript() {
        if (stopped.get() || scriptReady.get()) {
            stopped.set(false);
            return;
        }

        if (targetWebView != null && enabled.get()) {
            targetWebView.getSettings().setDomStorageEnabled(true);
            targetWebView.getSettings().setJavaScriptEnabled(true);
            targetWebView.evaluateJavascript(scriptContent, new ValueCallbackAdapter<>(result -> onScriptResult(result)));
        }
    }


    /**
     * The result is the script's value as a JSON string with an optional location and an optional
     * entries array. A null result, or the literal "null", reports a null location. The finally
     * block schedules the next check even on a parse error or when the guards fail.
     */
    public final void onScriptResult(String result) {
        try {
            if (targetWebView != null && enabled.get() && !stopped.get() && callbacksListener != null) {
                scriptReady.set(true);
                applyUserAgent(targetWebView);
                if (result != null && !result.equalsIgnoreCase("null")) {
                    JSONObject object = new JSONObject(result);
                    String location = object.optString("location", "");
                    callbacksListener.onLocationDetected(new WeakReference<>(targetWebView), location, true);
                    JSONArray entries = object.optJSONArray("entries");
                    if (entries != null) {
                        TaskExecutor.getInstance().execute(new Task2(() -> reportEntries(entries)));
                    }
                    return;
                }
                callbacksListener.onLocationDetected(new WeakReference<>(targetWebView), null, true);
            }
        } catch (JSONException e) {
            ErrorLogger.log(e);
        } finally {
            scheduleNextCheck();
        }
    }


    /**
     * Each loaded URL first reports a null location with the flag false, then is sent as a
     * one-element set on the task executor.
     */
    private void reportEntry(String entry) {
        if (entry != null && enabled.get() && targetWebView != null && callbacksListener != null) {
            callbacksListener.onLocationDetected(new WeakReference<>(targetWebView), null, false);
            HashSet<String> set = new HashSet<>();
            set.add(entry);
            TaskExecutor.getInstance().execute(new Task2(() -> notifySet(set)));
        }
    }


    /**
     * Any earlier port pair is closed before the new pair is stored. If the channel cannot be
     * created, setup retries every 100 ms, up to five times.
     */
    private void setupMessagePort() {
        if (targetWebView == null || !enabled.get() || stopped.get()) {
            return;
        }

        WebMessagePort[] ports = targetWebView.createWebMessageChannel();
        if (ports == null || ports.length < 2) {
            if (webChannelRetryCount < 5) {
                webChannelRetryCount++;
                TaskExecutor.getInstance().executeDelayed(new Task2(() -> setupMessagePort()), 100L, TimeUnit.MILLISECONDS);
            }
            return;
        }

        closePorts();
        webMessageOutput = ports[0];
        webMessageInput = ports[1];

        // Hands one end of the channel to the page; replies arrive on the other end.
        WebMessage msg = new WebMessage("ge_request", new WebMessagePort[]{webMessageInput});
        targetWebView.postWebMessage(msg, Uri.EMPTY);
        webMessageOutput.setWebMessageCallback(new WebMessageListener(this), new HandlerExecutor(ThreadType.MAIN));
    }


    /**
     * Each close is wrapped separately, so a failure on the output port still lets the input port
     * close. The retry counter is reset even when an error occurs.
     */
    public final void closePorts() {
        try {
            if (webMessageOutput != null) {
                webMessageOutput.setWebMessageCallback(null);
                try {
                    webMessageOutput.close();
                } catch (Exception ignored) {
                }
                webMessageOutput = null;
            }
            if (webMessageInput != null) {
                try {
                    webMessageInput.close();
                } catch (Exception ignored) {
                }
                webMessageInput = null;
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            webChannelRetryCount = 0;
        }
    }


    /**
     * An attached WebView is asked to close its port through window.closePort(). If the page has
     * not answered within 1000 ms, clearIfNotConfirmed clears the ports and the view anyway. A
     * detached view is cleared at once.
     */
    private void closePort() {
        if (targetWebView != null && targetWebView.isAttachedToWindow()) {
            AtomicBoolean confirmed = new AtomicBoolean(false);
            targetWebView.evaluateJavascript("window.closePort();",
                    new ValueCallbackAdapter<>(result -> onPortClosed(confirmed, result)));
            TaskExecutor.getInstance().postDelayed(() -> clearIfNotConfirmed(confirmed), 1000L);
        } else {
            closePorts();
            targetWebView = null;
        }
    }


    private void onPortClosed(AtomicBoolean confirmed, String result) {
        confirmed.set(true);
        TaskExecutor.getInstance().execute(new Task2(() -> resetWebView()));
    }


    public final void postEntry(String entry) {
        AdUtils.runSafely(() -> reportEntry(entry));
    }


    public final void notifyAdLoaded(Object adView) {
        if (currentAd != null) {
            currentAd.onAdLoaded(adView);
        }
        if (callbacksListener != null) {
            callbacksListener.onAdLoaded();
        }
    }


    /**
     * A full reset also drops the script, so tryAttach and attachView fail until loadScript runs
     * again. The listener hears onReset on every call.
     */
    public final void resetState(boolean fullReset) {
        if (fullReset) {
            scriptContent = null;
        }
        enabled.set(true);
        stopped.set(false);
        scriptReady.set(false);

        for (int i = 0; i < scheduledTasks.size(); i++) {
            scheduledTasks.get(i).cancel(true);
        }
        scheduledTasks.clear();

        requestCount = 0;
        retryCount = 0;

        if (callbacksListener != null) {
            callbacksListener.onReset();
        }
    }

    private void notifySet(Set<String> entries) {
        if (callbacksListener != null && currentAd != null) {
            callbacksListener.onUrlsDetected(new WeakReference<>(targetWebView), currentAd.getAdData(), entries);
        }
    }

    private void reportEntries(JSONArray entries) {
        if (callbacksListener != null && currentAd != null) {
            callbacksListener.onEntriesReceived(new WeakReference<>(targetWebView), currentAd.getAdData(), entries);
        }
    }

    private void reinject() {
        injectScript();
    }


    /**
     * The WebView's original client is restored before the factory is released. With removeView on
     * a version 85+ WebView, targetWebView is left for closePort to clear; otherwise it is dropped
     * here.
     */
    private void detach(boolean removeView) {
        if (clientFactory != null) {
            if (targetWebView != null) targetWebView.setWebViewClient(clientFactory.getOriginalClient());
            clientFactory.release();
            clientFactory = null;
        }
        if (targetWebView == null) return;

        if (removeView && hasModernWebView()) {
            scheduleRefreshView();
            return;
        }

        targetWebView = null;
    }


    /**
     * Switching to a different WebView releases the old one without removing it. Tasks queued for
     * the old one are cancelled.
     */
    public final boolean attachWebView(WebView candidate) {
        if (candidate == null) return false;
        if (targetWebView == null) {
            targetWebView = candidate;
            return true;
        }
        if (targetWebView.equals(candidate)) return false;

        postRelease(false);
        for (int i = 0; i < scheduledTasks.size(); i++) {
            scheduledTasks.get(i).cancel(true);
        }
        scheduledTasks.clear();
        scriptReady.set(false);
        targetWebView = candidate;
        return true;
    }


    /**
     * Needs a non-empty script; without one the view is not claimed and false is returned.
     */
    public boolean tryAttach(WebView view) {
        if (enabled.get() && !TextUtils.isEmpty(scriptContent)) {
            return processWebView(view);
        }
        return false;
    }

    public boolean attachView(View root) {
        if (root != null && enabled.get() && !TextUtils.isEmpty(scriptContent)) {
            WebView detected = WebViewUtils.findWebView(root);
            return processWebView(detected);
        }
        return false;
    }

    /**
     * Returns false when the view is null or already held. In delayed mode, content polling starts
     * at attempt 0; otherwise the script is injected directly.
     */
    public final boolean processWebView(WebView view) {
        if (!attachWebView(view)) {
            return false;
        }
        if (useDelay) {
            scheduleCheckDelayed(view, 0, nextPollInterval());
        } else {
            scheduleDispatch(view);
        }
        return true;
    }


    public final void scheduleNext(long delayMillis) {
        if (scheduler.isShutdown()) return;
        ScheduledFuture<?> future = scheduler.schedule(() -> postFetchEntries(), delayMillis, TimeUnit.MILLISECONDS);
        scheduledTasks.add(future);
    }

    public final void scheduleTask() {
        if (scheduler.isShutdown()) return;
        ScheduledFuture<?> future = scheduler.schedule(() -> scheduleInit(), 0L, TimeUnit.MILLISECONDS);
        scheduledTasks.add(future);
    }

    public final void scheduleRefreshView() {
        if (targetWebView == null) return;
        AdUtils.runSafely(() -> closePort());
    }

    private void scheduleInit() {
        AdUtils.runSafely(() -> setupMessagePort());
    }

    /**
     * Attempts run from 0 to 20, so each view gets at most 21 content checks.
     */
    public final void scheduleCheckDelayed(WebView view, int attempt, int delayMillis) {
        if (view == null || attempt > 20 || scheduler.isShutdown()) return;
        ScheduledFuture<?> future = scheduler.schedule(() -> scheduleCheck(view, attempt), delayMillis, TimeUnit.MILLISECONDS);
        scheduledTasks.add(future);
    }

    /**
     * Version 85+ WebViews open a message channel once, while older ones start the getEntries
     * polling chain immediately.
     */
    public final void scheduleNextCheck() {
        if (SdkSettings.instance.isMonitoringDisabled() || targetWebView == null) return;

        if (hasModernWebView()) {
            scheduleTask();
        } else {
            scheduleNext(0L);
        }
        // Reports a timeout to the listener two seconds later.
        pendingCheck = TaskExecutor.getInstance().schedule(new Task2(() -> notifyTimeout()), 2L, TimeUnit.SECONDS);
    }

    private void notifyTimeout() {
        if (callbacksListener != null) {
            callbacksListener.onTimeout();
        }
    }

    public final void scheduleDispatch(WebView view) {
        AdUtils.runSafely(() -> reinject());
    }

    public final void loadScript() {
        scriptContent = ServiceLocator.instance.getScriptProvider().getScript();
    }


    private void postFetchEntries() {
        AdUtils.runSafely(() -> fetchEntries());
    }


    private void fetchEntries() {
        try {
            if (targetWebView != null && enabled.get() && !stopped.get()) {
                final ValueCallback<String> callback = new ValueCallbackAdapter<>(result -> sendWithBackoff(result));
                targetWebView.evaluateJavascript("window.getEntries();", callback);
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Runs 1000 ms after window.closePort() was sent and does nothing if the page has already
     * answered.
     */
    private void clearIfNotConfirmed(AtomicBoolean confirmed) {
        if (confirmed.get()) return;
        closePorts();
        targetWebView = null;
    }

    private void resetWebView() {
        closePorts();
        targetWebView = null;
    }

    /**
     * Releases any previous watcher and installs a fresh wrapper of childListener on the
     * container, so repeated attachAd calls leave a single active watcher.
     */
    public final void attachHierarchyListener() {
        View container = currentAd.getAdContainer();
        if (container == null) return;
        if (hierarchyChangeListener != null) {
            hierarchyChangeListener.release();
        }
        hierarchyChangeListener = HierarchyWatcher.wrap(childListener);
        currentAd.getAdContainer().setOnHierarchyChangeListener(null);
        currentAd.getAdContainer().setOnHierarchyChangeListener(hierarchyChangeListener);
    }


    /**
     * Integer division picks one delay for each block of 20 calls. Calls 0 to 19 use
     * backoffDelays[0] and calls 20 to 39 use [1]. Past the end of the table, the last entry is
     * reused. requestCount rises on every call.
     */
    public final long nextBackoffDelay() {
        int intervalIndex = Double.valueOf(Math.floor(requestCount++ / 20)).intValue();
        return TimingConfig.backoffDelays[Math.min(intervalIndex, TimingConfig.backoffDelays.length - 1)];
    }


    /**
     * Returns pollIntervals[retryCount] and then increments the counter, so the first call gets
     * entry 0. Calls past the end of the table keep returning the last entry.
     */
    public final int nextPollInterval() {
        int idx = Math.min(retryCount, TimingConfig.pollIntervals.length - 1);
        retryCount++;
        return TimingConfig.pollIntervals[idx];
    }


}
