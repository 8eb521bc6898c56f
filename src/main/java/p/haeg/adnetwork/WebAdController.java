/*
 * Runs one web-based ad placement on a WebView. It builds an AdDataParams response from the
 * AdInstance and from page data, fills in HTML, tag and page URL through JavaScript or dispatch
 * callbacks, and sends ad, report and event requests through RequestManager. PlayerEventListener
 * events such as page load, list load, token and timeout drive the flow, and the static bridge
 * methods let the callback classes re-enter private steps. The shared state is the response object
 * plus atomic flags. These flags allow one in-flight HTML or tag fetch, whose waiters are queued,
 * and they hold requests in pendingTasks until the token and user-consumed events release them.
 */
package p.haeg.adnetwork;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdData;
import com.mibefen.sdk.engine.features.samplead.SampleAdDataHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdLoadCallback;
import unnamed.ArgumentErrorReporter;
import unnamed.BannerCallback;
import unnamed.ClickThresholdCallback;
import unnamed.DispatchCallback;
import unnamed.FullLoadCallback;
import unnamed.JsResultCallback;
import unnamed.ListLoadCallback;
import unnamed.LocationCallback;
import unnamed.ReportCallback;
import unnamed.TimeoutCallback;
import unnamed.WebViewCallback;
import unnamed.uk5;

public class WebAdController implements PlayerEventListener {

	/**
	 * When true, an ad found on page load first fills HTML and tag before continuing through a
	 * callback, instead of reporting the view right away.
	 */
	public final boolean deferLoad;
	public final AdFormat adFormat;

	public final Boolean autoRefresh;
	/**
	 * Lets stopAd do its work once; later calls only run their callback until resetFlags clears
	 * it.
	 */
	public final AtomicBoolean stopped = new AtomicBoolean(false);

	public final AtomicBoolean sampleEnabled;

	/**
	 * Set by onTokenReceived; dispatchLoad sends a report at once only when this or a new session
	 * holds, otherwise it queues it.
	 */
	public AtomicBoolean responseReady;
	public final AtomicBoolean impressionPending = new AtomicBoolean(false);
	/**
	 * Set by loadAdsDefault; while set, onWebViewAttached does not stop the ad.
	 */
	public final AtomicBoolean listLoaded = new AtomicBoolean(false);
	/**
	 * Makes onPageLoaded call prepareAd only once until destroy clears it.
	 */
	public final AtomicBoolean initialized = new AtomicBoolean(false);
	/**
	 * Guards a single in-flight tag fetch; callers arriving meanwhile wait in tagCallbacks until
	 * applyTag drains them.
	 */
	public final AtomicBoolean tagRequested = new AtomicBoolean(false);
	/**
	 * Same guard for the HTML fetch, drained by applyHtml through htmlCallbacks.
	 */
	public final AtomicBoolean htmlRequested = new AtomicBoolean(false);
	public StopListener listener;
	public EventBus eventBus;
	/**
	 * Requests held back by shouldDeferRequests or a missing token, sent in order by
	 * flushPendingTasks.
	 */
	public SyncList<BaseRequest> pendingTasks = new SyncList<>();
	/**
	 * Read from the kernel factory's "duc" flag; together with consumed it decides whether
	 * requests are deferred.
	 */
	public AtomicBoolean ducEnabled;
	public AdDataParams response;
	public AdInstance adData;
	public final long timeoutMs = 150L;
	public DataEnricher3 pipeline;
	/**
	 * Set only by onUserConsumed; once true, shouldDeferRequests returns false.
	 */
	public AtomicBoolean consumed = new AtomicBoolean(false);
	/**
	 * Becomes true only after extractParams has posted and sent the params; until then setExtras
	 * leaves the response untouched.
	 */
	public final AtomicBoolean paramsReady = new AtomicBoolean(false);
	/**
	 * Registered on the SdkSettings event bus in initialize, not on the constructor's eventBus, so
	 * destroy unregisters it there.
	 */
	public EventBusParams<Object> userConsumedSubscription;
	public JSONObject extras;
	public AdFormatType eventHandler;
	public Object adViewObject;
	public EventBusParams<JSONObject> revenueSubscription = null;
	public EventBusParams<RevenueTracker.HighCpmIncidentInfo> highCpmSubscription = null;
	public SyncList<Task2> tagCallbacks = new SyncList<>();
	public SyncList<Task2> htmlCallbacks = new SyncList<>();

	/**
	 * eventBus must be non-null here because both subscriptions are registered on it at once. The
	 * duc flag is sampled now and only changes again through reloadDucFlag.
	 */
	public WebAdController(
			AdFormat adFormat,
			Object adViewObject,
			EventBus eventBus,
			boolean deferLoad,
			boolean sampleEnabled,
			boolean autoRefresh,
			JSONObject extras
	) {
		this.adFormat = adFormat;
		this.adViewObject = adViewObject;
		this.eventBus = eventBus;
		this.deferLoad = deferLoad;
		this.sampleEnabled = new AtomicBoolean(sampleEnabled);
		this.responseReady = new AtomicBoolean(false);
		this.autoRefresh = autoRefresh;
		this.extras = extras;
		initDucFlag();
		revenueSubscription =
				new EventBusParams<>(
						EventType.ON_REVENUE_EXTRACTED,
						argument -> setExtras(argument)
				);
		highCpmSubscription =
				new EventBusParams<>(
						EventType.ON_HIGH_CPM_INCIDENT,
						argument -> onHighCpmIncident(argument)
				);

		this.eventBus.registerSubscription(revenueSubscription);
		this.eventBus.registerSubscription(highCpmSubscription);
	}

