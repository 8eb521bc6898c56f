/*
 * One class serves as several unrelated helpers, and the int field kind chooses which role an
 * instance plays, so the four Object slots mean different things per kind. The roles include
 * annotation visitors that collect constants into lists and hand them up to a parent or a
 * MemberAnnotationCollector, and a decoder that turns subtitle sections into bitmap cues. Others
 * are success and failure callbacks that route open actions or post tasks, a request deduplicator
 * that parks same-key requests until the first finishes, and a location listener registry that
 * writes binder parcels. The rest are lazy engine and class-data caches, a bitmap pool trimmer and
 * a two-rate log throttle. Each public method assumes the slots were filled by the constructor for
 * its kind; calling it on another kind fails with a ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;

import androidx.browser.customtabs.CustomTabsClient;

import com.google.android.gms.location.LocationRequest;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.Inflater;

import org.json.JSONObject;

/**
 * Multi-purpose holder; {@code kind} selects which fields are used and how each method behaves.
 */
public class TaggedTaskHolder implements AnnotationVisitor, AnnotationArgumentVisitor, AnnotationArrayVisitor,
        ValueProvider, ClassDataFinder, InstanceProvider, CueParser, FutureResultCallback, ResultListener {

    /**
     * General-purpose slot whose type depends on kind: for example a lock object, a lazily created
     * Inflater, a cached JsEngine, an EventDispatcher or a parent holder.
     */
    public Object context;
    /**
     * Slot used for listener maps, queues, collectors, the normal-rate limiter, the action string
     * or the BitmapCueAssembler, depending on kind.
     */
    public Object listeners;
    /**
     * Slot that usually holds the object a kind delegates to, such as the ArgumentsCollector,
     * LocationClient, Logger or waiting-request map, or a lock in kind 24.
     */
    public Object owner;
    /**
     * Slot that usually holds the accumulated data for a kind, such as the element list, listener
     * transports, inflate buffer or request id.
     */
    public Object buffer;

    /**
     * Builds one of three kinds from the number alone: 19 gets the readers and assembler that
     * parse needs, 24 gets two plain lock objects for getEngine and getEngineForUrl, and every
     * other value gets the lock, two bounded priority queues and list that trimPool works on.
     */
    public TaggedTaskHolder(int i) {
        this.kind = i;
        // Kind 19: owner reads the input sample, buffer receives inflated data, and listeners
        // accumulates one cue's state across sections.
        if (i == 19) {
            this.owner = new ByteReader();
            this.buffer = new ByteReader();
            this.listeners = new BitmapCueAssembler();
        } else if (i != 24) {
            // context is only a monitor, so trimPool can lock both queues together. Both queues
            // share one comparator, and 120 matches the limit trimPool enforces.
            this.context = new Object();
            PooledBitmapComparator comparator = new PooledBitmapComparator(1);
            this.listeners = new PriorityQueue(120, comparator);
            this.owner = new PriorityQueue(120, comparator);
            this.buffer = new ArrayList();
        } else {
            // Kind 24 uses two separate monitors, so the two engine caches can be created
            // concurrently without blocking each other.
            this.owner = new Object();
            this.buffer = new Object();
        }
    }


    public TaggedTaskHolder(int i, Object context, Object owner, Object buffer, Object listeners, boolean variant) {
        this.kind = i;
        this.owner = owner;
        this.buffer = buffer;
        this.listeners = listeners;
        this.context = context;
    }

    /**
     * Kind 12: both memoized functions wrap ClassLookup callbacks on this holder, and invoke goes
     * through the one stored in context.
     */
    public TaggedTaskHolder(Storage storage, ModuleHandle module) {
        this.kind = 12;
        this.owner = storage;
        this.buffer = module;
        this.listeners = storage.createMemoizedFunction(new ClassLookup(this, 1));
        this.context = storage.createMemoizedFunction(new ClassLookup(this, 0));
    }

    /**
     * Returns false at once when skipRegionCheck is set; otherwise it compares the device's
     * country code, lowercased in the root locale so no locale-specific case rules apply, against
     * "ru". The application context is preferred when available.
     */
    public static final boolean isRussianRegion(Context context) {
        if (((Boolean) EngineFlags.skipRegionCheck.getValue()).booleanValue()) {
            return false;
        }
        if (context.getApplicationContext() != null) {
            context = context.getApplicationContext();
        }
        return DeviceUtil.getRegionInfo(context).countryCode.toLowerCase(Locale.ROOT).equals("ru");
    }

    @Override
    public void visitClassLiteralElement(ClassLiteral classLiteral) {
        // Array element visit: each class literal becomes a ClassReferenceConstant appended to the
        // shared list that visitEnd later turns into an array constant.
        ArrayList eventList = (ArrayList) this.buffer;
        eventList.add(new ClassReferenceConstant(new NormalClassLiteral(classLiteral)));
    }

    @Override
    public AnnotationArgumentVisitor visitAnnotation(ClassIdentifier classId, AnnotationSource source) {
        // Kind 0: the annotation is loaded straight into buffer, the list that visitEnd stores
        // under the member signature if it is non-empty.
        ArrayList arguments = (ArrayList) this.buffer;
        return ((AnnotationLoader) ((MemberAnnotationCollector) this.listeners).loader).loadAnnotation(classId, source, arguments);
    }

    /**
     * Kind 22 builds the fixed query parameters for a reporting endpoint. The url comes from a
     * flag, hash is kept in context, and insertion order is preserved by the LinkedHashMap.
     */
    public TaggedTaskHolder(Context context, String hash) {
        this.kind = 22;
        this.listeners = context;
        this.context = hash;
        this.owner = (String) CsiFlags.reportUrl.getValue();
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        this.buffer = linkedHashMap;
        linkedHashMap.put("s", "gmob_sdk");
        linkedHashMap.put("v", "3");
        linkedHashMap.put("os", Build.VERSION.RELEASE);
        linkedHashMap.put("api_v", Build.VERSION.SDK);
        AdsServices services = AdsServices.instance;
        DeviceUtil util = services.util;
        linkedHashMap.put("device", DeviceUtil.getDeviceModel());
        // The application context's package name is preferred, so the same value is reported from
        // any Activity context.
        linkedHashMap.put("app", context.getApplicationContext() != null ? context.getApplicationContext().getPackageName() : context.getPackageName());
        linkedHashMap.put("is_lite_sdk", true != DeviceUtil.isLiteSdk(context) ? "0" : "1");
        NetworkInfoSource networkInfoSource = services.networkInfoSource;
        // Network type is fetched on a background executor, and future.get blocks this constructor
        // until the task finishes. Both get calls return the same completed result.
        Future future = AdsExecutors.background.submit(new NetworkInfoTask(networkInfoSource, context, 3));
        try {
            linkedHashMap.put("network_coarse", Integer.toString(((NetworkInfo) future.get()).coarseType));
            linkedHashMap.put("network_fine", Integer.toString(((NetworkInfo) future.get()).fineType));
        } catch (Exception e) {
            services = AdsServices.instance;
            services.errorReporter.report("CsiConfiguration.CsiConfiguration", e);
        }
        String bstarValue = null;
        ErrorReporter errorReporter = services.errorReporter;
        FlagRegistry registry = FlagRegistry.instance;
        FlagValues values = registry.values;
        FlagValues values2 = registry.values;
        // is_bstar is only added when its flag is on, and then is "1" or "0"; no key is written
        // otherwise.
        if (((Boolean) values.get(AdsFlags.reportBstar)).booleanValue()) {
            if (true != DeviceUtil.isBstarDevice(context)) {
                bstarValue = "0";
            } else {
                bstarValue = "1";
            }
            linkedHashMap.put("is_bstar", bstarValue);
        }
        // plugin is only added when both plugin flags are on and the reporter holds a non-empty
        // plugin name.
        if (((Boolean) values2.get(AdsFlags.reportPlugin)).booleanValue() && ((Boolean) values2.get(AdsFlags.pluginInfoEnabled)).booleanValue() && !TextCheck.isNullOrEmpty(errorReporter.pluginName)) {
            linkedHashMap.put("plugin", errorReporter.pluginName);
        }
    }

    /**
     * Sends one removal transaction per registered ListenerTransport, then empties all three maps.
     * Each map is cleared under its own monitor, and the transport map is locked the whole time,
     * so requestLocationUpdates cannot add a key mid-way.
     */
    public void clearListeners() throws RemoteException {
        synchronized ((HashMap) this.buffer) {
            Iterator iterator = ((HashMap) this.buffer).values().iterator();
            while (iterator.hasNext()) {
                IBinder transport = (ListenerTransport) iterator.next();
                if (transport != null) {
                    LocationService service = ((LocationClient) this.owner).getService();
                    int version = ListenerTransport.classVersion;
                    IInterface localInterface = transport.queryLocalInterface("com.google.android.gms.location.ILocationListener");
                    // A listener living in this process is used directly; otherwise a proxy over
                    // the transport binder is written instead.
                    IInterface listener = localInterface instanceof LocationListenerInterface ? (LocationListenerInterface) localInterface
                            : new LocationListenerProxy(transport, "com.google.android.gms.location.ILocationListener", 2);
                    // The parcel layout mirrors the one in requestLocationUpdates: interface
                    // token, a leading 1, a header-wrapped body whose first field is the int 2
                    // here (1 when requesting), and the listener binder as field 3. The body is
                    // sent with the same transaction code 59.
                    Parcel data = Parcel.obtain();
                    data.writeInterfaceToken(service.descriptor);
                    int marker = ParcelCompat.marker;
                    data.writeInt(1);
                    int headerStart = SdkUtil.beginHeader(data, 20293);
                    SdkUtil.writeHeader(data, 1, 4);
                    data.writeInt(2);
                    SdkUtil.writeBinder(data, 3, listener.asBinder());
                    SdkUtil.finishHeader(data, headerStart);
                    service.transact(data, 59);
                }
            }
            ((HashMap) this.buffer).clear();
        }
        synchronized ((HashMap) this.context) {
            for (Object value : ((HashMap) this.context).values()) {
                if (value != null) {
                    throw new ClassCastException();
                }
            }
            ((HashMap) this.context).clear();
        }
        synchronized ((HashMap) this.listeners) {
            for (Object value : ((HashMap) this.listeners).values()) {
                if (value != null) {
                    throw new ClassCastException();
                }
            }
            ((HashMap) this.listeners).clear();
        }
    }

    @Override
    public void onFailure(Throwable th) {
        // Failure routing by kind: 23 only reports, 26 only logs the uri held in listeners, and
        // every other kind (27 in practice) posts a FailureCallbackTask to the dispatcher queue
        // with the request info, id and trace span.
        switch (this.kind) {
            case 23:
                AdsServices.instance.errorReporter.report("OpenGmsgHandler.attributionReportingManager", th);
                return;
            case 26:
                SdkUtil.logWarning("Failed to parse gmsg params for: ".concat(String.valueOf((Uri) this.listeners)));
                return;
            default:
                FailureCallbackTask task = new FailureCallbackTask(this, th, (AdRequestInfo) this.owner, (String) this.buffer, (TraceSpan) this.listeners);
                EventDispatcher dispatcher = (EventDispatcher) this.context;
                dispatcher.queue.post(task);
                return;
        }
    }

    @Override
    public void onSuccess(Object obj) {
        // Success routing: kind 23 receives the resolved url and runs the open action, kind 26
        // hands the parsed params to the dispatcher, and the default posts a SuccessCallbackTask.
        switch (this.kind) {
            case 23: {
                String url = (String) obj;
                FlagRegistry registry = FlagRegistry.instance;
                // The resolved url is also written back into params as "u" when the flag allows,
                // so later browser or intent paths that read params see it.
                if (((Boolean) registry.values.get(AdsFlags.passUrlParam)).booleanValue()) {
                    ((Map) this.owner).put("u", url);
                }
                OpenHandler handler = (OpenHandler) this.context;
                AdContainer container = (AdContainer) this.buffer;
                Map params = (Map) this.owner;
                String action = (String) this.listeners;
                // The container must also be an AdWebView; both views of the same object are used
                // below.
                AdWebView webView = (AdWebView) container;
                ResponseInfo responseInfo = webView.getResponseInfo();
                ResponseMeta responseMeta = webView.getResponseMeta();
                boolean customTabsAvailable = false;
                boolean attributionEnabled;
                String responseId;
                // Attribution needs both response objects; without them responseId is the empty
                // string and attribution is off for every branch below.
                if (responseInfo != null && responseMeta != null) {
                    responseId = responseMeta.responseId;
                    attributionEnabled = responseInfo.isAttributionEnabled();
                } else {
                    responseId = "";
                    attributionEnabled = false;
                }
                boolean reportClick;
                // reportClick starts true and becomes false only when the flag is on and params
                // carry sc equal to "0". Any other sc value, or a missing one, keeps reporting.
                if (((Boolean) registry.values.get(AdsFlags.honorScParam)).booleanValue() && params.containsKey("sc") && ((String) params.get("sc")).equals("0")) {
                    reportClick = false;
                } else {
                    reportClick = true;
                }
                boolean ignoreClick;
                // ignoreClick is true only for ig_cl equal to "true" with its flag on; it is
                // passed with every overlay or browser launch below.
                if (((Boolean) registry.values.get(AdsFlags.honorIgnoreClickParam)).booleanValue() && params.containsKey("ig_cl") && ((String) params.get("ig_cl")).equals("true")) {
                    ignoreClick = true;
                } else {
                    ignoreClick = false;
                }
                // Action names are compared ignoring case, and the first match wins, so "app" goes
                // to the browser only when system_browser is "true". Otherwise it falls to the
                // generic intent branch at the end.
                if ("expand".equalsIgnoreCase(action)) {
                    // Expanding twice is refused with a warning and nothing else happens.
                    if (webView.isExpanded()) {
                        SdkUtil.logWarning("Cannot expand WebView that is already expanded.");
                    } else {
                        handler.setUserClick(false);
                        webView.expand("1".equals(params.get("custom_close")), OpenHandler.getOrientation(params), reportClick);
                    }
                } else if ("webapp".equalsIgnoreCase(action)) {
                    handler.setUserClick(false);
                    boolean allowedOnLockScreen = ((Boolean) registry.values.get(AdsFlags.webAppLockScreen)).booleanValue()
                            && Objects.equals(params.get("is_allowed_for_lock_screen"), "1");
                    // With a resolved url the web app loads it; without one it is built from the
                    // html and baseurl params instead.
                    if (url != null) {
                        boolean customClose = "1".equals(params.get("custom_close"));
                        webView.openWebApp(url, OpenHandler.getOrientation(params), customClose, reportClick, allowedOnLockScreen);
                    } else {
                        webView.openHtmlWebApp("1".equals(params.get("custom_close")), OpenHandler.getOrientation(params), (String) params.get("html"), (String) params.get("baseurl"), reportClick);
                    }
                } else if ("chrome_custom_tab".equalsIgnoreCase(action)) {
                    Context webViewContext = webView.getContext();
                    // Opting out reports failure code 10 but does not return: control falls
                    // through to the system-browser launch below, as it does for code 4.
                    if (((Boolean) registry.values.get(AdsFlags.customTabOptOut)).booleanValue()) {
                        SdkUtil.logDebug("User opt out chrome custom tab.");
                        handler.reportFailure(10);
                    } else {
                        // With the package check on, custom tabs count as available only when a
                        // provider package exists and is not this app itself; otherwise the
                        // CustomTabSupport check decides.
                        if (((Boolean) registry.values.get(AdsFlags.checkCustomTabPackage)).booleanValue()) {
                            String packageName = CustomTabsClient.getPackageName(webViewContext, null);
                            if (packageName != null && !webViewContext.getPackageName().equals(packageName)) {
                                customTabsAvailable = true;
                            }
                        } else {
                            customTabsAvailable = CustomTabSupport.isAvailable(webViewContext);
                        }
                        if (customTabsAvailable) {
                            handler.setUserClick(true);
                            // An empty url ends the action with failure code 7 and no browser
                            // fallback, unlike the other failure codes in this branch.
                            if (TextUtils.isEmpty(url)) {
                                SdkUtil.logWarning("Cannot open browser with null or empty url");
                                handler.reportFailure(7);
                                return;
                            }
                            Uri uri = Uri.parse(url);
                            // Click signals and touch data are merged into the uri before either
                            // attribution or the overlay sees it.
                            Uri clickUri = OpenHandler.finalizeUri(OpenHandler.buildClickUri(webView.getContext(), webView.getClickSignals(), uri, webView.asView(), webView.getHostActivity(), webView.getTouchData()));
                            // A successful attribution-based open ends the action; only if it is
                            // off or returns false does the custom tab path continue.
                            if (attributionEnabled && handler.attributionManager != null && handler.openWithAttribution(container, webView.getContext(), clickUri.toString(), responseId)) {
                                return;
                            }
                            handler.openListener = new CustomTabListener(handler);
                            String clickUrl = clickUri.toString();
                            OpenListener listener = handler.openListener;
                            Bundle bundle = new Bundle();
                            // Optional layout hints: cct_init_h becomes "h" and cct_bp becomes
                            // "cbp". A value that is not an integer is logged and reported, and
                            // only that key is left out.
                            if (((Boolean) registry.values.get(AdsFlags.customTabConfig)).booleanValue()) {
                                if (params.containsKey("cct_init_h")) {
                                    try {
                                        bundle.putInt("h", Integer.parseInt((String) params.get("cct_init_h")));
                                    } catch (NumberFormatException e) {
                                        SdkUtil.logInfo("Invalid cct initial height parameter.", e);
                                        AdsServices.instance.errorReporter.report("OpenGmsgHandler.getChromeCustomTabConfigBundle", e);
                                    }
                                }
                                if (params.containsKey("cct_bp")) {
                                    try {
                                        bundle.putInt("cbp", Integer.parseInt((String) params.get("cct_bp")));
                                    } catch (NumberFormatException e2) {
                                        SdkUtil.logInfo("Invalid cct close button position parameter.", e2);
                                        AdsServices.instance.errorReporter.report("OpenGmsgHandler.getChromeCustomTabConfigBundle", e2);
                                    }
                                }
                            }
                            OpenListenerWrapper wrapper = new OpenListenerWrapper(listener);
                            webView.showOverlay(new OverlayLaunchInfo(null, clickUrl, null, null, null, null, null, null, wrapper, true, bundle), reportClick, ignoreClick, responseId);
                            return;
                        }
                        handler.reportFailure(4);
                    }
                    // Browser fallback after opt-out or unavailable custom tabs; these two params
                    // are set on the shared map before openInBrowser reads it.
                    params.put("use_first_package", "true");
                    params.put("use_running_process", "true");
                    handler.openInBrowser(container, params, attributionEnabled, responseId, reportClick, ignoreClick);
                } else if ("app".equalsIgnoreCase(action) && "true".equalsIgnoreCase((String) params.get("system_browser"))) {
                    handler.openInBrowser(container, params, attributionEnabled, responseId, reportClick, ignoreClick);
                } else if ("open_app".equalsIgnoreCase(action)) {
                    // open_app does nothing at all when its flag is off. When on, a missing p
                    // param or a missing launch intent only logs or silently skips.
                    if (((Boolean) registry.values.get(AdsFlags.openAppEnabled)).booleanValue()) {
                        handler.setUserClick(true);
                        String packageName = (String) params.get("p");
                        if (packageName == null) {
                            SdkUtil.logWarning("Package name missing from open app action.");
                        } else if (!attributionEnabled || handler.attributionManager == null || !handler.openWithAttribution(container, webView.getContext(), packageName, responseId)) {
                            PackageManager packageManager = webView.getContext().getPackageManager();
                            if (packageManager == null) {
                                SdkUtil.logWarning("Cannot get package manager from open app action.");
                            } else {
                                Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(packageName);
                                if (launchIntentForPackage != null) {
                                    OpenListener listener = handler.openListener;
                                    webView.showOverlay(new OverlayLaunchInfo(launchIntentForPackage, listener), reportClick, ignoreClick, responseId);
                                }
                            }
                        }
                    }
                } else {
                    handler.setUserClick(true);
                    String intentUrl = (String) params.get("intent_url");
                    Intent intent = null;
                    // The parsed intent gets the browsable category and loses its explicit
                    // component, selector and all URI-grant flags. It can then only resolve as a
                    // browsable implicit intent that carries no permission grants. A parse error
                    // leaves intent null, and the url path below is used.
                    if (!TextUtils.isEmpty(intentUrl)) {
                        try {
                            intent = Intent.parseUri(intentUrl, 0);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                        } catch (URISyntaxException e3) {
                            SdkUtil.logError("Error parsing the url: ".concat(String.valueOf(intentUrl)), e3);
                        }
                    }
                    // Only a non-empty data uri is rewritten with click signals; the type is kept
                    // only when the keepIntentType flag is on, because setData alone clears it.
                    if (intent != null && intent.getData() != null) {
                        Uri data = intent.getData();
                        if (!Uri.EMPTY.equals(data)) {
                            Uri clickUri = OpenHandler.finalizeUri(OpenHandler.buildClickUri(webView.getContext(), webView.getClickSignals(), data, webView.asView(), webView.getHostActivity(), webView.getTouchData()));
                            if (!TextUtils.isEmpty(intent.getType())) {
                                if (((Boolean) FlagRegistry.instance.values.get(AdsFlags.keepIntentType)).booleanValue()) {
                                    intent.setDataAndType(clickUri, intent.getType());
                                } else {
                                    intent.setData(clickUri);
                                }
                            } else {
                                intent.setData(clickUri);
                            }
                        }
                    }
                    FlagRegistry asyncRegistry = FlagRegistry.instance;
                    // Async mode needs its flag, the exact action "intent_async", and an event_id
                    // param; all three must hold.
                    boolean isAsync = ((Boolean) asyncRegistry.values.get(AdsFlags.asyncIntentEnabled)).booleanValue()
                            && "intent_async".equalsIgnoreCase(action) && params.containsKey("event_id");
                    if (((Boolean) asyncRegistry.values.get(AdsFlags.clickDelayEnabled)).booleanValue()) {
                        ClickDelayTracker tracker = handler.clickTracker;
                        if (tracker != null) {
                            int delayMs;
                            boolean schedule = false;
                            // delayMs is read under the lock, but scheduling happens after the
                            // lock is released; scheduled stays true, so later clicks neither
                            // record nor schedule again.
                            synchronized (tracker.lock) {
                                delayMs = tracker.config.clickDelayMs;
                                // Only the first click is recorded and scheduled.
                                if (delayMs > 0 && !tracker.scheduled) {
                                    CsiReporter reporter = tracker.reporter;
                                    long currentTimeMillis = System.currentTimeMillis();
                                    reporter.ensureInitialized();
                                    ((Measurement) reporter.measurement).recordClickTime(currentTimeMillis);
                                    tracker.scheduled = true;
                                    schedule = true;
                                }
                            }
                            if (schedule) {
                                tracker.scheduler.schedule(new TrackerTask(tracker, 14), delayMs, TimeUnit.MILLISECONDS);
                            }
                        }
                    }
                    HashMap hashMap = new HashMap();
                    // In async mode the AsyncIntentListener takes over result reporting with the
                    // original reportClick, so the launch itself is told not to report the click.
                    if (isAsync) {
                        handler.openListener = new AsyncIntentListener(handler, reportClick, container, hashMap, params);
                        reportClick = false;
                    }
                    if (intent != null) {
                        // An attribution open counts as success: in async mode the event_id is
                        // reported as TRUE through openIntentAsync right away, since no overlay
                        // listener will fire.
                        if (attributionEnabled && handler.attributionManager != null && intent.getData() != null && handler.openWithAttribution(container, webView.getContext(), intent.getData().toString(), responseId)) {
                            if (isAsync) {
                                hashMap.put((String) params.get("event_id"), Boolean.TRUE);
                                ((EventSink) container).dispatchEvent("openIntentAsync", hashMap);
                            }
                        } else {
                            OpenListener listener = handler.openListener;
                            webView.showOverlay(new OverlayLaunchInfo(intent, listener), reportClick, ignoreClick, responseId);
                        }
                    } else {
                        // Without an intent, the plain url is rewritten with click signals when
                        // non-empty, and the launch is described by the i, m, p, c, f and e params
                        // instead.
                        if (!TextUtils.isEmpty(url)) {
                            Uri uri = Uri.parse(url);
                            url = OpenHandler.finalizeUri(OpenHandler.buildClickUri(webView.getContext(), webView.getClickSignals(), uri, webView.asView(), webView.getHostActivity(), webView.getTouchData())).toString();
                        }
                        if (attributionEnabled && handler.attributionManager != null && handler.openWithAttribution(container, webView.getContext(), url, responseId)) {
                            if (isAsync) {
                                hashMap.put((String) params.get("event_id"), Boolean.TRUE);
                                ((EventSink) container).dispatchEvent("openIntentAsync", hashMap);
                            }
                        } else {
                            String intentAction = (String) params.get("i");
                            String mimeType = (String) params.get("m");
                            String packageName = (String) params.get("p");
                            String className = (String) params.get("c");
                            String flags = (String) params.get("f");
                            String extras = (String) params.get("e");
                            OpenListener listener = handler.openListener;
                            webView.showOverlay(new OverlayLaunchInfo(intentAction, url, mimeType, packageName, className, flags, extras, listener), reportClick, ignoreClick, responseId);
                        }
                    }
                }
                return;
            }
            case 26: {
                // Kind 26: the parsed params, the list held in owner and the message name held in
                // buffer are passed to the dispatcher together.
                Map params = (Map) obj;
                List list = (List) this.owner;
                String messageName = (String) this.buffer;
                ((GmsgDispatcher) this.context).dispatch(params, list, messageName);
                return;
            }
            default: {
                // The request id in buffer is not used on success; only request info, the result
                // string and the span travel in the task.
                AdRequestInfo requestInfo = (AdRequestInfo) this.owner;
                String result = (String) obj;
                TraceSpan span = (TraceSpan) this.listeners;
                SuccessCallbackTask task = new SuccessCallbackTask(requestInfo, result, span, 9);
                ((EventDispatcher) this.context).queue.post(task);
                return;
            }
        }
    }

    @Override
    public void parse(byte[] bytes, int offset, int length, CueConsumer output) {
        ByteReader reader = (ByteReader) this.owner;
        // Limits the reader to offset plus length and starts at offset, so only this window is
        // parsed even when the array is larger.
        reader.resetData(offset + length, bytes);
        reader.setPosition(offset);
        Inflater inflater = (Inflater) this.context;
        // The Inflater is created on first use and kept in context, so later samples reuse it.
        if (inflater == null) {
            inflater = new Inflater();
            this.context = inflater;
        }
        ByteReader inflated = (ByteReader) this.buffer;
        // When maybeInflate returns true, the reader is swapped onto the inflated bytes and
        // parsing continues over them instead of the original window.
        if (PgsUtil.maybeInflate(reader, inflated, inflater)) {
            byte[] inflatedData = inflated.data;
            reader.resetData(inflated.limit, inflatedData);
        }
        BitmapCueAssembler assembler = (BitmapCueAssembler) this.listeners;
        ByteReader bitmapData = assembler.bitmapData;
        // Clears any half-built cue left by a previous sample so its fragments cannot combine with
        // this one.
        assembler.planeWidth = 0;
        assembler.planeHeight = 0;
        assembler.bitmapX = 0;
        assembler.bitmapY = 0;
        assembler.bitmapWidth = 0;
        assembler.bitmapHeight = 0;
        bitmapData.resetWithLimit(0);
        assembler.colorsSet = false;
        int[] colors = assembler.colors;
        ArrayList cues = new ArrayList();
        // Three bytes are the smallest section header: one type byte and a two-byte length.
        while (reader.bytesLeft() >= 3) {
            int limit = reader.limit;
            int sectionType = reader.readUnsignedByte();
            int sectionLength = reader.readUnsignedShort();
            int nextSectionPosition = reader.position + sectionLength;
            SubtitleCue cue;
            // A section claiming more bytes than remain stops parsing: the position jumps to the
            // limit, so the loop ends.
            if (nextSectionPosition > limit) {
                reader.setPosition(limit);
                cue = null;
            } else {
                if (sectionType != 128) {
                    switch (sectionType) {
                        case 20:
                            // Palette: each entry is index, Y, Cr, Cb, alpha.
                            if (sectionLength % 5 == 2) {
                                reader.skip(2);
                                // Indices missing from this palette read as 0, which is fully
                                // transparent ARGB.
                                Arrays.fill(colors, 0);
                                int entryCount = sectionLength / 5;
                                for (int entry = 0; entry < entryCount; entry++) {
                                    int index = reader.readUnsignedByte();
                                    int luma = reader.readUnsignedByte();
                                    int cr = reader.readUnsignedByte();
                                    int cb = reader.readUnsignedByte();
                                    int alpha = reader.readUnsignedByte();
                                    double y = luma;
                                    String tag = PgsUtil.tag;
                                    double crOffset = cr - 128;
                                    // YCrCb to ARGB, each channel clamped to 0..255 and alpha
                                    // placed in the top byte. Example: Y=128, Cr=128, Cb=128,
                                    // alpha=255 gives zero offsets, R=G=B=128, so 0xFF808080.
                                    int red = Math.max(0, Math.min((int) (1.402 * crOffset + y), 255)) << 16;
                                    double cbOffset = cb - 128;
                                    colors[index] = Math.max(0, Math.min((int) (y - 0.34414 * cbOffset - crOffset * 0.71414), 255)) << 8
                                            | (alpha << 24 | red) | Math.max(0, Math.min((int) (y + 1.772 * cbOffset), 255));
                                }
                                assembler.colorsSet = true;
                            }
                            cue = null;
                            break;
                        case 21: {
                            // Four bytes are the minimum: three skipped bytes and the flag byte
                            // whose high bit marks the first fragment of a bitmap.
                            if (sectionLength < 4) {
                                cue = null;
                                break;
                            }
                            reader.skip(3);
                            int firstFragment = 0x80 & reader.readUnsignedByte();
                            int remaining = sectionLength - 4;
                            if (firstFragment != 0) {
                                // A first fragment also carries a three-byte total length and
                                // two-byte width and height, hence 7 more bytes and remaining =
                                // length - 11.
                                if (remaining < 7) {
                                    cue = null;
                                    break;
                                }
                                int totalLength = reader.readUnsignedInt24();
                                if (totalLength < 4) {
                                    cue = null;
                                    break;
                                }
                                assembler.bitmapWidth = reader.readUnsignedShort();
                                assembler.bitmapHeight = reader.readUnsignedShort();
                                // The total counts the 4 width and height bytes, so the pixel
                                // buffer is sized to the rest. Example: total 104 gives a buffer
                                // of 100 bytes.
                                totalLength -= 4;
                                bitmapData.resetWithLimit(totalLength);
                                remaining = sectionLength - 11;
                            }
                            int position = bitmapData.position;
                            int bitmapLimit = bitmapData.limit;
                            // Appends up to the space left in the pixel buffer; bytes beyond it in
                            // the section are ignored, and later fragments continue at the stored
                            // position.
                            if (position < bitmapLimit && remaining > 0) {
                                int min = Math.min(remaining, bitmapLimit - position);
                                reader.readBytes(position, min, bitmapData.data);
                                bitmapData.setPosition(position + min);
                            }
                            cue = null;
                            break;
                        }
                        case 22:
                            // Needs 19 bytes: plane width and height, 11 skipped bytes, then the
                            // bitmap's x and y.
                            if (sectionLength < 19) {
                                cue = null;
                                break;
                            }
                            assembler.planeWidth = reader.readUnsignedShort();
                            assembler.planeHeight = reader.readUnsignedShort();
                            reader.skip(11);
                            assembler.bitmapX = reader.readUnsignedShort();
                            assembler.bitmapY = reader.readUnsignedShort();
                            cue = null;
                            break;
                        default:
                            cue = null;
                            break;
                    }
                } else {
                    int bitmapLimit;
                    // A cue is built only when plane and bitmap sizes are non-zero, every pixel
                    // byte has arrived (position equals limit), and a palette was seen. Otherwise
                    // this end section yields no cue.
                    if (assembler.planeWidth != 0 && assembler.planeHeight != 0 && assembler.bitmapWidth != 0 && assembler.bitmapHeight != 0
                            && (bitmapLimit = bitmapData.limit) != 0 && bitmapData.position == bitmapLimit && assembler.colorsSet) {
                        bitmapData.setPosition(0);
                        int pixelCount = assembler.bitmapWidth * assembler.bitmapHeight;
                        int[] pixels = new int[pixelCount];
                        int pixel = 0;
                        // Run-length decoding of palette indices.
                        while (pixel < pixelCount) {
                            int colorIndex = bitmapData.readUnsignedByte();
                            if (colorIndex != 0) {
                                pixels[pixel] = colors[colorIndex];
                                pixel++;
                                continue;
                            }
                            int switchBits = bitmapData.readUnsignedByte();
                            if (switchBits != 0) {
                                int runLength = switchBits & 0x3f;
                                if ((switchBits & 0x40) != 0) {
                                    runLength = runLength << 8 | bitmapData.readUnsignedByte();
                                }
                                int color = (switchBits & 0x80) == 0 ? colors[0] : colors[bitmapData.readUnsignedByte()];
                                int runEnd = pixel + runLength;
                                Arrays.fill(pixels, pixel, runEnd, color);
                                pixel = runEnd;
                            }
                        }
                        Bitmap bitmap = Bitmap.createBitmap(pixels, assembler.bitmapWidth, assembler.bitmapHeight, Bitmap.Config.ARGB_8888);
                        float bitmapX = assembler.bitmapX;
                        float planeWidth = assembler.planeWidth;
                        float bitmapY = assembler.bitmapY;
                        float planeHeight = assembler.planeHeight;
                        // Position and size are fractions of the plane. Example: x 480 on a plane
                        // width of 1920 gives a position of 0.25, and width 960 gives a size of
                        // 0.5.
                        float widthFraction = assembler.bitmapWidth / planeWidth;
                        float heightFraction = assembler.bitmapHeight / planeHeight;
                        cue = new SubtitleCue(null, null, null, bitmap, bitmapY / planeHeight, 0, 0, bitmapX / planeWidth, 0, Integer.MIN_VALUE,
                                -3.4028235E38F, widthFraction, heightFraction, Integer.MIN_VALUE, 0.0F, 0);
                    } else {
                        cue = null;
                    }
                    // Reset runs whether or not a cue was built, so each end section starts a
                    // fresh cue.
                    assembler.planeWidth = 0;
                    assembler.planeHeight = 0;
                    assembler.bitmapX = 0;
                    assembler.bitmapY = 0;
                    assembler.bitmapWidth = 0;
                    assembler.bitmapHeight = 0;
                    bitmapData.resetWithLimit(0);
                    assembler.colorsSet = false;
                }
                // Moving to the header's end makes each section's length authoritative, even when
                // a handler read fewer bytes or bailed out early.
                reader.setPosition(nextSectionPosition);
            }
            if (cue != null) {
                cues.add(cue);
            }
        }
        // All cues from this sample are emitted together, including an empty list when no end
        // section produced one.
        output.accept(new TimedCues(cues, -9223372036854775807L, -9223372036854775807L));
    }

    @Override
    public void visitEnumElement(ClassIdentifier classId, Identifier entryName) {
        // Enum values inside an array argument are added to the same list as the other element
        // kinds, in visit order.
        ArrayList eventList = (ArrayList) this.buffer;
        eventList.add(new EnumConstant(classId, entryName));
    }

    @Override
    public void visitEnumArgument(Identifier name, ClassIdentifier classId, Identifier entryName) {
        ((ArgumentsCollector) this.owner).visitEnumArgument(name, classId, entryName);
    }

    @Override
    public void visitEnd() {
        // Ends one visitor: kind 0 records a member's annotations, kind 1 passes a nested
        // annotation up to its parent array, and any other kind (2) finishes an array argument.
        switch (this.kind) {
            case 0: {
                ArrayList elements = (ArrayList) this.buffer;
                // An empty list is not stored, so members without annotations leave no entry in
                // the map.
                if (!elements.isEmpty()) {
                    HashMap hashMap = (HashMap) ((MemberAnnotationCollector) this.listeners).memberAnnotations;
                    MemberSignature signature = (MemberSignature) this.owner;
                    hashMap.put(signature, elements);
                }
                return;
            }
            case 1: {
                ((ArgumentsCollector) this.listeners).visitEnd();
                TaggedTaskHolder parent = (TaggedTaskHolder) this.context;
                ArrayList elements2 = (ArrayList) this.buffer;
                // ListUtils.single takes the one annotation in the list; the result is appended to
                // the parent's element list like any other array element.
                AnnotationConstant constant = new AnnotationConstant((AnnotationInstance) ListUtils.single(elements2));
                List<Object> parentElements = (ArrayList) parent.buffer;
                parentElements.add(constant);
                return;
            }
            default: {
                ArgumentsCollector collector = (ArgumentsCollector) this.context;
                Identifier name = (Identifier) this.listeners;
                ArrayList arrayList = (ArrayList) this.buffer;
                // The argument name is looked up among the annotation class's parameters; when
                // found, the compacted list becomes an array constant typed by that parameter.
                AnnotationParameter parameter = AnnotationParameters.findByName(name, (ClassModel) collector.annotationClass);
                if (parameter != null) {
                    HashMap hashMap = (HashMap) collector.arguments;
                    List list = CollectionUtil.compact(arrayList);
                    TypeRef type = ((TypedValueDescriptor) parameter).getType();
                    hashMap.put(name, new TypedArrayConstant(list, type));
                    return;
                } else if (((AnnotationLoader) collector.loader).isRepeatableContainer((ClassIdentifier) collector.annotationClassId) && Equality.areEqual(name.asString(), "value")) {
                    ArrayList constants = new ArrayList();
                    for (Object obj : arrayList) {
                        if (obj instanceof AnnotationConstant) {
                            constants.add(obj);
                        }
                    }
                    List<Object> results = (List) collector.result;
                    Iterator iterator = constants.iterator();
                    while (iterator.hasNext()) {
                        results.add((AnnotationInstance) ((AnnotationConstant) iterator.next()).value);
                    }
                    return;
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public AnnotationArrayVisitor visitArrayArgument(Identifier name) {
        // Array arguments are also delegated, so the collector decides what visitor handles the
        // elements.
        return ((ArgumentsCollector) this.owner).visitArrayArgument(name);
    }

    @Override
    public void visitArgument(Identifier name, Object value) {
        ((ArgumentsCollector) this.owner).visitArgument(name, value);
    }

    @Override
    public AnnotationArgumentVisitor visitAnnotationArgument(ClassIdentifier classId, Identifier name) {
        return ((ArgumentsCollector) this.owner).visitAnnotationArgument(classId, name);
    }

    @Override
    public Object get() {
        // Provider kinds: 9 assembles a PersistentStore from four providers, reading the clock
        // source from a holder's value; any other kind builds a kind-17 holder from an executor,
        // repository, dispatcher and guard.
        switch (this.kind) {
            case 9: {
                ClockSource clockSource = (ClockSource) ((ValueHolder) this.owner).value;
                EventClock eventClock = (EventClock) ((ValueProvider) this.buffer).get();
                return new PersistentStore(clockSource, eventClock, (SchemaHelper) ((ValueProvider) this.listeners).get(), (StoreConfig) ((ValueProvider) this.context).get());
            }
            default: {
                Executor executor = (Executor) ((InstanceProvider) this.owner).get();
                EventRepository repository = (EventRepository) ((InstanceProvider) this.buffer).get();
                WorkDispatcher dispatcher = (WorkDispatcher) ((LazyProvider) this.listeners).get();
                SyncGuard guard = (SyncGuard) ((InstanceProvider) this.context).get();
                return new TaggedTaskHolder(executor, repository, dispatcher, guard, 17);
            }
        }
    }

    @Override
    public void visitClassLiteralArgument(Identifier name, ClassLiteral classLiteral) {
        ((ArgumentsCollector) this.owner).visitClassLiteralArgument(name, classLiteral);
    }

    @Override
    public void visitElement(Object obj) {
        // Kind 2: the raw value is converted through the loader's module context; anything that
        // cannot be converted becomes an ErrorConstant naming the argument, so the list keeps one
        // entry per element.
        ArrayList liErrs = (ArrayList) this.buffer;
        AnnotationLoader jep = (AnnotationLoader) this.owner;
        Identifier arg = (Identifier) this.listeners;
        ConstantValue c = ConstantFactory.createConstant(obj, (ModuleContext) jep.module);
        if (c == null) {
            String str = "Unsupported annotation argument: " + arg;
            c = new ErrorConstant(str);
        }
        liErrs.add(c);
    }

    public TaggedTaskHolder(Object owner, Object buffer, Object listeners, Object context, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.buffer = buffer;
        this.listeners = listeners;
        this.context = context;
    }

    /**
     * Creates the engine once under the buffer monitor and returns the cached one after that. The
     * url depends only on the region check, and later context or settings arguments are ignored
     * once cached.
     */
    public JsEngine getEngine(Context context, VersionInfo versionInfoParcel, EngineSettings settings) {
        JsEngine tag;
        synchronized (this.buffer) {
            tag = (JsEngine) this.context;
            if (tag == null) {
                // The application context is stored in the engine when available, so the cached
                // instance does not hold a short-lived context.
                Context applicationContext = context.getApplicationContext();
                if (applicationContext == null) {
                    applicationContext = context;
                }
                String enginePath = isRussianRegion(context)
                        ? (String) FlagRegistry.instance.values.get(AdsFlags.ruEngineUrl)
                        : (String) EngineUrlFlags.defaultUrl.getValue();
                tag = new JsEngine(applicationContext, versionInfoParcel, enginePath, settings);
                this.context = tag;
            }
        }
        return tag;
    }

    /**
     * Separate cache from getEngine with its own lock and slot. The url is chosen in priority
     * order: region flag, then the alternative engine flag, then the default engine url.
     */
    public JsEngine getEngineForUrl(Context context, VersionInfo versionInfoParcel, EngineSettings settings) {
        String str2;
        synchronized (this.owner) {
            JsEngine engine = (JsEngine) this.listeners;
            if (engine == null) {
                if (isRussianRegion(context)) {
                    str2 = (String) FlagRegistry.instance.values.get(AdsFlags.ruEngineUrl);
                } else if (((Boolean) EngineFlags.useAltEngine.getValue()).booleanValue()) {
                    str2 = (String) FlagRegistry.instance.values.get(AdsFlags.altEngineUrl);
                } else {
                    str2 = (String) FlagRegistry.instance.values.get(AdsFlags.engineUrl);
                }
                engine = new JsEngine(context.getApplicationContext() != null ? context.getApplicationContext() : context, versionInfoParcel, str2, settings);
                this.listeners = engine;
            }
            return engine;
        }
    }

    /**
     * Kind 1: the collector is kept both as owner for the forwarded callbacks and as listeners for
     * visitEnd, and the parent receives the finished annotation.
     */
    public TaggedTaskHolder(ArgumentsCollector collector, TaggedTaskHolder parent, ArrayList elements) {
        this.kind = 1;
        this.listeners = collector;
        this.context = parent;
        this.buffer = elements;
        this.owner = collector;
    }

    @Override
    public void call(Object obj) {
        // Runs when the engine promise resolves. The pending call is registered under a fresh UUID
        // before the script is invoked, so a reply carrying that id can find its future and lease.
        EngineHandle handle = (EngineHandle) obj;
        SdkUtil.logDebug("callJs > getEngine: Promise fulfilled");
        Object arguments = this.buffer;
        ResultFuture resultFuture = (ResultFuture) this.listeners;
        JsFunctionCall functionCall = (JsFunctionCall) this.context;
        EngineLease lease = (EngineLease) this.owner;
        try {
            DeviceUtil util = AdsServices.instance.util;
            String uuid = UUID.randomUUID().toString();
            JsCallbacks.registry.register(uuid, new PendingJsCall(functionCall, lease, resultFuture));
            JSONObject jSONObject = new JSONObject();
            // The script receives one JSON string with the call id and the serialized arguments.
            jSONObject.put("id", uuid);
            jSONObject.put("args", ((ArgumentSerializer) functionCall.serializer).serialize(arguments));
            String functionName = (String) functionCall.functionName;
            JsEngineImpl engine = (JsEngineImpl) handle;
            engine.invokeJavascript(functionName, jSONObject.toString());
        } catch (Exception e) {
            try {
                resultFuture.fail(e);
                SdkUtil.logError("Unable to invokeJavascript", e);
            } finally {
                lease.release();
            }
        }
    }

    /**
     * Kind 12: the class id and type parameter counts are wrapped in one request and passed to the
     * memoized function created in the constructor.
     */
    public ClassModel invoke(ClassIdentifier storage, List typeParameterCounts) {
        return (ClassModel) ((MemoizedFunction) this.context).invoke(new ClassRequest(storage, typeParameterCounts));
    }

    @Override
    public AnnotationArgumentVisitor visitAnnotationElement(ClassIdentifier receiver) {
        // Each nested annotation gets a fresh list and collector; the kind-1 holder links them to
        // this holder so visitEnd can append the result here.
        ArrayList arrayList = new ArrayList();
        ArgumentsCollector bodyVisitor = ((AnnotationLoader) this.owner).createArgumentsCollector(receiver, ElementSource.none, arrayList);
        return new TaggedTaskHolder(bodyVisitor, this, arrayList);
    }

    /**
     * Walks the owner chain, comparing each holder's buffer key. It returns true at the first
     * equal key and false once a holder has no owner. Example: chain A to B to null, with the key
     * equal to B's, gives true after two steps.
     */
    public boolean matchesChain(ChainKey key) {
        ChainKey localKey = (ChainKey) this.buffer;
        if (localKey.equals(key)) {
            return true;
        }
        TaggedTaskHolder b2 = (TaggedTaskHolder) this.owner;
        return b2 != null ? b2.matchesChain(key) : false;
    }

    @Override
    public ClassDataBundle findClassData(ClassIdentifier arg) {
        // Kind 13: unknown class ids return null; known ones are bundled with the name table,
        // version info and the source found for that id.
        ClassMessage priority = (ClassMessage) ((LinkedHashMap) this.context).get(arg);
        if (priority == null) {
            return null;
        }
        NameTable descriptor = (NameTable) this.owner;
        MetadataVersionInfo callable = (MetadataVersionInfo) this.buffer;
        ElementSource source = (ElementSource) ((SourceLookup) this.listeners).invoke(arg);
        return new ClassDataBundle(descriptor, priority, callable, source);
    }

    public TaggedTaskHolder(PackageMessage functionTable, NameTable i18n, MetadataVersionInfo tempFile, SourceLookup argc) {
        this.kind = 13;
        this.owner = i18n;
        this.buffer = tempFile;
        this.listeners = argc;

        // Indexes the package's classes by class id, resolved through the name table, keeping
        // proto order. A later class with the same id replaces an earlier one.
        List methods = functionTable.classes;
        Iterable iterable = (Iterable) methods;
        int capacity = MapSizing.capacityFor(iterable, 10, 16);
        Map addresses = new LinkedHashMap(capacity);
        for (Object method : iterable) {
            ClassMessage message = (ClassMessage) method;
            addresses.put(ProtoNames.classIdOf((NameTable) this.owner, message.fqNameIndex), method);
        }
        this.context = addresses;
    }

    /**
     * Called when a request for a key completes. It removes that key's wait list, and with waiters
     * present it sends the first one to the network and keeps the rest parked. Example: A in
     * flight and B, C waiting; finishing A sends B and leaves [C]; finishing B sends C and leaves
     * []; finishing C removes the key.
     */
    public synchronized void onRequestFinished(NetworkRequest request) {
        HashMap<String, List<NetworkRequest>> waitingRequests = (HashMap<String, List<NetworkRequest>>) this.owner;
        String cacheKey = request.getCacheKey();
        List waitingList = (List) waitingRequests.remove(cacheKey);
        if (waitingList == null || waitingList.isEmpty()) {
            return;
        }
        if (RequestLog.enabled) {
            RequestLog.verbose("%d waiting requests for cacheKey=%s; resend to network",
                    waitingList.size(), cacheKey);
        }
        NetworkRequest nextInLine = (NetworkRequest) waitingList.remove(0);
        // The remaining list is put back so the key still counts as in flight while the promoted
        // request runs.
        waitingRequests.put(cacheKey, waitingList);
        // The promoted request reports back here, which chains the next waiter when it finishes.
        synchronized (nextInLine.lock) {
            nextInLine.finishedListener = this;
        }
        try {
            ((BlockingQueue) this.listeners).put(nextInLine);
        } catch (InterruptedException ex) {
            RequestLog.error("Couldn't add request to queue. %s", ex.toString());
            Thread.currentThread().interrupt();

            CacheDispatchThread dispatcher = (CacheDispatchThread) this.buffer;
            dispatcher.quit = true;
            dispatcher.interrupt();
        }
    }

    /**
     * Returns false for the first request of a key, marking it in flight with a null placeholder
     * so the caller sends it. Later ones return true and are parked in order until
     * onRequestFinished promotes them.
     */
    public boolean holdIfInFlight(NetworkRequest request) {
        synchronized (this) {
            HashMap<String, List<NetworkRequest>> waitingRequests = (HashMap<String, List<NetworkRequest>>) this.owner;
            String cacheKey = request.getCacheKey();
            if (!waitingRequests.containsKey(cacheKey)) {
                waitingRequests.put(cacheKey, null);
                synchronized (request.lock) {
                    request.finishedListener = this;
                }
                if (RequestLog.enabled) {
                    RequestLog.debug("new request, sending to network %s", cacheKey);
                }
                return false;
            } else {
                List<NetworkRequest> stagedRequests = (List) waitingRequests.get(cacheKey);
                // The null placeholder means no waiters yet, so the first waiter creates the list.
                if (stagedRequests == null) {
                    stagedRequests = new ArrayList<>();
                }
                request.addMarker("waiting-for-response");
                stagedRequests.add(request);
                waitingRequests.put(cacheKey, stagedRequests);
                if (RequestLog.enabled) {
                    RequestLog.debug("Request for cacheKey=%s is in flight, putting on hold.", cacheKey);
                }
                return true;
            }
        }
    }

    public TaggedTaskHolder(CacheDispatchThread dispatcher, PriorityBlockingQueue queue, ResponseCache cache) {
        this.kind = 20;
        // Kind 20: the map from cache key to parked requests is the only state shared by
        // holdIfInFlight and onRequestFinished, and both hold this object's lock while touching
        // it.
        this.owner = new HashMap<String, List<NetworkRequest>>();
        this.context = cache;
        this.buffer = dispatcher;
        this.listeners = queue;
    }

    public TaggedTaskHolder(
            LocationClient locationClient) {
        this.kind = 21;
        // Kind 21: buffer maps listener keys to transports; clearListeners empties all three maps.
        this.buffer = new HashMap();
        this.listeners = new HashMap();
        this.context = new HashMap();
        this.owner = locationClient;
    }

    public void requestLocationUpdates(LocationRequest request, ListenerHolder callback, CallbackBinder pending) throws RemoteException {
        ((ConnectionChecker) ((LocationClient) this.owner).connectionChecker).checkConnected();
        ListenerTransport listenerTransport;
        ListenerKey listenerKey = callback.key;
        // A callback without a key registers nothing and sends no request.
        if (listenerKey == null) {
            listenerTransport = null;
        } else {
            // One transport per key: a repeat request reuses the existing transport, so
            // clearListeners later sends one removal per key.
            synchronized ((HashMap) this.buffer) {
                listenerTransport = (ListenerTransport) ((HashMap) this.buffer).get(listenerKey);
                if (listenerTransport == null) {
                    listenerTransport = new ListenerTransport(callback);
                }
                ((HashMap) this.buffer).put(listenerKey, listenerTransport);
            }
        }
        if (listenerTransport == null) return;

        LocationService service = ((LocationClient) this.owner).getService();
        // The caller's LocationRequest is wrapped with empty client list, cleared flags and
        // Long.MAX_VALUE for the final value.
        LocationRequestWrapper request2 = new LocationRequestWrapper(request, LocationRequestWrapper.emptyClients, null,
                false, false, false, null, false,
                false, null, Long.MAX_VALUE);
        int version = ListenerTransport.classVersion;

        IInterface listener = listenerTransport
                .queryLocalInterface("com.google.android.gms.location.ILocationListener");
        IInterface listener2 = (listener instanceof LocationListenerInterface) ? (LocationListenerInterface) listener
                : new LocationListenerProxy(listenerTransport, "com.google.android.gms.location.ILocationListener", 2);
        // The pending callback is used directly when it lives in this process, otherwise through a
        // FusedCallbackProxy.
        IInterface callback2 =
                pending.queryLocalInterface(
                        "com.google.android.gms.location.internal.IFusedLocationProviderCallback");
        IInterface callback3 = (callback2 instanceof FusedCallbackInterface) ? (FusedCallbackInterface) callback2
                : new FusedCallbackProxy(pending);
        // Same framing as the removal in clearListeners, but the body starts with 1 and adds the
        // wrapped request as field 2 and the callback binder as field 6.
        Parcel _data = Parcel.obtain();
        _data.writeInterfaceToken(service.descriptor);
        int marker = ParcelCompat.marker;
        _data.writeInt(1);
        int headerStart = SdkUtil.beginHeader(_data, 20293);
        SdkUtil.writeHeader(_data, 1, 4);
        _data.writeInt(1);
        SdkUtil.writeParcelable(_data, 2, request2, 0);
        SdkUtil.writeBinder(_data, 3, listener2.asBinder());
        SdkUtil.writeBinder(_data, 6, callback3.asBinder());
        SdkUtil.finishHeader(_data, headerStart);
        service.transact(_data, 59);
    }

    public Object getOrCreate(EntryFactory factory, String key) {
        // computeIfAbsent on the concurrent map runs the loader at most once per absent key, and
        // concurrent callers for the same key get the same stored value.
        return ((ConcurrentHashMap) this.owner).computeIfAbsent(key, new CachedEntryLoader(this, factory, 0));
    }

    /**
     * Logs at most what the current limiter allows. Before throttling, the normal limiter in
     * listeners is used; the first refusal flips throttled once, announces the reduced rate and
     * still logs that message. After that only the reduced limiter in context is consulted.
     */
    public void log(Level level, String message, Throwable e) {
        RateLimiter reducedLimiter = (RateLimiter) this.context;
        AtomicBoolean throttled = (AtomicBoolean) this.buffer;
        Logger logger = (Logger) this.owner;
        if (logger.isLoggable(level)) {
            if (throttled.get()) {
                if (reducedLimiter.tryAcquire()) {
                    if (e != null) {
                        logger.log(level, message, e);
                        return;
                    }
                    logger.log(level, message);
                    return;
                }
            } else {
                if (((RateLimiter) this.listeners).tryAcquire()) {
                    if (e != null) {
                        logger.log(level, message, e);
                        return;
                    }
                    logger.log(level, message);
                    return;
                }
                // First time the normal limit is exceeded: switch to the reduced rate.
                if (throttled.compareAndSet(false, true)) {
                    // A permit is taken from the reduced limiter now, so the notice and the
                    // message logged with it count against the new rate.
                    reducedLimiter.tryAcquire();
                    Object[] args = new Object[2];
                    String unitName = TimeUnit.MINUTES.toString();
                    Locale locale = Locale.ROOT;
                    String unit = unitName.toLowerCase(locale);
                    args[0] = 1.0;
                    // The notice names one per one minute; it is built in the root locale so the
                    // number format does not vary by device locale.
                    args[1] = TextFormat.formatCount(1, 0, unit);
                    logger.log(level,
                            String.format(locale,
                            "Too many log messages detected. Will only log %.0f time(s) per %s from now on.", args));
                    if (e != null) {
                        logger.log(level, message, e);
                        return;
                    }
                    logger.log(level, message);
                }
            }
        }
    }

    /**
     * Drops pooled bitmaps until the two queues together hold fewer than 120, taking from owner
     * first and only then from listeners. Example: 80 in owner and 50 in listeners leaves 69 and
     * 50 after 11 polls.
     */
    public void trimPool() {
        synchronized (this.context) {
            while (((PriorityQueue) this.listeners).size() + ((PriorityQueue) this.owner).size() >= 120 && !((PriorityQueue) this.owner).isEmpty()) {
                ((PooledBitmap) ((PriorityQueue) this.owner).poll()).bitmap.recycle();
            }
            while (((PriorityQueue) this.listeners).size() + ((PriorityQueue) this.owner).size() >= 120 && !((PriorityQueue) this.listeners).isEmpty()) {
                ((PooledBitmap) ((PriorityQueue) this.listeners).poll()).bitmap.recycle();
            }
        }
    }

    /**
     * Parameter annotations are keyed by the member signature plus "@" and the index, so "m(I)V"
     * with index 0 becomes "m(I)V@0". The list is created on first use and appended to by later
     * annotations.
     */
    public ArgumentsCollector visitParameterAnnotation(int index, ClassIdentifier classId, AnnotationSource source) {
        MemberSignature signature = (MemberSignature) this.owner;
        MemberSignature parameterSignature = new MemberSignature(new StringBuilder(signature.signature).append('@').append(index).toString());
        MemberAnnotationCollector collector = (MemberAnnotationCollector) this.context;
        HashMap annotations = (HashMap) collector.memberAnnotations;
        List list = (List) annotations.get(parameterSignature);
        if (list == null) {
            list = new ArrayList<>();
            annotations.put(parameterSignature, list);
        }
        return ((AnnotationLoader) collector.loader).loadAnnotation(classId, source, list);
    }

    public SetHolder wrapSet(Set set) {
        return new SetHolder(set);
    }

    public TaggedTaskHolder(int kind, boolean variant) {
        this.kind = kind;
    }

    public TaggedTaskHolder(View view, AdWebView webView, OverlayController controller, ViewTracker tracker) {
        this.kind = 28;
        this.buffer = view;
        this.context = webView;
        this.owner = controller;
        this.listeners = tracker;
    }

    /**
     * Kind 27: the dispatcher is checked for null here, so a missing dispatcher fails at
     * construction rather than in a later callback.
     */
    public TaggedTaskHolder(EventDispatcher dispatcher, AdRequestInfo requestInfo, String requestId, TraceSpan span) {
        this.kind = 27;
        this.owner = requestInfo;
        this.buffer = requestId;
        this.listeners = span;
        Objects.requireNonNull(dispatcher);
        this.context = dispatcher;
    }

    public TaggedTaskHolder(Function factory) {
        this.kind = 6;
        this.owner = new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        this.buffer = new Object();
        // The listener set compares elements by identity, so equal but distinct objects are kept
        // apart.
        this.listeners = Collections.newSetFromMap(new IdentityHashMap<>());
        // The factory is stored in context; owner is the concurrent map getOrCreate fills.
        this.context = factory;
    }

    /**
     * Kind 15 starts unthrottled. The normal limiter's first argument is 5/60 and the reduced
     * one's is 1/60, the latter matching the one-per-minute notice log prints.
     */
    public TaggedTaskHolder(Logger logger) {
        this.kind = 15;
        this.buffer = new AtomicBoolean(false);
        this.owner = logger;
        this.listeners = new RateLimiter(0.08333333333333333, 5.0);
        this.context = new RateLimiter(0.016666666666666666, 1.0);
    }

    /**
     * Kind 0: the collector sits in both context and listeners because visitParameterAnnotation
     * reads one and visitAnnotation and visitEnd read the other.
     */
    public TaggedTaskHolder(MemberAnnotationCollector collector, MemberSignature signature) {
        this.kind = 0;
        this.context = collector;
        this.kind = 0;
        this.listeners = collector;
        this.owner = signature;
        this.buffer = new ArrayList<>();
    }

    public TaggedTaskHolder(List owner, Set buffer, List listeners, Set context) {
        this.kind = 11;
        this.owner = owner;
        this.buffer = buffer;
        this.listeners = listeners;
        this.context = context;
    }

    /**
     * Kind 2: element values are converted with the loader, and at visitEnd the list is stored on
     * the collector under name.
     */
    public TaggedTaskHolder(AnnotationLoader loader, Identifier name, ArgumentsCollector collector) {
        this.kind = 2;
        this.owner = loader;
        this.listeners = name;
        this.context = collector;
        this.buffer = new ArrayList<>();
    }

    /**
     * Kind 7 indexes a class's enum entries by their resolved names. Entries are then created on
     * demand by name through a nullable memoized function, while the set of names is computed
     * lazily.
     */
    public TaggedTaskHolder(DeserializedClassInfo info) {
        this.kind = 7;
        this.context = info;
        List entries = info.classProto.enumEntries;
        Iterable iterable = (Iterable) entries;
        int capacity = MapSizing.capacityFor(iterable, 10, 16);
        Map entriesByName = new LinkedHashMap<>(capacity);
        for (Object entry : iterable) {
            EnumEntryMessage message = (EnumEntryMessage) entry;
            entriesByName.put(ProtoNames.nameOf((StringTable) info.context.nameTable, message.nameIndex), entry);
        }
        this.owner = entriesByName;
        DeserializedClassInfo classInfo = (DeserializedClassInfo) this.context;
        this.buffer = ((Components) classInfo.context.components).storage.createNullableMemoizedFunction(new EnumEntryFactory(this, classInfo, 2));
        this.listeners = ((Components) ((DeserializedClassInfo) this.context).context.components).storage.createLazyValue(new EnumNamesLoader(this, 4));
    }

    /**
     * Selects the role of this instance; constructors set it and the switch statements and casts
     * in the methods rely on it.
     */
    public int kind;
}
