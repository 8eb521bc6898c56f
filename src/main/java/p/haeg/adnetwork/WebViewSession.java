/*
 * Connects one ad's WebView monitoring to a viewability tracker and a player event handler.
 * AdWebViewMonitor reports page and URL events through clientCallback, which forwards them to the
 * player and has the tracker check or record URLs unless the session is blocked. The tracker
 * reports back through webViewListener to the player and the AdSession. Most callbacks do nothing
 * until start sets the player. destroy gives report data to the player, releases every part and
 * drops the references, and the monitor can start it through onDestroyRequested.
 */
package p.haeg.adnetwork;

import android.webkit.WebView;

import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdResult;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdData;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebViewSession {

    public final ViewabilityTracker viewabilityTracker;
    public final AdWebViewMonitor webViewHandler;
    /**
     * A weak reference, so this session does not keep the ad object reachable.
     */
    public final WeakReference<Object> adRef;

    public AdSession session;
    public WebViewEventHandler player;

    /**
     * Needed for request tracking on URL loads; once destroy sets it to null, that tracking stops.
     */
    public HeaderBiddingProperties requestState;

    public WebViewSession(AdSession session, AdFormat adType, Object ad, HeaderBiddingProperties properties, TaskPool taskPool, boolean useTestMd) {
        this.session = session;
        adRef = new WeakReference<>(ad);
        requestState = properties;
        // webViewListener and clientCallback are field initializers, which run before the
        // constructor body, so they are already set when passed here.
        viewabilityTracker = new ViewabilityTracker(taskPool, webViewListener);
        webViewHandler = new AdWebViewMonitor(clientCallback, adType, useTestMd);
    }

    public void attachWebView(WebView webView) {
        if (webViewHandler != null) {
            webViewHandler.handleView(webView);
            if (session != null) {
                // The session is told only after the monitor has taken the new view.
                session.onWebViewChanged();
            }
        }
    }

    public AdResult getBlockResult() {
        return viewabilityTracker.getBlockResult();
    }

    public WebView getWebView() {
        return webViewHandler.getWebView();
    }

    public void resetTracker() {
        viewabilityTracker.reset();
    }

    public void start(AdInstance ad, WebViewEventHandler player) {
        this.player = player;
        // The player must not be null. A stop from the player restarts the monitor through
        // stopListener.
        this.player.setStopListener(stopListener);
        webViewHandler.attachAd(ad);
    }

    public void pause() {
        if (webViewHandler == null) return;
        webViewHandler.onAdReady();
    }

    public void resume() {
        if (webViewHandler == null) return;
        webViewHandler.restart();
    }

    public void destroy() {
        if (player != null) {
            // The latest report data goes to the player before it is released.
            if (viewabilityTracker != null)
                player.setReportData(viewabilityTracker.reportData);
            player.release();
            player = null;
        }
        if (webViewHandler != null) {
            webViewHandler.dispose();
        }
        if (viewabilityTracker != null) {
            viewabilityTracker.release();
        }
        requestState = null;
        if (adRef != null) adRef.clear();
        session = null;
    }

    public void setDelay(long delay) {
        if (player == null) return;
        player.setDelay(delay);
    }

    public void applyClickThreshold(ClickThresholdData.ClickThresholdItem clickThreshold) {
        if (player == null) return;
        player.setClickThreshold(clickThreshold);
    }

    public boolean checkBlocked(Set<String> urls) {
        if (webViewHandler == null) return false;
        return webViewHandler.notifyEntries(urls);
    }


    public final WebViewCallbacks clientCallback = new WebViewCallbacks() {
        @Override
        public void onUrlLoaded(WeakReference<WebView> webView, String url, boolean urlReloaded) {
            if (player != null) {
                player.onUrlLoaded(webView, url, urlReloaded);
                // A URL load is always forwarded, but request tracking needs header bidding
                // properties and a session that is not blocked.
                if (requestState != null && !session.isBlocked()) {
                    viewabilityTracker.trackRequest(webView, requestState);
                }
            }
        }

        @Override
        public void onDestroyRequested() {
            destroy();
        }

        @Override
        public void onPageStarted() {
            if (player == null) return;
            player.onPageStarted();
        }

        @Override
        public void onPageReset() {
            if (player != null) {
                player.onPageReset();
                viewabilityTracker.reset();
                if (session != null) {
                    session.onWebViewChanged();
                }
            }
        }

        @Override
        public void onPageFinished() {
            if (player == null) return;
            player.onPageFinished();
        }

        @Override
        public void onReportRequested() {
            if (player == null) return;
            player.setReportData(viewabilityTracker.reportData);
        }

        @Override
        public boolean checkUrlSet(WeakReference<WebView> webView, boolean blockingEnabled, Set<String> urls) {
            // Blocking disabled yields false. A blocked session yields true without looking at the
            // URLs. Otherwise the tracker decides.
            if (!blockingEnabled) return false;
            if (session.isBlocked()) return true;
            return viewabilityTracker.checkUrlSet(webView, urls);
        }

        @Override
        public boolean checkUrlArray(WeakReference<WebView> webView, boolean blockingEnabled, JSONArray urlsWithType) {
            if (!blockingEnabled) return false;
            if (session.isBlocked()) return true;
            return viewabilityTracker.checkUrlArray(webView, urlsWithType);
        }


        @Override
        public void onTagDetected(WeakReference<WebView> webView, boolean blockingEnabled, String reportTag) {
            // A tag is reported only when blocking is enabled and the session is not blocked.
            if (!session.isBlocked() && blockingEnabled) {
                viewabilityTracker.reportTag(webView, reportTag);
            }
        }
    };


    public final WebViewListener webViewListener = new WebViewListener() {


        @Override
        public void onBlockItemsChecked(WeakReference<WebView> webView, List<AdBlockItem> urlPatterns, boolean withDebugging, boolean shouldNotify) {
            if (player == null) return;
            player.onBlockItemsChecked(webView, urlPatterns, withDebugging, shouldNotify, null);
        }

        @Override
        public void onWebViewReleased(WeakReference<WebView> webViewWeakReference) {
            if (player == null) return;
            player.onWebViewReleased(webViewWeakReference);
        }

        @Override
        public boolean shouldMonitor() {
            // Checks for null because the tracker may call this after destroy has cleared the
            // session.
            return session != null && session.shouldMonitor();
        }

        @Override
        public boolean isBlocked() {
            return session != null && session.isBlocked();
        }

        @Override
        public void onReported() {
            session.onReported();
        }

        @Override
        public void onAdFlagged(WeakReference<WebView> webViewWeakReference, Set<AdBlockReason> reasons, String summaryMessage, String details) {
            session.onAdFlagged(webViewWeakReference, reasons, summaryMessage, details);
        }

        @Override
        public void onAdBlocked(WeakReference<WebView> webViewWeakReference, Set<AdBlockReason> unsuccessful, Set<AdBlockReason> successful, String summaryMessage, String blockedUrls) {
            session.onAdBlocked(webViewWeakReference, unsuccessful, successful, summaryMessage, blockedUrls);
        }

        @Override
        public void onUrlReported(WeakReference<WebView> webView, String url) {
            if (player == null) return;
            player.onUrlReported(webView, url);
        }

        @Override
        public void onMessage(String message) {
            if (player == null) return;
            player.onMessage(message);
        }

        @Override
        public void onResult(JSONObject result) {
            if (player == null) return;
            player.onResult(result);
        }
        @Override
        public void onBlockItemsFound(WeakReference<WebView> webViewWeakReference, List<AdBlockItem> urlPatterns, Task2 task) {
            if (player == null) return;
            // If the monitor still has a load pending, the URL load is replayed with a null url
            // and reloaded set to true. This lets the player and request tracking run before the
            // block items arrive.
            if (webViewHandler.isLoadPending()) {
                clientCallback.onUrlLoaded(webViewWeakReference, null, true);
            }
            // Report data is refreshed before the block items are delivered.
            player.setReportData(viewabilityTracker.reportData);
            player.onBlockItemsFound(webViewWeakReference, urlPatterns, task);
        }
    };

    public final StopListener stopListener = new StopListener() {

        @Override
        public void onStop() {
            if (webViewHandler == null) return;
            // A stop from the player restarts monitoring, as resume does.
            webViewHandler.restart();
        }
    };


}