	/**
	 * Starts the HTML and tag fetches side by side; neither waits for the other, and each ends by
	 * running its own reporter task.
	 */
	private void fetchHtmlAndTag(WeakReference<WebView> viewRef) {
		ensureAdData(viewRef, new Task2(new ArgumentErrorReporter(6)));
		ensureUrl(viewRef, new Task2(new ArgumentErrorReporter(7)));
	}

	/**
	 * Needs a live view and adData, and it also needs response to have been created by initialize.
	 * ON_PARAMS_READY is posted before the ad request is sent. paramsReady is set only if neither
	 * step throws JSONException.
	 */
	private void extractParams(WeakReference<WebView> viewRef) {
		if (viewRef != null && viewRef.get() != null) {
			AdInstance adData = this.adData;
			if (adData != null) {
				this.response.setParams(adData.getParams(viewRef.get()));
				try {
					eventBus.post(EventType.ON_PARAMS_READY, this.response);
					loadAdResponse(this.response);
					paramsReady.set(true);
				} catch (JSONException e) {
					ErrorLogger.logError(e);
				}
			}
		}
	}

	/**
	 * Makes the ad view invisible; showAdView restores only views that are INVISIBLE, so a GONE
	 * view stays GONE.
	 */
	private void hideAdView() {
		AdInstance adData = this.adData;
		if (adData != null && adData.getAdView() != null) {
			this.adData.getAdView().setVisibility(View.INVISIBLE);
		}
	}

	private void showAdView() {
		AdInstance adData = this.adData;
		if (adData != null && adData.getAdView() != null && this.adData.getAdView().getVisibility() == View.INVISIBLE) {
			this.adData.getAdView().setVisibility(View.VISIBLE);
		}
	}

	// Static entry points used by the callback classes.
	public static void loadBlankIfAttached(WeakReference<WebView> viewRef, Task2 callback, WebAdController controller) {
		controller.loadBlankIfAttached(viewRef, callback);
	}

	public static void fetchHtmlAndTag(WebAdController controller, WeakReference<WebView> viewRef) {
		controller.fetchHtmlAndTag(viewRef);
	}

	public static void fetchTag(WeakReference<WebView> viewRef, Task2 callback, WebAdController controller) {
		controller.fetchTag(viewRef, callback);
	}

	public static void loadWithCurrent(WebAdController controller, WeakReference<WebView> viewRef, List<ListItem> items, boolean newSession, boolean transmitUid, Task2 callback) {
		controller.loadWithCurrent(viewRef, items, newSession, transmitUid, callback);
	}

	public static void showAdView(WebAdController controller) {
		controller.showAdView();
	}

	public static void stopIfNewSessionAfterEnrich(WebAdController controller, boolean newSession, WeakReference<WebView> viewRef, Task2 callback) {
		controller.stopIfNewSessionAfterEnrich(newSession, viewRef, callback);
	}

	public static void sendSampleIfNeeded(WebAdController controller, WeakReference<WebView> viewRef) {
		controller.sendSampleIfNeeded(viewRef);
	}

	public static void applyHtml(WebAdController controller, Task2 callback, String raw) {
		controller.applyHtml(callback, raw);
	}

	public static void stopIfNewSession(WebAdController controller, boolean newSession, WeakReference<WebView> viewRef, Task2 callback) {
		controller.stopIfNewSession(newSession, viewRef, callback);
	}

	public static void ensureUrlThenLoad(WebAdController controller, WeakReference<WebView> viewRef, List<ListItem> items, boolean newSession, boolean transmitUid, Task2 callback) {
		controller.ensureUrlThenLoad(viewRef, items, newSession, transmitUid, callback);
	}

	/**
	 * The static bridge takes the callback before args, while the instance method takes args last;
	 * keep the order straight when editing.
	 */
	public static void loadWithResponseArg(WeakReference<WebView> viewRef, List<ListItem> items, Task2 callback, AdDataParams args, WebAdController controller, boolean newSession, boolean transmitUid) {
		controller.loadWithResponseArg(viewRef, items, newSession, transmitUid, callback, args);
	}

	public static void applyTag(WebAdController controller, Task2 callback, String raw) {
		controller.applyTag(callback, raw);
	}

	public static void hideAdView(WebAdController controller) {
		controller.hideAdView();
	}

	public static void extractParams(WebAdController controller, WeakReference<WebView> viewRef) {
		controller.extractParams(viewRef);
	}

	public static void applyUrl(WebAdController controller, Task2 callback, WeakReference<WebView> viewRef, String url) {
		controller.applyUrl(callback, viewRef, url);
	}

	public static void loadWithContext(WeakReference<WebView> viewRef, List<ListItem> items, Task2 callback, AdDataParams args, WebAdController controller, boolean newSession, boolean transmitUid) {
		controller.loadWithContext(args, viewRef, items, newSession, transmitUid, callback);
	}

	public static void sendTimeoutEventSafely(WebAdController controller, long duration, AdDataParams params) {
		controller.sendTimeoutEventSafely(duration, params);
	}

	public static void fetchLocation(WeakReference<WebView> viewRef, Task2 callback, WebAdController controller) {
		controller.fetchLocation(viewRef, callback);
	}

