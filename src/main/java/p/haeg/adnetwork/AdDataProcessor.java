/*
 * Builds and sends the requests for one web-view ad. processResponse fills the shared response
 * params from adProvider, then, unless the ad is an excluded GAM unit or its data is flagged, runs
 * or queues an impression request and may send a sample through processAdData. processAdData puts
 * the ad JSON into new AdDataParams, runs them through the pipeline enricher when one is set, and
 * sends a ReportRequest whose callback saves a sample when isHarmful is true. While
 * isReadyToServe() is true, both request kinds wait in pendingTasks instead of running. The web
 * view path wraps the existing WebViewClient so that finished pages lead to blank HTML loads and
 * banner refreshes.
 */
package p.haeg.adnetwork;

import android.webkit.WebView;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.features.samplead.SampleAdDataHandler;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Collects the data of a web view based ad and sends impression and report requests for it.
 */
public class AdDataProcessor<T> extends WebAdController {
    /**
     * Supplies creative id, network name, format info and additional data; it is null after
     * destroy, and every use in this class checks for that.
     */
    public AdLifecycleCallbacks adProvider;

    public AdDataProcessor(AdDataParams params, AdLifecycleCallbacks adProvider, DataEnricher3 pipeLine, AdFormat format, Object ad, EventBus eventBus, boolean isAdmobJsonParsing, boolean excludeObjectExtraction, JSONObject extras) {
        super(format, ad, eventBus, isAdmobJsonParsing, excludeObjectExtraction, true, extras);
        this.response = params;
        this.adProvider = adProvider;
        pipeline = pipeLine;
        responseReady = new AtomicBoolean(true);
    }


    @Override
    public void initialize(String id, AdInstance impressions, AdFormatType adFormatType, DataEnricher3 pipeLine) {
        setAdData(impressions);
        response.setSdkType(impressions.getSdkType());
        response.setExtras(extras);
        eventHandler = adFormatType;
        pipeline = pipeLine;
        // Ties destroy to APP_ON_USER_CONSUMED, so that event tears this controller down.
        userConsumedSubscription = new EventBusParams<>(EventType.APP_ON_USER_CONSUMED, this::destroy);
        SdkSettings.INSTANCE.getEventSender().registerSubscription(userConsumedSubscription);

    }

    @Override
    public boolean isExcludedGamAd() {
        // True only when every link holds: a provider exists, its SDK is GAM, a publisher config
        // is loaded, a response exists and its ad unit id is in the excluded list; any null along
        // the chain gives false, so the ad goes on to be processed.
        return adProvider != null &&
                adProvider.getAdSdk() == AdSdk.GAM &&
                SdkSettings.INSTANCE.getPublisherConfig() != null &&
                response != null &&
                SdkSettings.INSTANCE.getPublisherConfig().getExcludedAdUnitIds().contains(response.getAdUnitId());
    }

    /**
     * ON_PARAMS_READY is posted before anything else. When isReadyToServe is true the impression
     * request waits in pendingTasks. Otherwise the response is populated, paramsReady is set and
     * the request runs at once.
     */
    public final void prepareRequest(T ad) {
        // Posted before the provider's additional data is copied in, so subscribers see the params
        // as they stood when the request began.
        if (eventBus != null) {
            eventBus.post(EventType.ON_PARAMS_READY, response);
        }

        if (adProvider != null) {
            response.setAdditionalData(adProvider.getAdditionalData());
        }

        var sendBlockCommand = new ImpressionRequest(response, SuccessResponse.class, AdDataProcessor::onImpressionResult);


        // In the queued branch, populateResponse and paramsReady are not touched here; only the
        // immediate branch fills the response and marks params ready before sending.
        if (this.isReadyToServe()) {
            pendingTasks.add(sendBlockCommand);
        } else {
            populateResponse(ad);
            paramsReady.set(true);
            RequestManager.getInstance().executeSafely(sendBlockCommand);
        }

    }

    public final void populateResponse(T ad) {
        if (adProvider == null) {
            return;
        }
        response.setCreativeId(adProvider.getCreativeIdOrDefault(ad));
        response.setNetworkName(adProvider.getNetworkName());
        response.setAdFormatInfo(adProvider.getAdFormatInfo());
        response.setAdType(adProvider.getAdType());
        response.setAdSdk(adProvider.getAdSdk());
        response.setLoadId(adProvider.getLoadId());
        response.setSdkType(adProvider.getSdkType());
        response.setAdTag(null);
        response.setAdditionalData(adProvider.getAdditionalData());
    }

    /**
     * initialized is set first in every case; the request and sample are skipped for excluded GAM
     * ads and flagged data, but the ad JSON is still stored when sampling is enabled.
     */
    public void processResponse(T ad, JSONObject json) {
        initialized.set(true);
        populateResponse(ad);

        if (!isExcludedGamAd() && !isDataFlagged()) {
            prepareRequest(ad);
            sendSampleIfEligible(ad, json);
        }
        if (sampleEnabled.get()) {
            response.setAdJson(json);
        }
    }

