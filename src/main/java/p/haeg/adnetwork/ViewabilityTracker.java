/*
 * Matches URLs seen in an ad's WebView against block rules and reports each outcome to a
 * WebViewListener, recording block and report reasons in an AdResult. processUrlSet and
 * processJsonUrls turn their input into a JSON array of url entries for processAdUrls.
 * processAdUrls skips URLs already seen, classifies the rest and decides which listener calls to
 * make, while processDecision matches a header-bidding decision once per tracker. After a blocking
 * match sets firstBlockResult, or while the listener reports itself stopped, every entry point
 * stops processing. Block events go to listener.sendBlockedAds together with a task built from the
 * values that notifyListener or reportBlockedAd take, reached through the static bridges.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;
import android.webkit.WebView;

import com.mibefen.sdk.engine.AdBlockReason;
import com.mibefen.sdk.engine.AdResult;
import com.mibefen.sdk.engine.AdStateResult;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BlockDispatchTask;
import unnamed.ReportBlockedTask;

public class ViewabilityTracker {

    public WebViewListener listener;
    /**
     * First blocking match; once set, every processing entry point returns early.
     */
    public AdBlockItem firstBlockResult;
    /**
     * First reporting match; processAdUrls snapshots it, so report items are sent only by the call
     * that first finds one.
     */
    public AdBlockItem firstReportResult;
    /**
     * One-shot flag for processDecision, set even when no rule matches.
     */
    public boolean urlsProcessed;
    /**
     * HTML from the most recent amazon entry's args, sent by sendHtmlToListener.
     */
    public String htmlContent;
    public AdResult adResult;
    public AdBlockMatcher blockRules;
    /**
     * URLs already given a blocking or reporting result; they are skipped without rematching.
     */
    public final UrlSet<String> blockedUrls = new UrlSet<>();
    /**
     * Every URL accepted as new by processAdUrls, used to drop repeats across calls.
     */
    public UrlSet<String> processedUrls = new UrlSet<>();

    public ViewabilityTracker(AdBlockMatcher adRules, WebViewListener mListener) {
        this.firstBlockResult = null;
        this.firstReportResult = null;
        this.urlsProcessed = false;
        this.adResult = new AdResult(AdStateResult.UNKNOWN);
        // A null rule set is replaced by an empty matcher, so blockRules starts non-null.
        if (adRules == null) {
            adRules = new AdBlockMatcher();
        }
        this.blockRules = adRules;
        this.listener = mListener;
    }

    /**
     * Empties the URL sets and releases the rules and result resources but keeps the listener, the
     * rule reference and the first-result fields, so a tracker that already blocked stays gated.
     */
    public void clearState() {
        blockedUrls.clear();
        processedUrls.clear();
        blockRules.release();
        adResult.releaseResources();
    }

    /**
     * Unlike clearState, drops the listener and nulls the rules after resetting them. Later
     * processAdUrls calls stop at the rules check and return false, and processDecision returns
     * before matching.
     */
    public void reset() {
        listener = null;
        blockedUrls.clear();
        processedUrls.clear();
        if (blockRules != null) {
            blockRules.reset();
            blockRules = null;
        }
        urlsProcessed = false;
        adResult.releaseResources();
    }

    /**
     * Returns true when gated by an earlier block or a stopped listener. Returns false when there
     * is no live view, no entries or nothing new; otherwise it returns whether any URL was blocked
     * or had been blocked before.
     */
    public boolean processAdUrls(final WeakReference<WebView> view, final JSONArray urls) {
        if (firstBlockResult == null && (listener == null || !listener.isStopped())) {
            boolean didProcess = false;
            // Snapshot taken before matching, so a report first found during this call is still
            // sent by it.
            final boolean alreadyNotifiedReport = firstReportResult != null;
            if (view == null || view.get() == null) return false;

            if (urls.length() < 1) return false;

            JSONArray filteredUrls = null;
            JSONObject urlObject = null;
            try {
                final HashSet<String> newUrls = new HashSet<String>();
                filteredUrls = new JSONArray();
                for (int i = 0; i < urls.length(); ++i) {
                    urlObject = urls.getJSONObject(i);
                    final String url = urlObject.optString("url");
                    // An amazon entry's args are forwarded and its html is kept; URLs that the
                    // registry pattern finds in that html are added as extra entries. The amazon
                    // entry itself is always appended, and its own url is neither checked nor
                    // added to newUrls.
                    if (urlObject.optString("type", "").equalsIgnoreCase("amazon")) {
                        try {
                            final JSONObject argsJson = new JSONObject(urlObject.getString("args"));
                            this.forwardJson(argsJson);
                            this.htmlContent = argsJson.optString("html");
                            final List<String> filterUrls = WebViewUtils.extractMatches(htmlContent, AdSdkRegistry.getInstance().getUrlPattern());
                            for (final String u : filterUrls) {
                                if (!this.processedUrls.contains(u)) {
                                    newUrls.add(u);
                                    JSONObject newJsonUrl = new JSONObject();
                                    newJsonUrl.put("url", u);
                                    filteredUrls.put(newJsonUrl);
                                }
                            }
                            filteredUrls.put(urlObject);
                        } catch (JSONException e) {
                            // A malformed args string drops only this entry.
                            ErrorLogger.log(e);
                        }
                    } else if (!this.processedUrls.contains(url)) {
                        newUrls.add(url);
                        filteredUrls.put(urlObject);
                    }
                }

                // Returns false when nothing new was found, even if amazon args were already
                // forwarded.
                if (newUrls.isEmpty()) return false;

                // Marked as seen before matching, so they are not retried even if matching later
                // stops early.
                this.processedUrls.addAll(newUrls);

                final HashSet<AdBlockReason> blockResultsFound = new HashSet<>();
                final HashSet<AdBlockReason> reportResultsFound = new HashSet<>();
                String bundleName = null;
                String domain = null;
                final ArrayList<AdBlockItem> blockResultsItems = new ArrayList<>();
                final ArrayList<AdBlockItem> reportResultsItems = new ArrayList<>();

                boolean sendNotice = false;
                for (int j = 0; j < filteredUrls.length(); ++j) {
                    urlObject = filteredUrls.getJSONObject(j);
                    final String url2 = urlObject.optString("url");
                    String type = urlObject.optString("type");

                    // A URL given a result in an earlier call, or earlier in this loop, counts as
                    // processed but is not matched or type-handled again.
                    if (this.blockedUrls.contains(url2)) {
                        didProcess = true;
                        continue;
                    }

                    if (blockRules == null)
                        return false;
                    AdBlockItem adBlockItem = blockRules.matchUrl(url2, urlObject.optString("type", null));

                    // BLOCK_AND_SEND and BLOCK_ONLY set didProcess, while REPORT_AND_SEND does not
                    // count toward the return value. BLOCK_ONLY records no reason and only leads
                    // to handleBlockedAd. Bundle and domain come from the first matched item that
                    // supplies each.
                    switch (adBlockItem.getDefaultAdResult()) {
                        case BLOCK_AND_SEND:
                            if (firstBlockResult == null) {
                                firstBlockResult = adBlockItem;
                            }
                            this.blockedUrls.add(url2);
                            blockResultsItems.add(adBlockItem);
                            blockResultsFound.add(adBlockItem.getBlockReason());
                            if (TextUtils.isEmpty(bundleName)) {
                                bundleName = adBlockItem.getBundleBlockReason();
                            }
                            if (TextUtils.isEmpty(domain)) {
                                domain = adBlockItem.getDomainBlockReason();
                            }
                            didProcess = true;
                            break;
                        case REPORT_AND_SEND:
                            if (firstReportResult == null) {
                                firstReportResult = adBlockItem;
                            }
                            this.blockedUrls.add(url2);
                            reportResultsFound.add(adBlockItem.getBlockReason());
                            reportResultsItems.add(adBlockItem);
                            if (TextUtils.isEmpty(bundleName)) {
                                bundleName = adBlockItem.getBundleBlockReason();
                            }
                            if (TextUtils.isEmpty(domain)) {
                                domain = adBlockItem.getDomainBlockReason();
                            }
                            break;
                        case BLOCK_ONLY:
                            this.blockedUrls.add(url2);
                            if (TextUtils.isEmpty(bundleName)) {
                                bundleName = adBlockItem.getBundleBlockReason();
                            }
                            if (TextUtils.isEmpty(domain)) {
                                domain = adBlockItem.getDomainBlockReason();
                            }
                            didProcess = true;
                            sendNotice = true;
                            break;
                        default:
                            break;
                    }

                    // Runs for every URL that reached matching, whatever its result.
                    if (!TextUtils.isEmpty(type)) {
                        if (type.equalsIgnoreCase("autoplay")) {
                            if (listener != null) {
                                listener.onAutoPlay(url2);
                            }
                        } else if (type.equalsIgnoreCase("amazon")) {
                            sendHtmlToListener(view);
                        }
                    }

                }
                // Without a listener the found reasons are not copied into adResult.
                if (listener == null) return didProcess;

                this.adResult.blockReasons.addAll(blockResultsFound);
                this.adResult.reportReasons.addAll(reportResultsFound);
                if (!blockResultsItems.isEmpty()) {
                    // With any block item the method returns here, so the report and notice steps
                    // below do not run in this call.
                    listener.sendBlockedAds(view, blockResultsItems, new Task2(
                            new BlockDispatchTask(this, blockResultsFound, view, bundleName, domain, reportResultsItems, alreadyNotifiedReport, reportResultsFound)
                    ));
                    return didProcess;
                }
                if (!reportResultsItems.isEmpty()) {
                    // The state moves to REPORTED on every such call, but items are sent only on
                    // the first report and only when the listener is not suppressed.
                    adResult.changeAdStateIfNeeded(AdStateResult.REPORTED);
                    if (!alreadyNotifiedReport) {
                        if (!listener.isSuppressed()) {
                            listener.sendReportedAds(view, reportResultsItems, false, false);
                        }
                    }
                }
                if (sendNotice) {
                    listener.handleBlockedAd(view);
                }
                // Only the report path sends results here; blockResultsFound is empty at this
                // point.
                if (!reportResultsFound.isEmpty()) {
                    listener.sendBlockResults(view, blockResultsFound, reportResultsFound, bundleName, domain);
                }

                return didProcess;
            } catch (JSONException e) {
                ErrorLogger.log(e);
                return didProcess;
            }
        }
        return true;
    }

    /**
     * Static bridge that lets the block task reach the private notifyListener.
     */
    public static void callNotifyListener(
            ViewabilityTracker tracker,
            HashSet<AdBlockReason> blockResultsFound,
            WeakReference<WebView> view,
            String bundleName,
            String domain,
            ArrayList<AdBlockItem> reportResultsItems,
            boolean alreadyNotifiedReport,
            HashSet<AdBlockReason> reportResultsFound
    ) {
        tracker.notifyListener(blockResultsFound, view, bundleName, domain, reportResultsItems, alreadyNotifiedReport, reportResultsFound);
    }

    private void notifyListener(
            Set<AdBlockReason> blockResultsFound,
            WeakReference<WebView> view,
            String bundleName,
            String domain,
            List<AdBlockItem> reportResultsItems,
            boolean alreadyNotifiedReport,
            Set<AdBlockReason> reportResultsFound
    ) {
        if (listener != null) {
            // Block reasons take precedence: the listener is told the block started, the state
            // becomes BLOCKED, and the event carries the first bundle and domain found.
            if (!blockResultsFound.isEmpty()) {
                listener.onBlockStart();
                adResult.changeAdStateIfNeeded(AdStateResult.BLOCKED);
                listener.sendBlockEvent(view, blockResultsFound, bundleName, domain);

            } else if (!reportResultsItems.isEmpty()) {
                if (!alreadyNotifiedReport) {
                    if (!listener.isSuppressed()) {
                        listener.sendReportedAds(view, reportResultsItems, false, false);
                    }
                }
                adResult.changeAdStateIfNeeded(AdStateResult.REPORTED);
                listener.sendBlockResults(view, blockResultsFound, reportResultsFound, bundleName, domain);
            }
        }
    }

    public final void sendHtmlToListener(WeakReference<WebView> view) {
        if (!TextUtils.isEmpty(htmlContent) && listener != null) {
            listener.sendHtml(view, htmlContent);
        }
    }

    public AdResult getAdResult() {
        return adResult;
    }

    /**
     * Reduces the set to URLs not in processedUrls and wraps each as a url entry. Returns true
     * when gated, and false for a missing view, empty input, nothing new or a JSON error.
     */
    public boolean processUrlSet(WeakReference<WebView> webViewPair, Set<String> foundUrls) {

        if (firstBlockResult == null && (listener == null || !listener.isStopped())) {
            if (webViewPair == null || webViewPair.get() == null || foundUrls == null || foundUrls.isEmpty()) {
                return false;
            }

            HashSet<String> diff = new HashSet<>(foundUrls);
            diff.removeAll(processedUrls.toSet());

            if (diff.isEmpty()) return false;

            try {
                JSONArray finalUrls = new JSONArray();
                for (String foundUrl : diff) {
                    JSONObject container = new JSONObject();
                    container.put("url", foundUrl);
                    finalUrls.put(container);
                }

                return processAdUrls(webViewPair, finalUrls);
            } catch (JSONException ignored) {
                return false;
            }
        }
        return true;
    }

    public void processJsonUrls(WeakReference<WebView> webView, String urls) {
        // A string starting with "null" is ignored, and parse errors are dropped silently.
        if (webView == null || urls.startsWith("null")) return;
        if (firstBlockResult != null || (listener != null && listener.isStopped())) return;
        try {
            processAdUrls(webView, new JSONArray(urls));
        } catch (JSONException ignored) {
        }
    }

    public void processDecision(final WeakReference<WebView> view, HeaderBiddingProperties decision) {

        // Runs at most once per tracker: urlsProcessed is set before the rules are checked, so a
        // missing rule set or a non-matching decision still uses up the one attempt.
        if (this.urlsProcessed || firstBlockResult != null || view == null || view.get() == null || (listener != null && listener.isStopped())) {
            return;
        }
        this.urlsProcessed = true;

        if (this.blockRules == null) return;
        AdBlockItem adBlockItem = this.blockRules.matchDecision(decision);

        if (!adBlockItem.isMatched()) return;

        final ArrayList<AdBlockItem> resultsItems = new ArrayList<>();
        resultsItems.add(adBlockItem);

        // Dispatches on the ordinal, with 3 blocking and 4 reporting, so the result enum's order
        // must stay fixed.
        switch (adBlockItem.getDefaultAdResult().ordinal()) {
            case 3:
                // result that blocks the ad
                if (firstBlockResult == null) {
                    firstBlockResult = adBlockItem;
                }
                adResult.blockReasons.add(adBlockItem.getBlockReason());
                if (listener != null) {
                    listener.sendBlockedAds(view, resultsItems, new Task2(
                            new ReportBlockedTask(this, view, 13)
                    ));
                }
                break;
            case 4:
                // result that only reports the ad
                if (firstReportResult == null) {
                    firstReportResult = adBlockItem;
                }
                // Adds to the accumulated reasons and sends all of them, not only this decision's,
                // with no bundle or domain.
                adResult.reportReasons.add(adBlockItem.getBlockReason());
                adResult.changeAdStateIfNeeded(AdStateResult.REPORTED);
                if (listener != null) {
                    listener.sendReportedAds(view, resultsItems, false, false);
                    listener.sendBlockResults(
                            view,
                            adResult.blockReasons,
                            adResult.reportReasons,
                            null,
                            null
                    );
                }
                break;
            default:
                break;
        }
    }

    public static void callReportBlockedAd(ViewabilityTracker tracker, WeakReference<WebView> view) {
        tracker.reportBlockedAd(view);
    }

    /**
     * Uses every block reason gathered so far; nothing is sent when none were recorded.
     */
    private void reportBlockedAd(final WeakReference<WebView> view) {
        if (listener != null) {
            if (!adResult.blockReasons.isEmpty()) {
                listener.onBlockStart();
                adResult.changeAdStateIfNeeded(AdStateResult.BLOCKED);
                listener.sendBlockEvent(view, adResult.blockReasons, null, null);
            }
        }
    }

    /**
     * Ignored when no listener is set.
     */
    public final void forwardJson(JSONObject jsonObject) {
        if (listener != null) {
            listener.forwardJson(jsonObject);
        }
    }
}