	public static void loadWithResponseOrder(WeakReference<WebView> viewRef, List<ListItem> items, Task2 callback, AdDataParams args, WebAdController controller, boolean newSession, boolean transmitUid) {
		controller.loadWithResponseOrder(viewRef, items, newSession, transmitUid, callback, args);
	}

	public static void fetchHtml(WeakReference<WebView> viewRef, Task2 callback, WebAdController controller) {
		controller.fetchHtml(viewRef, callback);
	}

	public static void sendClickEventSafely(WebAdController controller, ClickThresholdData.ClickThresholdItem item, AdDataParams params) {
		controller.sendClickEventSafely(item, params);
	}

	public static void reportView(WebAdController controller, WeakReference<WebView> viewRef) {
		controller.reportView(viewRef);
	}

	/**
	 * The view must still be live, because viewRef.get() is dereferenced without a check.
	 * WebView.evaluateJavascript delivers the string result asynchronously to LocationCallback.
	 */
	private void fetchLocation(WeakReference<WebView> viewRef, Task2 callback) {
		viewRef.get().evaluateJavascript(
				"window.location.href",
				new JsValueCallback<>(
						new LocationCallback(viewRef, callback, this)
				)
		);
	}

	/**
	 * Relies on the page defining window.getTag; the raw result goes to a JsResultCallback built
	 * with this controller and the waiting task.
	 */
	private void fetchTag(WeakReference<WebView> viewRef, Task2 callback) {
		viewRef.get().evaluateJavascript(
				"window.getTag();",
				new JsValueCallback<>(
						new JsResultCallback(
								this,
								callback,
								1
						)
				)
		);
	}

	/**
	 * Relies on the page defining window.getHtml, with the result handled like fetchTag's but
	 * through a different JsResultCallback selector.
	 */
	private void fetchHtml(WeakReference<WebView> viewRef, Task2 callback) {
		viewRef.get().evaluateJavascript(
				"window.getHtml();",
				new JsValueCallback<>(
						new JsResultCallback(
								this,
								callback,
								0
						)
				)
		);
	}

	@Override
	public void onPageLoaded(WeakReference<WebView> viewRef, String url, boolean adOnPage) {
		if (!TextUtils.isEmpty(url)) {
			response.setUrl(url);
		}
		if (!this.initialized.get()) {
			this.initialized.set(true);
			prepareAd(viewRef);
		}
		// With deferLoad, the HTML and tag fills run independently, and only the tag path
		// continues into a WebViewCallback. Without it, the view report is tried right away and a
		// sample task is queued when sampling is on.
		if (adOnPage) {
			if (this.deferLoad) {
				Task2 afterLoad = new Task2(
						new ArgumentErrorReporter(5)
				);
				ensureAdData(viewRef, afterLoad);
				final WeakReference<WebView> weakView = viewRef;
				Task2 afterUrl = new Task2(
						new WebViewCallback(this, weakView, 2)
				);
				ensureUrl(viewRef, afterUrl);
			} else {
				scheduleViewReport(viewRef);
				if (sampleEnabled.get()) {
					Task2 delayed = new Task2(
							new WebViewCallback(this, viewRef, 3)
					);
					TaskExecutor.getInstance().execute(delayed);
				}
			}
		}
	}

	@Override
	public void loadAdsForList(
			WeakReference<WebView> viewRef,
			List<ListItem> adsList,
			boolean isNewSession,
			boolean updateExistingSession,
			Task2 callback
	) {
		if (!isExcludedGamAd() && !isDataFlagged()) {
			if (viewRef == null || viewRef.get() == null) {
				TaskExecutor.getInstance().execute(callback);
				return;
			}
			// A new session also schedules a banner load, which happens only for auto-refreshing
			// banners.
			if (isNewSession) {
				scheduleBannerLoad();
			}
			final List<ListItem> itemsCopy = adsList;
			final WeakReference<WebView> finalView = viewRef;
			final boolean appendToSession = isNewSession;
			final boolean updateFlag = updateExistingSession;
			final Task2 onComplete = callback;
			Task2 onUrlReady = new Task2(
					new ListLoadCallback(
							this,
							finalView,
							itemsCopy,
							appendToSession,
							updateFlag,
							onComplete,
							3
					)
			);
			ensurePageUrl(viewRef, onUrlReady);
		}
	}

	/**
	 * Records the ad format as SUCCESS_IMPRESSION in the registry map; the cast means
	 * getImpressionAds must return a ConcurrentHashMap. A null argument logs empty fields.
	 */
	public void logResponse(AdDataParams adDataParams) {
		Object adSention = null;

		if (adDataParams != null) {
			adSention = adDataParams.getAdFormat();
		}

		if (adSention != null) {
			((ConcurrentHashMap) AdUnitRegistry.INSTANCE.getImpressionAds()).put(adSention, AdIntegrationStatus.SUCCESS_IMPRESSION);
		}

		if (SdkSettings.instance.isLoggingEnabled()) {
			ErrorLogger.log(
					"New Ad Response Monitored - \n" +
							" Impression UUID: " + (adDataParams != null ? adDataParams.getImpressionUuid() : "") + "\n" +
							" AdNetwork: " + (adDataParams != null ? adDataParams.getAdNetwork() : "") + "\n" +
							" AdFormat: " + (adSention != null ? adSention : "") + "\n" +
							" AdUnitId: " + (adDataParams != null ? adDataParams.getAdUnitId() : "") + "\n" +
							" CreativeId: " + (adDataParams != null ? adDataParams.getCreativeId() : "") + "\n" +
							" AdView Object HashCode: " + (adViewObject != null ? adViewObject.hashCode() : "")
			);
		}
	}