    public final void sendSampleIfEligible(T ad, JSONObject json) {

        // A sample needs JSON, a response, a supported sample value and the handler's approval; it
        // goes out as processAdData(ad, json, null, false, true), so payClick is false, isHarmful
        // is true, and its callback saves the sample.
        if (json != null && response != null && AdUtils.isSupportedValue(response.getSampleValue()) && SampleAdDataHandler.getInstance().shouldSendSample(response)) {
            processAdData(ad, json, null, false, true);
        }
    }

    public void processAdData(T ad, JSONObject adData, AdBlockItem blockItem, boolean payClick, boolean isHarmful) {
        // Checked again because callers can reach this public method without going through
        // processResponse.
        if (isExcludedGamAd() || isDataFlagged()) return;
        response.setAdJson(adData);

        // The block item, when given, is set on this new params object, not on response.
        AdDataParams updatedParams = new AdDataParams(response, response.getSdkType());
        if (blockItem != null) {
            updatedParams.setBlockItem(blockItem);
        }

        if (pipeline != null) {
            enrichAndLoad(payClick, isHarmful, updatedParams);
        } else {
            sendRequest(payClick, isHarmful, updatedParams);
        }
    }

    public final void enrichAndLoad(boolean payClick, boolean isHarmful, AdDataParams params) {
        // The enricher calls back with its own params; dispatchRequest sends those, not the ones
        // passed in here.
        pipeline.enrich(params, (responseParams) -> dispatchRequest(params, payClick, isHarmful, responseParams));
    }

    /**
     * Copies the enriched data back onto the pre-enrichment params before sending the enricher's
     * params; an exception from either step is logged and no report is sent.
     */
    private void dispatchRequest(AdDataParams response, boolean payClick, boolean isHarmful, AdDataParams responseParams) {
        try {
            response.setEnrichedData(responseParams.getEnrichedData());
            sendRequest(payClick, isHarmful, responseParams);

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    private void sendRequest(boolean payClick, boolean isHarmful, AdDataParams responseParams) {
        // Additional data is read again from the provider at send time, replacing what the params
        // carried.
        if (adProvider != null) {
            responseParams.setAdditionalData(adProvider.getAdditionalData());
        }
        // The callback captures isHarmful and these params, so only harmful reports save a sample,
        // whatever the result status.
        var sendBlockCommand = new ReportRequest(payClick, isHarmful, false, responseParams, SuccessResponse.class,
                (result, rawResponse, response) -> saveSampleIfEnabled(isHarmful, responseParams, result, rawResponse, response));
        if (this.isReadyToServe()) {
            pendingTasks.add(sendBlockCommand);
        } else {
            RequestManager.getInstance().executeSafely(sendBlockCommand);
        }
    }

    // Impression results need no handling.
    public static void onImpressionResult(ResultStatus result, String rawResponse, SuccessResponse response) {
    }

    public static void saveSampleIfEnabled(boolean isHarmful, AdDataParams updatedParams, ResultStatus result, String rawResponse, SuccessResponse response) {
        if (isHarmful) {
            SampleAdDataHandler.getInstance().saveOrUpdateSample(updatedParams);
        }
    }

    public void finishPage() {
        scheduleBannerRefresh();
    }

    /**
     * After this, isExcludedGamAd returns false and populateResponse returns at once, because
     * adProvider is null.
     */
    @Override
    public void destroy() {
        super.destroy();
        adProvider = null;
    }

    @Override
    public void onWebViewAttached(WeakReference<WebView> webViewRef) {
        // onLoadHook runs even when the web view is gone; only the attach step is skipped then,
        // and runSafely wraps it.
        onLoadHook();
        if (webViewRef == null || webViewRef.get() == null) {
            return;
        }
        AdUtils.runSafely(() -> attachWebView(webViewRef));
    }

    @Override
    public void renewResponse() {

    }

    @Override
    public void onResponseReleased() {
        response.releaseData();
    }

    @Override
    public void onPageLoaded(WeakReference<WebView> webViewRef, String url, boolean shouldProcessUrl) {

    }

    private void attachWebView(WeakReference<WebView> webViewRef) {
        attachClient(webViewRef);
    }

    public final void attachClient(WeakReference<WebView> webViewRef) {
        var webView = webViewRef.get();
        if (webViewRef.get() == null) {
            return;
        }
        scheduleBannerLoad();
        // Keeps the old client in the chain: a real page first reaches the wrapped client and then
        // the view loads blank HTML, while about:blank schedules a banner refresh instead.
        var customClient = new WrappingWebViewClient(webView.getWebViewClient()) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!"about:blank".equals(url)) {
                    if (wrappedClient != null) {
                        wrappedClient.onPageFinished(view, url);
                    }
                    loadBlankHtml(webViewRef, null);
                } else {
                    scheduleBannerRefresh();
                }
            }
        };
        webView.setWebViewClient(customClient);
        // The first load starts only after the wrapping client is installed, so its onPageFinished
        // sees this load.
        loadBlankHtml(webViewRef, null);
    }

    private void loadWebView(WeakReference<WebView> webViewRef) {
        // Posting puts the HTML load and the refresh cycle on the web view's message queue, so
        // they run on its thread in that order.
        webViewRef.get().post(() -> {
            loadHtml();
            scheduleRefreshCycle(webViewRef);
        });
    }

}
