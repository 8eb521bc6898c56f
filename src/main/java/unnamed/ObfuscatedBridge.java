/*
 * One class plays many unrelated callback and builder roles: the int kind, fixed by the
 * constructor, picks the role, and value holds that role's state. Each method casts value to the
 * type its role expects. Some methods, such as onEngineReady, get, consume, onValue, onError and
 * toString, switch on kind, while the rest assume the matching kind and fail with
 * ClassCastException otherwise. The roles include a per-thread context map (3), a map of named
 * references (19), a histogram builder (9), a byte permutation (18), a signal collector (1) and a
 * plain value holder (6). Instances of one role are sometimes created by another, as lookupClass
 * returns kind 7 and onValue dispatches kind 28.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.os.ResultReceiver;
import android.view.MotionEvent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.android.billingclient.api.ProxyBillingActivityV2;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

public class ObfuscatedBridge implements EngineLoadCallback, DomVisitor, InstanceFactory, ValueProvider,
        HistogramBuilder, ContextMapAdapter, DelayedTaskHandler, ListenerAction, ResultCallback,
        SuccessListener, AdEventListener, ResponseCallback, ActivityResultCallback, ConnectionFailedListener,
        SignalSource {
    /**
     * Chooses the role. It never changes after construction, so every dispatching method sees the
     * same branch for the life of the object.
     */
    public final int kind;
    /**
     * Role-specific state. Its runtime type must match what the kind's methods cast it to.
     */
    public Object value;
    public static ObfuscatedBridge instance;
    public static final Object lock = new Object();
    /**
     * One codec shared by the composite of every instance built through the default constructor
     * branch.
     */
    public static final SizedCodec pool = new SizedCodec(5);

    public ObfuscatedBridge(int kind) {
        this.kind = kind;
        // Kind 3 gets a thread-local map holder, kind 11 leaves value null, and kind 19 gets an
        // empty HashMap for getOrCreateRef. Any other kind gets a composite of the standard codec
        // and the shared pool.
        switch (kind) {
            case 3:
                new ThreadLocal<>();
                value = new ContextMapThreadLocal();
                return;
            case 11:
                return;
            case 19:
                value = new HashMap<>();
                return;
            default: {
                int level = CodecSettings.level;
                Codec[] codecs = {Codecs.standard, pool};
                CompositeCodec composite = new CompositeCodec(codecs);
                Charset charset = TextEncoding.charset;
                value = composite;
                return;
            }
        }
    }

    /**
     * Only the second argument is stored; the first is not kept.
     */
    public ObfuscatedBridge(Object value, Object value2, int kind) {
        this.kind = kind;
        this.value = value2;
    }

    public ObfuscatedBridge(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Kind 1. The collector taken from the component's lazy provider becomes value, which
     * fetchToken, getClickSignals and handleTouch all read.
     */
    public ObfuscatedBridge(Context context, DelegatingExecutorService h, CompatHelper kc) {
        this.kind = 1;
        Objects.requireNonNull(context);
        Objects.requireNonNull(h);
        SignalComponent ve = new SignalComponent(h, context, kc);
        this.value = (SignalCollector) ((LazyProvider) ve.collectorProvider).get();
    }

    /**
     * Kind 9. It wraps a histogram InstrumentBuilder that the setDescription, setUnit and
     * setExplicitBucketBoundaries calls fill in before build.
     */
    public ObfuscatedBridge(MeterState rf, String s) {
        this.kind = 9;
        this.value = new InstrumentBuilder(s, InstrumentKind.HISTOGRAM, 2, rf);
    }

    /**
     * Kind 18. The key must have at least one byte, because i % key.length divides by its length.
     */
    public ObfuscatedBridge(byte[] key) {
        this.kind = 18;
        // RC4 key schedule
        byte[] state = new byte[256];
        this.value = state;
        for (int i = 0; i < 256; i++) {
            state[i] = (byte) i;
        }
        int j = 0;
        for (int i = 0; i < 256; i++) {
            // Both bytes are signed, so the sum can go negative; masking keeps j in 0..255. For
            // example, 10 + (-56) + 3 = -43, and -43 & 0xff = 213.
            j = (j + state[i] + key[i % key.length]) & 0xff;
            byte tmp = state[i];
            state[i] = state[j];
            state[j] = tmp;
        }
    }

    /**
     * Kind 21 keeps the sink, so onEngineReady takes its rejecting branch.
     */
    public ObfuscatedBridge(DeclarationDescriptorBase dz, EngineReferenceSink cz) {
        this.kind = 21;
        this.value = cz;
        Objects.requireNonNull(dz);
    }

    /**
     * A non-null value becomes kind 6, whose get hands it back unchanged. For null, the error
     * helper runs first, and null is returned only if that helper returns.
     */
    public static ObfuscatedBridge of(Object value) {
        if (value != null) {
            return new ObfuscatedBridge(value, 6);
        }
        CoroutineErrors.nullArgument("instance cannot be null");
        return null;
    }

    private void ignoreError(Throwable e) {}

    @Override
    public void onEngineReady() {
        // Kind 20 records the engine load latency. Every other kind treats value as a reference
        // sink and rejects it.
        switch (kind) {
            case 20: {
                EngineLoadState state = (EngineLoadState) value;
                AppContext.clock.getClass();
                long now = System.currentTimeMillis();
                List latencies = state.latencies;
                // Appends now minus the start time, so a load started 420 ms ago adds 420. The log
                // line then reads element 0, the first latency in the list.
                latencies.add(now - state.startTime);
                String s = String.valueOf(latencies.get(0));
                AdLogger.debug(new StringBuilder(s.length() + 52).append("LoadNewJavascriptEngine(onEngLoaded) latency is ").append(s).append(" ms.").toString());
                // The report task runs on the main-thread handler after a delay, in milliseconds,
                // read from the flag store.
                MainThread.handler.postDelayed(new LatencyReportTask(state.source, state.callback, state.request, (ArrayList) latencies, state.startTime, 1), (Integer) Settings.instance.flagStore.get(Keys.engineLoadDelayMs));
                return;
            }
            default: {
                AdLogger.debug("Rejecting reference for JS Engine.");
                boolean report = (Boolean) Settings.instance.flagStore.get(Keys.reportEngineRejection);
                ResultSink sink = (EngineReferenceSink) value;
                // The flag decides between failing the sink with an exception and abandoning it
                // silently.
                if (report) {
                    sink.fail("SdkJavascriptFactory.createNewReference.FailureCallback", new IllegalStateException("Unable to create JS engine reference."));
                } else {
                    sink.abandon();
                }
                return;
            }
        }
    }

    @Override
    public HistogramBuilder setDescription() {
        InstrumentBuilder builder = (InstrumentBuilder) value;
        builder.description = "The duration of exporting a batch of telemetry records";
        return this;
    }

    @Override
    public Histogram build() {
        return buildInstrument();
    }

    /**
     * The builder constructs the instrument through factory type 28. The result is cast, so build
     * returns the same object.
     */
    public HistogramInstrument buildInstrument() {
        InstrumentBuilder builder = (InstrumentBuilder) value;
        InstrumentFactory factory = new InstrumentFactory(28);
        return (HistogramInstrument) builder.buildWith(factory);
    }

    @Override
    public void clear() {
        // The map is cleared before the thread-local entry is removed. If the current thread has
        // no map, nothing happens.
        ThreadLocal local = (ContextMapThreadLocal) value;
        Map map = (Map) local.get();
        if (map != null) {
            map.clear();
            local.remove();
        }
    }

    @Override
    public HistogramBuilder setUnit() {
        InstrumentBuilder builder = (InstrumentBuilder) value;
        builder.unit = "s";
        return this;
    }

    @Override
    public HistogramBuilder setExplicitBucketBoundaries() {
        // The list is always empty. If validation throws, a warning is logged and the advice keeps
        // its old boundaries; either way this is returned so calls can chain.
        List bucketBoundaries = Collections.emptyList();
        try {
            Objects.requireNonNull(bucketBoundaries, "bucketBoundaries must not be null");
            BoundaryValidator.validate(bucketBoundaries);
        } catch (IllegalArgumentException | NullPointerException e) {
            HistogramInstrument.logger.warning("Error setting explicit bucket boundaries advice: " + e.getMessage());
            return this;
        }
        InstrumentBuilder builder = (InstrumentBuilder) value;
        HistogramAdvice explicitBucketBoundariesAdvice = (HistogramAdvice) builder.advice;
        // An unmodifiable copy is stored, so later changes to the source list cannot reach the
        // advice.
        explicitBucketBoundariesAdvice.boundaries = Collections.unmodifiableList(new ArrayList(bucketBoundaries));
        return this;
    }

    @Override
    public Map copyContextMap() {
        ContextMapThreadLocal local = (ContextMapThreadLocal) value;
        Map map = (Map) local.get();
        if (map != null) {
            // Returns a copy, so callers cannot change the thread's live map. Returns null when
            // the thread has none.
            return new HashMap(map);
        }
        return null;
    }

    @Override
    public void appendElementText(DomNode node, int depth) {
        StringBuilder sb = (StringBuilder) value;
        if (node instanceof DomTextNode) {
            DomTextNode textNode = (DomTextNode) node;
            String whole = textNode.wholeText();
            // Whitespace is kept as-is inside elements that preserve it and in CDATA. Everywhere
            // else it is normalized, taking into account whether the buffer already ends in
            // whitespace.
            if (!DomElement.preservesWhitespace(textNode.parentNode)) {
                if (!(textNode instanceof DomCDataNode)) {
                    TextNormalizer.appendNormalized(whole, sb, DomTextNode.lastCharIsWhitespace(sb));
                    return;
                }
            }
            sb.append(whole);
            return;
        }
        if (node instanceof DomElement) {
            DomElement x = (DomElement) node;
            if (sb.length() > 0) {
                // Block elements and br add at most one space, and only after some text. For
                // example, "foo" followed by a paragraph becomes "foo ", while an empty buffer
                // stays empty.
                if (x.tag.isBlock || x.nameIs("br")) {
                    if (!DomTextNode.lastCharIsWhitespace(sb)) {
                        sb.append(' ');
                    }
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Only kind 16 forwards the message, under the callback's monitor. Every other kind drops
        // the error.
        switch (kind) {
            case 16: {
                CallbackBase callback = (CallbackProxy) value;
                String message = e.getMessage();
                synchronized (callback) {
                    callback.dispatch(new MessageEvent(message, 4));
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public Object get() {
        // Kind 5 returns the holder's task, which must be non-null. Kind 6 returns the stored
        // value. Other kinds wrap whatever the nested provider supplies.
        switch (kind) {
            case 5: {
                TaggedTaskHolder holder = (TaggedTaskHolder) value;
                TaskHandle task = (TaskHandle) holder.owner;
                Checks.checkNotNull(task);
                return task;
            }
            case 6:
                return value;
            default: {
                ValueProvider provider = (ValueProvider) value;
                ProvidedValue obj = (ProvidedValue) provider.get();
                return new ValueWrapper(obj);
            }
        }
    }

    @Override
    public void appendSeparator(DomNode node, int depth) {
        StringBuilder sb = (StringBuilder) value;
        if (node instanceof DomElement) {
            DomElement x = (DomElement) node;
            DomNode nextSibling = node.nextSibling();
            if (x.tag.isBlock) {
                // After a block element, a following text node or non-block element gets one
                // separating space. For example, "a" in a div followed by "b" reads "a b" instead
                // of "ab".
                if (nextSibling instanceof DomTextNode || (nextSibling instanceof DomElement && !((DomElement) nextSibling).tag.formatAsBlock)) {
                    if (!DomTextNode.lastCharIsWhitespace(sb)) {
                        sb.append(' ');
                    }
                }
            }
        }
    }

    @Override
    public void consume(Object consumer) {
        // Kinds 26 and 27 deliver request data or status details. Every other kind, including 28
        // created by onValue, delivers an AdResult.
        switch (kind) {
            case 26: {
                ((RequestListener) consumer).onRequestData((RequestData) value);
                return;
            }
            case 27: {
                ((StatusListener) consumer).onStatus((StatusDetails) value);
                return;
            }
            default: {
                ((ResultListener) consumer).onResult((AdResult) value);
                return;
            }
        }
    }

    public ObfuscatedBridge lookupClass(QualifiedClassId name, MetadataVersion loader) {
        Objects.requireNonNull(name);
        Objects.requireNonNull(loader);
        // Nested class names use '$' in binary form. For example, package a.b with relative name
        // Outer.Inner loads "a.b.Outer$Inner", and the root package gives just "Outer$Inner".
        String stop = StringUtils.replace(name.relativeName().asString(), '.', '$');
        String nativeName = !name.packageName().isRoot() ? name.packageName() + "." + stop : stop;
        ClassLoader classLoader = (ClassLoader) value;
        // value must be the class loader. Null is returned when the class cannot be loaded or the
        // reader yields nothing.
        Class returnedData = ReflectClasses.tryLoad(classLoader, nativeName);
        if (returnedData != null) {
            ClassResourceKey binaryClass = BinaryClassReader.create(returnedData);
            if (binaryClass != null) {
                return new ObfuscatedBridge(binaryClass, 7);
            }
        }
        return null;
    }

    @Override
    public void onTimedEvent(long j, EventPayload inst) {
        EventSender sender = (EventSender) value;
        EventScheduler.schedule(j, inst, sender.queue);
    }

    @Override
    public void onValue(Object value2) {
        // Kind 16 wraps the status in a kind 28 bridge and dispatches it under the callback's
        // monitor. Other kinds ignore the value's content but cast it to Boolean, so a non-Boolean
        // throws before the listener is notified.
        switch (kind) {
            case 16: {
                CallbackBase callback = (CallbackProxy) value;
                AdResult status = (AdResult) value2;
                synchronized (callback) {
                    callback.dispatch(new ObfuscatedBridge(status, 28));
                }
                return;
            }
            default: {
                Boolean b = (Boolean) value2;
                ListenerHolder lh = (ListenerHolder) value;
                lh.listener.onChanged();
                return;
            }
        }
    }

    @Override
    public void setContextMap(Map values) {
        // The input is copied, so later changes to the caller's map do not reach the stored one.
        // Any map the thread already had is replaced.
        HashMap map = new HashMap(values);
        ContextMapThreadLocal local = (ContextMapThreadLocal) value;
        local.set(map);
    }

    /**
     * The check-and-insert and the read are both synchronized, so the read cannot race with an
     * insert on another thread.
     */
    public AtomicReference getOrCreateRef(String key) {
        synchronized (this) {
            // Repeated calls with the same key return the same reference. Entries are added here
            // but never removed.
            HashMap map = (HashMap) value;
            if (!map.containsKey(key)) {
                map.put(key, new AtomicReference());
            }
            HashMap map2 = (HashMap) value;
            return (AtomicReference) map2.get(key);
        }
    }

    @Override
    public void onActivityResult(Object output) {
        // value is the billing proxy activity, and output is its launched activity's result.
        ProxyBillingActivityV2 activity = (ProxyBillingActivityV2) value;
        ActivityResult result = (ActivityResult) output;
        Intent intent = result.getData();
        int billingResponseCode = BillingIntents.resultFromIntent(intent, "ProxyBillingActivityV2").responseCode;
        ResultReceiver receiver = activity.e;
        if (receiver != null) {
            // The receiver gets the billing response code and any extras, whether or not the flow
            // succeeded.
            receiver.send(billingResponseCode, intent == null ? null : intent.getExtras());
        }
        // A warning is logged unless the activity result is -1 and the billing response code is 0.
        // The activity is finished on every path.
        if (result.getResultCode() != -1 || billingResponseCode != 0) {
            String str = "ProxyBillingActivityV2";
            String message = "External offer dialog finished with resultCode: " + result.getResultCode()
                    + " and billing's responseCode: " + billingResponseCode;
            BillingIntents.logWarning(str, message);
        }
        activity.finish();
    }

    @Override
    public void onConnectionFailed(ConnectionFailure connectionResult) {
        ConnectionFailureHandler handler = (ConnectionFailureHandler) value;
        handler.onConnectionFailed(connectionResult);
    }

    @Override
    public void onSuccess(Object resultValue) {
        // The result carries nothing, so success only triggers the owner's refresh.
        Void result = (Void) resultValue;
        PendingTask task = (PendingTask) value;
        ((TaskTarget) task.target).owner.refresh();
    }

    @Override
    public void onEvent(int i, String name, String detail, boolean flag) {
        EventTarget target = (EventTarget) value;
        target.handleEvent();
    }

    @Override
    public void onResponse(AdError response) {
        // Failures delivering to the listener are logged, not rethrown.
        try {
            AdUiListener uiListener = (AdUiListener) value;
            AdErrorParcel errorParcel = response.toParcel();
            uiListener.onAdFailed(errorParcel);
        }
        catch (RemoteException e) {
            AdLogger.error("", e);
        }
    }

    public String fetchToken(Context context) {
        SignalCollector token = (SignalCollector) value;
        SignalLock ffc = token.lock;
        SignalMetrics jh = token.metrics;
        long lastSignalTime = token.lastSignalTime;
        boolean cacheEnabled = token.cacheEnabled;

        // A recent cached signal may be served if the fetch times out.
        boolean useCache = false;
        // With a TTL of 60000 ms and a last signal 30 s ago, the cache is usable. That selects the
        // cached timeout and serves the cached signal if the fetch times out.
        if (cacheEnabled && System.currentTimeMillis() - lastSignalTime <= token.cacheTtlMs) {
            useCache = true;
        }

        // Timer type 3 covers this fetch. The finally block stops it and releases the collector's
        // lock on every path, including rethrows.
        MetricTimer crossProc = jh.startTimer(3);
        String data;
        try {
            crossProc.start();
            AsyncInit fetch = token.initializer;
            PendingResult surface;
            synchronized (fetch) {
                // The ready future is read under the initializer's monitor. If it is still null,
                // throw null raises a NullPointerException, which the Throwable branch records and
                // rethrows.
                surface = fetch.readyFuture;
                if (surface == null) {
                    throw null;
                }
            }

            // The signal task runs inline when initialization completes. The wait is bounded by
            // the cached or the normal timeout.
            data = (String) FutureChains.transform(surface, new SignalTask(token, context, 15), InlineExecutor.INSTANCE).get(useCache ? token.cachedTimeoutMs : token.timeoutMs, TimeUnit.MILLISECONDS);
        }
        catch (TimeoutException e) {
            // A timeout without a usable cache records event 56 and returns "17", while an
            // execution failure returns "3". An interrupt restores the interrupt flag and returns
            // "".
            if (useCache) {
                data = ((SignalCache) token.cachedSignals.get()).lookup(lastSignalTime);
            }
            else {
                jh.recordEvent(56);
                data = Integer.toString(17);
            }
        }
        catch (ExecutionException e) {
            crossProc.fail(e.getCause() == null ? e : e.getCause());
            data = Integer.toString(3);
        }
        catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            crossProc.fail(e);
            data = "";
        }
        catch (Throwable th) {
            crossProc.fail(th);
            throw th;
        }
        finally {
            crossProc.stop();
            ffc.release();
        }
        return data;
    }

    public String getClickSignals(Context context, String data, View view) {
        SignalCollector signals = (SignalCollector) value;
        SignalLock ffc = signals.lock;
        SignalMetrics jh = signals.metrics;
        // Follows the same pattern as fetchToken with timer type 5 and no cache fallback. A
        // timeout records event 58 and returns "17".
        MetricTimer crossProc = jh.startTimer(5);
        String info;
        try {
            crossProc.start();
            AsyncInit fetch = signals.initializer;
            PendingResult surface;
            synchronized (fetch) {
                surface = fetch.readyFuture;
                if (surface == null) {
                    throw null;
                }
            }

            info = (String) FutureChains.transform(surface, new ClickSignalTask(8, signals, context, view, data), InlineExecutor.INSTANCE).get(signals.timeoutMs, TimeUnit.MILLISECONDS);
        }
        catch (TimeoutException e) {
            jh.recordEvent(58);
            info = Integer.toString(17);
        }
        catch (ExecutionException e) {
            crossProc.fail(e.getCause() == null ? e : e.getCause());
            info = Integer.toString(3);
        }
        catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            crossProc.fail(e);
            info = "";
        }
        catch (Throwable th) {
            crossProc.fail(th);
            throw th;
        }
        finally {
            crossProc.stop();
            ffc.release();
        }
        return info;
    }

    public void handleTouch(MotionEvent event) {
        SignalCollector signals = (SignalCollector) value;
        TouchTracker handler = signals.touchTracker;
        // Touches go to the most recently registered sink. If there is none, event 54 is recorded
        // and the touch is dropped.
        Object ref = handler.latestSink.get();
        TouchSink treeBuilder = (TouchSink) ref;
        if (treeBuilder == null) {
            handler.metrics.recordEvent(54);
            return;
        }
        treeBuilder.onTouch(event);
    }

    @Override
    public String toString() {
        // Only kind 9 has a custom description, built by the builder from the class's simple name.
        switch (kind) {
            case 9: {
                InstrumentBuilder builder = (InstrumentBuilder) value;
                String className = getClass().getSimpleName();
                return builder.describe(className);
            }
            default:
                return super.toString();
        }
    }
}