	/**
	 * Order matters. Response fields are filled first, then an excluded ad stops everything. An
	 * unflagged ad goes on to render, and a flagged one only sends an ExcludeImpsRequest carrying
	 * its filter data when reporting is enabled.
	 */
	public final void prepareAd(WeakReference<WebView> viewRef) {
		applyResponseFields();
		if (isExcludedGamAd()) {
			return;
		}
		boolean flagged = isDataFlagged();
		if (!flagged) {
			scheduleAdRender(viewRef);
		} else if (AdSdkRegistry.getInstance().isReportingEnabled() && adData != null) {
			response.setFilterData(adData.getFilterData());
			ExcludeImpsRequest request = new ExcludeImpsRequest(response, null, null);
			RequestManager.getInstance().executeSafely(request);
		}
	}

	/**
	 * Format, handler and extras are always copied; the fields taken from adData are filled only
	 * when adData is present.
	 */
	public final void applyResponseFields() {
		if (response != null) {
			response.setEventHandler(this.eventHandler);
			response.setAdFormatType(adFormat);
			response.setAdFormat(adFormat);
			response.setExtras(extras);
			if (adData != null) {
				response.setAdUnitId(adData.getAdUnitId());
				response.setAdvertiserId(adData.getAdvertiserId());
				response.setAdSdk(adData.getAdSdk());
				response.setFormatName(adData.getAdFormatName());
				response.setAdSdkName(adData.getAdSdkName());
			}
		}
	}


	/**
	 * Renders only when a live view and a response both exist; the work runs on TaskExecutor, not
	 * inline.
	 */
	public final void scheduleAdRender(WeakReference<WebView> viewRef) {
		if (viewRef != null && viewRef.get() != null && response != null) {
			Task2 task = new Task2(
					new WebViewCallback(this, viewRef, 0)
			);
			TaskExecutor.getInstance().execute(task);
		}
	}

	/**
	 * True only for an AdSdk.GAM instance whose response creative id appears in the config's
	 * allowed ids. For example, creative id "c1" listed there makes prepareAd, loadAdsForList and
	 * loadWithResponseImpl skip the ad.
	 */
	public boolean isExcludedGamAd() {
		if (adData != null && (adData.getAdSdk() == AdSdk.GAM)) {
			SdkSettings settings = SdkSettings.instance;
			if (settings.getSdkConfig() != null && response != null
					&& settings.getSdkConfig().getAllowedIds().contains(response.getCreativeId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Any missing adData or filter data counts as not flagged.
	 */
	public boolean isDataFlagged() {
		if (adData != null) {
			AdFilterData filterData = adData.getFilterData();
			if (filterData != null) {
				return filterData.isAdvertiserFiltered();
			}
		}
		return false;
	}

	/**
	 * Runs the callback at once when the HTML is already there or cannot be fetched, that is with
	 * no response, no view or no adData. The in-flight check comes after this, so present HTML
	 * never queues. Cached HTML from adData is used before any fetch is dispatched.
	 */
	public final void ensureAdData(WeakReference<WebView> viewRef, Task2 callback) {
		if (response == null || !TextUtils.isEmpty(response.getHtml()) || viewRef == null || viewRef.get() == null || adData == null) {
			TaskExecutor.getInstance().execute(callback);
			return;
		}

		if (htmlRequested.get()) {
			htmlCallbacks.add(callback);
			return;
		}
		String html = adData.getHtml();
		if (!TextUtils.isEmpty(html)) {
			response.setHtml(html);
			TaskExecutor.getInstance().execute(callback);
			return;
		}
		// Set before dispatching so concurrent callers queue; applyHtml clears it after draining
		// htmlCallbacks.
		htmlRequested.set(true);

		AdUtils.runSafely(
				new DispatchCallback(
						this,
						viewRef,
						callback,
						0
				)
		);
	}

	/**
	 * Reports only when adData is not yet valid for this response but is ready. A failed
	 * per-format rate roll from AdUtils.rollAdRate skips the report for this call.
	 */
	public final void scheduleViewReport(WeakReference<WebView> viewRef) {
		if (viewRef != null && viewRef.get() != null && response != null && adData != null) {
			if (!adData.isValidFor(response)) {
				if (adData.isReady()) {
					if (!AdUtils.rollAdRate(adFormat)) {
						return;
					}
					Task2 task = new Task2(
							new WebViewCallback(this, viewRef, 1)
					);
					TaskExecutor.getInstance().execute(task);
				}
			}
		}
	}

	/**
	 * Must run before page or list events, because it creates the response they use. The
	 * user-consumed subscription goes to the global SdkSettings bus, and renderOnLoad triggers a
	 * banner load at once.
	 */
	public void initialize(String adUnitId, AdInstance adInstance, AdFormatType eventHandler, DataEnricher3 pipeline) {
		setAdData(adInstance);
		response = new AdDataParams(adUnitId, adInstance.getAdSdkName());
		response.setAdFormat(adFormat);
		response.setAdSdk(adInstance.getAdSdk());
		this.eventHandler = eventHandler;
		this.pipeline = pipeline;
		userConsumedSubscription = new EventBusParams<>(
				EventType.APP_ON_USER_CONSUMED,
				argument -> onUserConsumed(argument));

		SdkSettings settings = SdkSettings.instance;
		settings.getEventBus().registerSubscription(userConsumedSubscription);
		if (settings.isRenderOnLoad()) {
			scheduleBannerLoad();
		}
	}

	/**
	 * Runs only for banners created with autoRefresh; any other format or a false autoRefresh does
	 * nothing.
	 */
	public void scheduleBannerLoad() {
		if (this.adFormat == AdFormat.BANNER && this.autoRefresh) {
			AdUtils.runSafely(new BannerCallback(
					this,
					0
			));
		}
	}

	/**
	 * Unlike scheduleBannerLoad, this ignores autoRefresh and instead skips when renderOnLoad is
	 * on. For example, a banner with renderOnLoad off is refreshed even if autoRefresh is false.
	 */
	public void scheduleBannerRefresh() {
		if (this.adFormat != AdFormat.BANNER) {
			return;
		}
		if (SdkSettings.instance.isRenderOnLoad()) {
			return;
		}
		AdUtils.runSafely(new BannerCallback(
				this,
				1
		));
	}

	public void initDucFlag() {
		this.ducEnabled = new AtomicBoolean(ServiceLocator.instance.getKernelFactory().isFlagEnabled("duc"));
	}

	public void reloadDucFlag() {
		initDucFlag();
	}

	public void reload() {
		onLoadHook();
		scheduleBannerLoad();
	}

	/**
	 * Empty here; reload and onWebViewAttached both call it, so an override runs at both points.
	 */
	public void onLoadHook() {

	}

	public AdDataParams getResponse() {
		return response;
	}

	public void setAdData(AdInstance adData) {
		this.adData = adData;
	}

	@Override
	public void setListener(StopListener listener) {
		this.listener = listener;
	}

	public void applyAdConfig(HeaderBiddingProperties config) {
		if (response != null) {
			response.setHeaderBidding(config);
		}
	}

	@Override
	public void loadAdsDefault(WeakReference<WebView> viewRef, List<ListItem> adsList, Task2 callback) {
		this.listLoaded.set(true);
		loadAdsForList(viewRef, adsList, true, false, callback);
	}

	@Override
	public void onTimeoutElapsed(long duration) {
		DataEnricher3 pipeline = this.pipeline;
		AdDataParams response = this.response;
		if (pipeline != null) {
			pipeline.enrich(response, new TimeoutCallback(this, duration));
		} else {
			sendTimeoutEvent(duration, response);
		}

	}

	public final void sendTimeoutEvent(long duration, AdDataParams response) {
		GeoEdgeReportRequest request = new GeoEdgeReportRequest(
				duration,
				response
		);
		RequestManager.getInstance().executeSafely(request);
	}

	@Override
	public void onClickThreshold(ClickThresholdData.ClickThresholdItem clickThresholdItem) {
		DataEnricher3 extrasProvider = this.pipeline;
		AdDataParams params = response;
		if (extrasProvider != null) {
			extrasProvider.enrich(params, new ClickThresholdCallback(this, clickThresholdItem, 17));
		} else {
			sendClickEvent(clickThresholdItem, params);
		}
	}

	public final void sendClickEvent(ClickThresholdData.ClickThresholdItem argument, AdDataParams argument1) {
		RequestManager.getInstance().executeSafely(new ClickThresholdRequest(argument, argument1));
	}

	/**
	 * Used by the enrichment callbacks so that a failing send is logged instead of escaping into
	 * the pipeline.
	 */
	private void sendTimeoutEventSafely(long duration, AdDataParams params) {
		try {
			sendTimeoutEvent(duration, params);
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}

	private void sendClickEventSafely(ClickThresholdData.ClickThresholdItem item, AdDataParams params) {
		try {
			sendClickEvent(item, params);
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}

	@Override
	public void onAdTagUpdated(String shadowAdsTag) {
		if (this.response == null) {
			return;
		}
		this.response.setAdTag(shadowAdsTag);
		RequestManager.getInstance().executeSafely(new AdDataRequest(this.response));
	}

	@Override
	public void onWebViewAttached(WeakReference<WebView> viewRef) {
		onLoadHook();
		if (this.listLoaded.get()) {
			return;
		}
		stopAd(viewRef, null);
	}

	@Override
	public void renewResponse() {
		response = new AdDataParams(response);
	}

	@Override
	public void onTokenReceived(ExtractedData<String> extractedToken) {
		if (response != null) {
			response.setToken(extractedToken.getData());
		}
		responseReady.set(true);
		if (shouldDeferRequests()) {
			return;
		}
		flushPendingTasks();
	}

	@Override
	public void onUrlReceived(WeakReference<WebView> viewRef, String url) {
		if (response == null) {
			return;
		}
		response.setTag(url);
		scheduleViewReport(viewRef);
	}

	@Override
	public void reportAmazonAdData(JSONObject responseMap) {
		try {
			JSONObject fetchedBids = new JSONObject();
			fetchedBids.put(
					"amznp",
					JsonUtils2.findValueWithKey(responseMap, "amznp")
			);
			fetchedBids.put(
					"imp_id",
					response.getImpressionUuid()
			);
			Analytics.track(AnalyticsEventType.AMZNP, fetchedBids.toString(), response);
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
	}

	@Override
	public void onResponseReleased() {
		this.response.clearState();
	}

	/**
	 * The first call flips stopped and notifies the listener. Non-banner formats release adData
	 * and finish at once. Banners with a live view hand the callback to a dispatch step, and
	 * banners without a view just run it.
	 */
	public final void stopAd(WeakReference<WebView> viewRef, Task2 callback) {
		if (stopped.get()) {
			TaskExecutor.getInstance().execute(callback);
			return;
		}
		stopped.set(true);
		if (listener != null) {
			listener.onStop();
		}
		if (adFormat != AdFormat.BANNER) {
			if (adData != null) {
				adData.release();
			}
			TaskExecutor.getInstance().execute(callback);
			return;
		}
		if (viewRef != null && viewRef.get() != null) {
			AdUtils.runSafely(new DispatchCallback(
					this,
					viewRef,
					callback,
					2
			));
		} else {
			TaskExecutor.getInstance().execute(callback);
		}
	}

	/**
	 * Loads a minimal page with base URL about:blank that defines one stub function returning
	 * null. The callback runs as soon as loading is requested, not when the page has finished.
	 */
	public void loadBlankHtml(WeakReference<WebView> viewRef, Task2 callback) {
		String data = "<!doctype HTML>" +
				"<html>" +
				"<head>" +
				"<script>function AFMA_updateActiveView() { return null; }</script>" +
				"</head>" +
				"<body>" +
				"</body>" +
				"</html>";
		String mimeType = "text/html";
		String encoding = "UTF-8";
		viewRef.get().loadDataWithBaseURL(
				"about:blank",
				data,
				mimeType,
				encoding,
				null
		);
		TaskExecutor.getInstance().execute(callback);
	}

	/**
	 * Skips the load for a dead view but still runs the callback.
	 */
	private void loadBlankIfAttached(WeakReference<WebView> viewRef, Task2 callback) {
		if (viewRef != null && viewRef.get() != null) {
			loadBlankHtml(viewRef, callback);
			return;
		}
		TaskExecutor.getInstance().execute(callback);
	}

	@Override
	public void destroy() {
		if (this.pendingTasks.size() > 0 && !shouldDeferRequests()) {
			flushPendingTasks();
		}
		adViewObject = null;
		listener = null;
		adData = null;
		impressionPending.set(false);
		listLoaded.set(false);
		response = null;
		pipeline = null;
		initialized.set(false);
		SdkSettings.instance.getEventBus().unregisterSubscription(userConsumedSubscription);
		userConsumedSubscription = null;
		unsubscribeCpm();

		if (this.eventBus != null) {
			this.eventBus = null;
		}
		pendingTasks.clear();

	}

	/**
	 * Reads the bus into a local and does nothing if destroy has already cleared it.
	 */
	public final void unsubscribeCpm() {
		EventBus eventBus = this.eventBus;
		if (eventBus != null) {
			EventBusParams<RevenueTracker.HighCpmIncidentInfo> subscription = highCpmSubscription;
			if (subscription != null) {
				eventBus.unregisterSubscription(subscription);
				highCpmSubscription = null;
			}
		}
	}

	@Override
	public void resetFlags() {
		impressionPending.set(false);
		listLoaded.set(false);
		stopped.set(false);
	}

	/**
	 * Sends every queued request in insertion order, then empties the queue.
	 */
	public void flushPendingTasks() {
		pendingTasks.size();
		for (int i = 0; i < pendingTasks.size(); i++) {
			BaseRequest item = pendingTasks.getItem(i);
			RequestManager.getInstance().executeSafely(item);
		}
		pendingTasks.clear();
	}

	// Requests are held back while the duc flag is on and the user has not consumed yet.
	public boolean shouldDeferRequests() {
		return this.ducEnabled.get() && !consumed.get();
	}

	/**
	 * Loads with an empty list on the existing session with the uid path on, and only when the
	 * sample handler asks for it.
	 */
	private void sendSampleIfNeeded(WeakReference<WebView> viewRef) {
		if (SampleAdDataHandler.getInstance().shouldSendSample(this.response)) {
			loadAdsForList(viewRef, new ArrayList<>(), false, true, null);
		}
	}

	/**
	 * Fills the response tag. It runs the callback at once when a tag already exists, when adData
	 * supplies one, or when no view or adData is available. Otherwise it joins or starts the
	 * single in-flight fetch that applyTag completes.
	 */
	public final void ensureUrl(WeakReference<WebView> viewRef, Task2 callback) {
		if (this.response == null || !TextUtils.isEmpty(this.response.getTagValue())) {
			TaskExecutor.getInstance().execute(callback);
			return;
		}

		String tagValue = this.adData != null ? this.adData.getTag() : "";
		if (!TextUtils.isEmpty(tagValue)) {
			this.response.setTag(tagValue);
			TaskExecutor.getInstance().execute(callback);
			return;
		}

		if (viewRef == null || viewRef.get() == null || this.adData == null) {
			TaskExecutor.getInstance().execute(callback);
			return;
		}

		if (tagRequested.get()) {
			tagCallbacks.add(callback);
			return;
		}

		tagRequested.set(true);
		AdUtils.runSafely(new DispatchCallback(this, viewRef, callback, 3));
	}

	/**
	 * Fetches the page URL only when the view is live and no URL is stored yet, otherwise it
	 * continues at once; response must be non-null.
	 */
	public final void ensurePageUrl(WeakReference<WebView> viewRef, Task2 callback) {
		if (viewRef != null &&
				viewRef.get() != null &&
				TextUtils.isEmpty(this.response.getUrlValue())) {
			AdUtils.runSafely(
					new DispatchCallback(
							this,
							viewRef,
							callback,
							1
					)
			);
		} else {
			TaskExecutor.getInstance().execute(callback);
		}
	}

	/**
	 * Sends a RevenueRequest pairing the incident with the current response; failures are logged
	 * and the same uk5.a value is returned either way.
	 */
	public uk5 onHighCpmIncident(RevenueTracker.HighCpmIncidentInfo info) {
		try {
			RevenueRequest request = new RevenueRequest(info, response);
			RequestManager.getInstance().executeSafely(request);
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
		return uk5.a;
	}

	/**
	 * Flushes only if the token has already arrived; otherwise onTokenReceived does the flush,
	 * since consumed now disables deferral.
	 */
	public uk5 onUserConsumed(Object argument) {
		consumed.set(true);
		if (responseReady.get()) {
			flushPendingTasks();
		}
		return uk5.a;
	}

	public static void noOpStartup() {
		// no-op
	}

	public static void noOpStop() {
		// no-op
	}

	public static void noOpRelease() {
		// no-op
	}

	public static void noOpCallback(ResultStatus resultStatus, String message, SuccessResponse response) {
		// no-op
	}

	/**
	 * Ignores the result arguments and saves the sample only when sampling was enabled.
	 */
	public static void saveSampleIfEnabled(boolean sampleEnabled, AdDataParams params, ResultStatus resultStatus, String message, SuccessResponse response) {
		if (sampleEnabled) {
			SampleAdDataHandler.getInstance().saveOrUpdateSample(params);
		}
	}

	/**
	 * extras is always stored, so the next applyResponseFields copies it. The live response is
	 * updated only once paramsReady is set.
	 */
	public uk5 setExtras(JSONObject jsonObject) {
		try {
			extras = jsonObject;
			if (response != null && paramsReady.get()) {
				response.setExtras(jsonObject);
			}
		} catch (Exception e) {
			ErrorLogger.logError(e);
		}
		return uk5.a;
	}

	public void setEventHandler(AdFormatType eventHandler) {
		this.eventHandler = eventHandler;
	}

	private void loadWithCurrent(WeakReference<WebView> ref, List<ListItem> items, boolean newSession, boolean transmitUid, Task2 callback) {
		loadWithResponse(ref, items, newSession, transmitUid, response, callback);
	}

	private void ensureUrlThenLoad(WeakReference<WebView> ref, List<ListItem> items, boolean newSession, boolean transmitUid, Task2 callback) {
		// Ensures the tag before ListLoadCallback continues the list load.
		ensureUrl(ref, new Task2(new ListLoadCallback(this, ref, items, newSession, transmitUid, callback, 0)));
	}

	private void reportView(WeakReference<WebView> viewRef) {
		scheduleViewReport(viewRef);
	}

	/**
	 * On the uid path, the args are enriched, or sent directly when there is no pipeline.
	 * Otherwise the HTML is ensured first and FullLoadCallback continues.
	 */
	public final void loadWithResponse(WeakReference<WebView> ref, List<ListItem> items, boolean newSession, boolean transmitUid, AdDataParams args, Task2 callback) {
		if (transmitUid) {
			if (pipeline != null) {
				pipeline.enrich(args, new ListLoadCallback(this, ref, items, newSession, transmitUid, callback, 1));
			} else {
				loadWithResponseImpl(ref, items, newSession, transmitUid, args, callback);
			}
		} else {
			Task2 onHtmlReady = new Task2(
					new FullLoadCallback(
							ref,
							items,
							callback,
							args,
							this,
							newSession,
							transmitUid
					)
			);
			ensureAdData(ref, onHtmlReady);
		}
	}

	/**
	 * Copies the current response HTML into args before enrichment, so the sent data carries HTML
	 * already fetched.
	 */
	private void loadWithContext(AdDataParams args, WeakReference<WebView> ref, List<ListItem> items, boolean newSession, boolean transmitUid, Task2 callback) {
		if (response != null) {
			args.setHtml(response.getHtml());
		}
		if (pipeline != null) {
			pipeline.enrich(args, new ListLoadCallback(this, ref, items, newSession, transmitUid, callback, 2));
		} else {
			loadWithResponseImpl(
					ref,
					items,
					newSession,
					transmitUid,
					args,
					new Task2(new AdLoadCallback(
							this,
							newSession,
							ref,
							callback,
							1
					)));
		}
	}

	private void loadWithResponseArg(WeakReference<WebView> ref, List<ListItem> items, boolean newSession, boolean transmitUid, Task2 callback, AdDataParams args) {
		loadWithResponseImpl(ref, items, newSession, transmitUid, args, new Task2(new AdLoadCallback(
				this,
				newSession,
				ref,
				callback,
				0
		)));
	}

	/**
	 * For a continuing session this does nothing and the callback is not run here.
	 */
	private void stopIfNewSession(boolean newSession, WeakReference<WebView> ref, Task2 callback) {
		if (newSession) {
			stopAd(ref, callback);
			scheduleBannerRefresh();
		}
	}

	private void stopIfNewSessionAfterEnrich(boolean newSession, WeakReference<WebView> ref, Task2 callback) {
		if (newSession) {
			stopAd(ref, callback);
			scheduleBannerRefresh();
		}
	}

	/**
	 * Overwrites the response's params, tag, HTML and URL from args. The uid path sends the
	 * response itself. Otherwise only a copy with the first list item is sent, with the same
	 * impression UUID; for example, items [A, B] send only A, and an empty list sends nothing.
	 */
	public final void loadWithResponseImpl(WeakReference<WebView> ref, List<ListItem> items, boolean newSession, boolean transmitUid, AdDataParams args, Task2 callback) {
		if (isExcludedGamAd() || isDataFlagged()) {
			return;
		}
		if (ref == null || ref.get() == null || adData == null || response == null) {
			TaskExecutor.getInstance().execute(callback);
			return;
		}
		response.setParams(adData.getParams(ref.get()));
		response.setTag(args.getTagValue());
		response.setHtml(args.getHtml());
		response.setUrl(args.getUrlValue());
		try {
			if (transmitUid) {
				dispatchLoad(newSession, transmitUid, response);
			} else {
				if (items.isEmpty()) {
					return;
				}
				AdDataParams copy = new AdDataParams(response, response.getImpressionUuid());
				copy.setListItem(items.get(0));
				dispatchLoad(newSession, transmitUid, copy);
			}
			// Reached only when dispatch did not throw, so a JSONException ends the call without
			// running the callback.
			TaskExecutor.getInstance().execute(callback);
		} catch (JSONException e) {
			ErrorLogger.logError(e);
		}
	}

	/**
	 * Filter data is attached before the request is built. Deferral always queues. Otherwise it
	 * sends when the token has arrived or this is a new session, and queues in the remaining case.
	 * For example, a continuing session before the token queues.
	 */
	public final void dispatchLoad(boolean newSession, boolean transmitUid, AdDataParams data) {
		if (adData != null) {
			data.setFilterData(adData.getFilterData());
		}
		ReportRequest request = new ReportRequest(
				newSession,
				transmitUid,
				!(this instanceof AdDataProcessor),
				data,
				SuccessResponse.class,
				new ReportCallback(
						transmitUid,
						data,
						1
				)
		);
		if (shouldDeferRequests()) {
			pendingTasks.add(request);
		} else if (responseReady.get() || newSession) {
			RequestManager.getInstance().executeSafely(request);
		} else {
			pendingTasks.add(request);
		}
	}

	/**
	 * Queues only under deferral. Immediate sends are logged first, but requests later sent by
	 * flushPendingTasks are not logged.
	 */
	public final void loadAdResponse(AdDataParams request) {
		if (adData != null) {
			request.setFilterData(adData.getFilterData());
		}
		AdRequest adRequest = new AdRequest(
				request,
				SuccessResponse.class,
				new ArgumentErrorReporter(
						4
				)
		);
		if (shouldDeferRequests()) {
			pendingTasks.add(adRequest);
		} else {
			logResponse(request);
			RequestManager.getInstance().executeSafely(adRequest);
		}

	}

	/**
	 * A blank script result falls back to the WebView's own URL, so the view must still be live on
	 * that path.
	 */
	private void applyUrl(Task2 callback, WeakReference<WebView> viewRef, String url) {
		if (response == null) {
			TaskExecutor.getInstance().execute(callback);
			return;
		}
		if (!TextUtils.isEmpty(url)) {
			response.setUrl(url);
		} else {
			response.setUrl(viewRef.get().getUrl());
		}

		TaskExecutor.getInstance().execute(callback);
	}

	private void loadWithResponseOrder(WeakReference<WebView> ref, List<ListItem> items, boolean newSession, boolean transmitUid, Task2 callback, AdDataParams args) {
		loadWithResponseImpl(ref, items, newSession, transmitUid, args, callback);
	}

	/**
	 * Accepts a non-empty "tag" other than the literal "null", then pushes it into adData. The
	 * caller's callback joins the queue, and every waiter runs even if parsing failed; the guard
	 * resets afterwards.
	 */
	private void applyTag(Task2 callback, String raw) {
		try {
			if (response != null && !WebViewUtils.isEmptyJson(raw)) {
				JSONObject obj = new JSONObject(raw);
				String param = obj.optString("tag", "");
				if (!TextUtils.isEmpty(param) && !param.equalsIgnoreCase("null")) {
					response.setTag(param);
					setTagData(param);
				}
			}
		} catch (JSONException e) {
			ErrorLogger.logError(e);
		}
		tagCallbacks.add(callback);
		for (int i = 0; i < tagCallbacks.size(); i++) {
			Task2 task = tagCallbacks.getItem(i);
			TaskExecutor.getInstance().execute(task);
		}
		tagCallbacks.clear();
		tagRequested.set(false);
	}

	/**
	 * Unlike applyTag, a missing "html" key gives an empty string that is still stored. Only the
	 * literal "null" is rejected, and the queue is drained the same way.
	 */
	private void applyHtml(Task2 callback, String raw) {
		try {
			if (!WebViewUtils.isEmptyJson(raw)) {
				JSONObject obj = new JSONObject(raw);
				String param = obj.optString("html");
				if (response != null && !param.equalsIgnoreCase("null")) {
					response.setHtml(param);
				}
			}
		} catch (JSONException e) {
			ErrorLogger.logError(e);
		}
		htmlCallbacks.add(callback);
		for (int i = 0; i < htmlCallbacks.size(); i++) {
			Task2 task = htmlCallbacks.getItem(i);
			TaskExecutor.getInstance().execute(task);
		}
		htmlCallbacks.clear();
		htmlRequested.set(false);
	}

	/**
	 * Applies the tag to adData and, when filter data results, posts it on the event bus.
	 */
	public final void setTagData(String tagData) {
		if (adData != null) {
			adData.applyTagData(tagData);
			AdFilterData data = adData.getFilterData();
			if (eventBus != null && data != null) {
				eventBus.post(
						EventType.ON_AD_FILTER_DATA_EXTRACTED,
						data
				);
			}
		}
	}
}
