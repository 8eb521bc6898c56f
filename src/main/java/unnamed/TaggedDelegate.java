/*
 * One class serves many small callback and adapter roles: kind picks the role, and payload holds
 * the object that role works on. Most methods cast payload to the one type they expect, so calling
 * a method that belongs to another role fails at the cast. Constructors either allocate a default
 * payload for a kind, wrap a supplied object, or build one (an instrument builder state, a
 * settings messenger, a cached ad loader factory). get, onResult and toString switch on kind,
 * while the other methods assume their payload type directly.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.ResultReceiver;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.internal.ads.zzdms;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

public class TaggedDelegate implements SizedSource, FileSource, AdFutureSource, Lockable, ValueProvider,
        SuccessListener, AnnotationArgumentVisitor, GaugeBuilder, ApiClientState, DigestSource, FailureListener,
        ByteWriter, ConnectionFailureListener, AdFailureListener, CompletionSignal, ResultConsumer, RemoteTask,
        ActivityResultCallback, ListenerHandle {
    /**
     * Process-wide instance, created lazily by getInstance under the class monitor;
     * clearVendorScopedIds takes the same monitor.
     */
    public static TaggedDelegate instance;
    /**
     * Fixed at construction; get, onResult and toString use it to decide how to read payload.
     */
    public final int kind;
    /**
     * Role-specific state; its runtime type must match whatever the called method casts it to, or
     * the call throws.
     */
    public Object payload;

    /**
     * Default payload by kind: 2 gets a latch with count one, 15 a copy-on-write list, 17 a parse
     * buffer, 12 nothing, and any other kind an ArrayList.
     */
    public TaggedDelegate(int kind) {
        this.kind = kind;
        switch (kind) {
            case 2:
                this.payload = new CountDownLatch(1);
                break;
            case 7:
                // Case 7 has no break and falls into case 12's break, so it keeps this weak-keyed
                // set; an entry disappears once nothing else strongly references it.
                this.payload = Collections.newSetFromMap(new WeakHashMap());
            case 12:
                break;
            case 15:
                this.payload = new CopyOnWriteArrayList();
                break;
            case 17:
                this.payload = new ByteBuffer2();
                break;
            default:
                this.payload = new ArrayList();
        }
    }

    /**
     * The null check and the assignment both run under the class lock, so only one instance is
     * ever built. The first caller's context creates it, and contexts passed later are ignored.
     */
    public static final TaggedDelegate getInstance(Context context) {
        TaggedDelegate delegate;
        synchronized (TaggedDelegate.class) {
            delegate = TaggedDelegate.instance;
            if (delegate == null) {
                delegate = new TaggedDelegate(context);
                TaggedDelegate.instance = delegate;
            }
        }
        return delegate;
    }

    @Override
    public void sendRequest(ApiClient client, TaskCompletion completion) throws RemoteException {
        // payload is the request to send. Transaction code 1 is sent with flag 1
        // (IBinder.FLAG_ONEWAY), so no reply parcel is read and the completion is given null as
        // soon as transact returns.
        BaseBinderProxy proxy = (RemoteService) ((ServiceClient) client).getService();
        ParcelableRequest request = (ParcelableRequest) this.payload;
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(proxy.descriptor);
        int marker = ParcelCompat.marker;
        // A leading int of 0 or 1 tells the receiver whether a request body follows, the usual
        // Parcelable null marker.
        if (request == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            request.writeToParcel(parcel, 0);
        }
        try {
            proxy.remote.transact(1, parcel, null, 1);
        } finally {
            // Recycling in finally returns the parcel to the pool even when transact throws
            // RemoteException; in that case completion is never set.
            parcel.recycle();
        }
        completion.setResult(null);
    }

    /**
     * No-op; this role ignores end, event, relation and status callbacks.
     */
    @Override
    public void onEnd() {
    }

    @Override
    public void onEvent(AnnotationScope descr, ClassLiteral source) {
    }

    /**
     * Only the array arguments named d1 and d2 get a visitor, tagged with index 0 and 1
     * respectively. Any other name returns null, meaning there is no visitor for that array.
     */
    @Override
    public ArrayArgumentVisitor createChild(AnnotationScope descr) {
        String name = descr.asString();
        if ("d1".equals(name)) {
            return new IndexedArrayVisitor(this, 0);
        } else if ("d2".equals(name)) {
            return new IndexedArrayVisitor(this, 1);
        } else return null;
    }

    @Override
    public void onRelation(AnnotationScope descr, TypeId type, AnnotationScope entryName) {
    }

    @Override
    public void onStatus(int i) {
    }

    /**
     * Fills the header payload from annotation arguments by name. k looks up an Integer id in byId
     * and falls back to UNKNOWN for ids that are not registered. mv takes an int array as the
     * metadata version, xs keeps a non-empty string, and xi takes an Integer. A value of the wrong
     * type, an empty xs, or any other argument name leaves the header unchanged.
     */
    @Override
    public void applyOption(AnnotationScope descr, Object value) {
        HeaderData header = (HeaderData) this.payload;
        String name = descr.asString();
        if ("k".equals(name)) {
            if (value instanceof Integer) {
                Integer id = (Integer) value;
                HeaderKind headerKind = (HeaderKind) HeaderKind.byId.get(id);
                header.kind = headerKind == null ? HeaderKind.UNKNOWN : headerKind;
                return;
            }
        } else if ("mv".equals(name)) {
            if (value instanceof int[]) {
                header.metadataVersion = (int[]) value;
                return;
            }
        } else if ("xs".equals(name)) {
            if (value instanceof String) {
                String str = (String) value;
                if (!str.isEmpty()) {
                    header.extraString = str;
                    return;
                }
            }
        } else {
            if (!"xi".equals(name)) {
                "pn".equals(name);
                return;
            }
            if (value instanceof Integer) {
                header.extraInt = (Integer) value;
            }
        }
    }

    @Override
    public AnnotationArgumentVisitor findChild(TypeId type, AnnotationScope descr) {
        return null;
    }

    @Override
    public void unlock() {
        ((ReentrantLock) this.payload).unlock();
    }

    @Override
    public long capacity2() {
        // The capacity of the wrapped buffer, not its remaining bytes; for the ByteBuffer
        // constructor this equals the slice length.
        return ((ByteBuffer) this.payload).capacity();
    }

    @Override
    public Future2 loadBannerAd() {
        BannerAdSource source = (BannerAdSource) this.payload;
        try {
            // Loads a banner synchronously through getValue. A NullPointerException anywhere in
            // this chain becomes a failed future instead of propagating.
            return (Future2) source.loadAd(source.request, null, "BANNER", null, null, new Bundle()).result.getValue();
        } catch (NullPointerException e) {
            return SharedUtils.failedFuture(e);
        }
    }

    @Override
    public GaugeBuilder describeQueued() {
        InstrumentBuilderState state = (InstrumentBuilderState) this.payload;
        // Builder-style setter: it writes onto the shared builder state and returns this so calls
        // can be chained.
        state.description = "The number of items queued";
        return this;
    }

    @Override
    public ApiCall requireConnected(ApiCall call) {
        // Rejects every call unconditionally; this role represents a client that has not
        // connected.
        throw new IllegalStateException("GoogleApiClient is not connected yet.");
    }

    @Override
    public GaugeBuilder markSingle() {
        InstrumentBuilderState state = (InstrumentBuilderState) this.payload;
        // "1" is the dimensionless unit, suited to a count of items.
        state.unit = "1";
        return this;
    }

    @Override
    public File getFile() {
        return (File) this.payload;
    }

    @Override
    public void rebuildAndSignal() {
        // Everything runs under the holder lock, because signalAll on the condition requires it
        // and the state swap must not interleave with readers. A fresh connecting state is built
        // from the holder's saved settings, installed, and started before waiters are woken, so
        // they see the new state. finally releases the lock even if begin throws.
        ClientStateHolder holder = (ClientStateHolder) this.payload;
        holder.lock.lock();
        try {
            ConnectingState state = new ConnectingState(holder, holder.settings, holder.apiOptions, holder.availability, holder.clientBuilder, holder.lock, holder.context);
            holder.state = state;
            state.begin();
            holder.condition.signalAll();
        } finally {
            holder.lock.unlock();
        }
    }

    @Override
    public void lock() {
        ((ReentrantLock) this.payload).lock();
    }

    @Override
    public void onRestore(Bundle bundle) {
    }

    /**
     * Feeds bytes [j, j+i) of the shared buffer to every digest. The limit is set before the
     * position so that position j never exceeds the current limit, which would throw. Offsets are
     * cast to int, so they must fit in an int. Example: j=10, i=5 gives a five-byte slice covering
     * bytes 10 to 14.
     */
    @Override
    public void updateDigests(MessageDigest[] messageDigestArr, long j, int i) {
        ByteBuffer byteBuffer;
        Object obj = this.payload;
        // limit and position belong to the shared buffer, so slicing happens under its monitor.
        // The digests then work on the independent slice outside the lock.
        synchronized (obj) {
            byteBuffer = (ByteBuffer) this.payload;
            byteBuffer.limit((int) j + i);
            byteBuffer.position((int) j);
            byteBuffer = byteBuffer.slice();
        }
        for (MessageDigest messageDigest : messageDigestArr) {
            // update consumes the slice, so each digest rewinds it to 0 and sees the same bytes.
            byteBuffer.position(0);
            messageDigest.update(byteBuffer);
        }
    }

    @Override
    public Object get() {
        // Kind 4 wraps the container's value in a new handle. Every other kind returns the
        // holder's listeners field and requires it to be non-null.
        switch (this.kind) {
            case 4: {
                RemoteConfigEvent event = (RemoteConfigEvent) ((CatalogueConfigContainer) this.payload).value;
                return new RemoteConfigHandle(event);
            }
            default: {
                RemoteConfigEvent event = (RemoteConfigEvent) ((TaggedTaskHolder) this.payload).listeners;
                NullChecks.requireNonNull(event);
                return event;
            }
        }
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void release() {
        ((CountDownLatch) this.payload).countDown();
    }

    @Override
    public void onResult(Object obj) {
        // Kind 23 sets the builder state's mode to 1 when the event has no surface or the surface
        // is destroyed. Kind 24 hands the payload to the handler. Any other kind reports a show
        // failure with code 12, using a default text when the payload message is null.
        switch (this.kind) {
            case 23: {
                InstrumentBuilderState state = (InstrumentBuilderState) this.payload;
                AdEvent event = (AdEvent) obj;
                AdSurface surface = event.surface;
                if (surface == null || surface.isDestroyed()) {
                    state.mode = 1;
                }
                return;
            }
            case 24: {
                ((AdEventHandler) this.payload).handle((AdPayload) obj);
                return;
            }
            default: {
                ShowCallback callback = (ShowCallback) obj;
                String message = ((zzdms) this.payload).getMessage();
                callback.onFailed(Checks.createError(12, message == null ? "Internal show error." : message, null));
                return;
            }
        }
    }

    @Override
    public void releaseAll() {
        // Disconnects every registered client, then resets the owner's requested scopes to an
        // empty set.
        ClientStateHolder holder = (ClientStateHolder) this.payload;
        for (ApiClient client : (Collection<ApiClient>) holder.clients.values()) {
            client.disconnect();
        }
        holder.owner.requestedScopes = Collections.emptySet();
    }

    @Override
    public ObservableInstrument observe(MeasurementCallback callback) {
        // Switches the builder to an observable gauge before building the descriptor, so the
        // descriptor carries that instrument type.
        InstrumentBuilderState state = (InstrumentBuilderState) this.payload;
        state.instrumentType = InstrumentKind.OBSERVABLE_GAUGE;
        InstrumentDescriptor descriptor = state.buildDescriptor();
        MeterSharedState sharedState = (MeterSharedState) state.sharedState;
        ScopeInfo scopeInfo = sharedState.scopeInfo;
        ArrayList arrayList = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) sharedState.readerStorages.entrySet()) {
            ReaderRegistration registration = (ReaderRegistration) entry.getKey();
            ReaderState readerState = (ReaderState) entry.getValue();
            for (MetricStorage storage : (List<MetricStorage>) registration.storageRegistry.storagesFor(descriptor, scopeInfo)) {
                DefaultAggregation defaultAggregation = DefaultAggregation.INSTANCE;
                ViewSpec view = storage.view;
                if (defaultAggregation != view.aggregation) {
                    int level = MetricsFlags.level;
                    AggregationUtil.resolve(view, DefaultExemplarFilter.INSTANCE, descriptor);
                    AggregatorFactory factory = (AggregatorFactory) view.aggregation;
                    throw null;
                }
            }
        }
        // The measurement starts with an empty storage list and is paired with the callback. The
        // binding is added to the shared callbacks under the shared-state lock so concurrent
        // readers never see a partly updated list. The returned handle holds the shared state and
        // this binding.
        ObservableMeasurement measurement = new ObservableMeasurement(descriptor, arrayList);
        CallbackAdapter adapter = new CallbackAdapter(callback, measurement, 3);
        List singletonList = Collections.singletonList(measurement);
        CallbackBinding binding = new CallbackBinding(singletonList, adapter);
        MeterSharedState sharedState2 = (MeterSharedState) state.sharedState;
        synchronized (sharedState2.lock) {
            sharedState2.callbacks.add(binding);
        }
        return new ObservableHandle((MeterSharedState) state.sharedState, binding);
    }

    @Override
    public void onSuccess(Object obj) {
        ((CountDownLatch) this.payload).countDown();
    }

    @Override
    public void onPrepared(ConnectionOutcome outcome, ApiSpec spec, boolean z) {
    }

    @Override
    public void writeBytes(byte[] bArr, int i, int i2, CueConsumer consumer) {
        ByteBuffer2 buffer = (ByteBuffer2) this.payload;
        // Resets the buffer to the array with limit i+i2 and starts reading at offset i, so only
        // the sample's bytes are parsed.
        buffer.reset(i2 + i, bArr);
        buffer.setPosition(i);
        ArrayList arrayList = new ArrayList();
        while (buffer.bytesLeft() > 0) {
            // At least 8 bytes must remain for a box header, or checkArgument fails with this
            // message.
            Checks.checkArgument("Incomplete Mp4Webvtt Top Level box header found.", buffer.bytesLeft() >= 8);
            // A box size includes its own 8-byte header, so the body length is size minus 8; for
            // example, a 40-byte box has 32 body bytes.
            int remaining = buffer.readInt() - 8;
            // 'vttc' cue box
            if (buffer.readInt() == 1987343459) {
                CharSequence text = null;
                CueBuilder cueBuilder = null;
                int payloadSize;
                // Child boxes are read until the parent body is used up. Each child's 8-byte
                // header is subtracted inside the loop and its payload size at the loop step.
                for (; remaining > 0; remaining -= payloadSize) {
                    Checks.checkArgument("Incomplete vtt cue box header found.", remaining >= 8);
                    int boxSize = buffer.readInt();
                    int boxType = buffer.readInt();
                    remaining -= 8;
                    payloadSize = boxSize - 8;
                    byte[] data = buffer.data;
                    int position = buffer.position;
                    String defaultText = StringConstants.DEFAULT_VALUE;
                    // Every child payload is decoded as UTF-8 and skipped whatever its type, which
                    // keeps the buffer aligned on the next child header.
                    String str = new String(data, position, payloadSize, StandardCharsets.UTF_8);
                    buffer.skip(payloadSize);
                    // 'sttg' settings box
                    if (boxType == 1937011815) {
                        CueSettings settings = new CueSettings();
                        CueParser.parseSettings(str, settings);
                        cueBuilder = settings.toBuilder();
                    // 'payl' payload box
                    } else if (boxType == 1885436268) {
                        text = CueParser.parseText(null, str.trim(), Collections.EMPTY_LIST);
                    }
                }
                if (text == null) {
                    // A cue box with no payload child still produces a cue, with empty text.
                    text = "";
                }
                Cue cue;
                // Settings from a settings child give the cue its layout. Without them, the cue is
                // built from default settings and carries only the text.
                if (cueBuilder != null) {
                    cueBuilder.text = text;
                    cueBuilder.extra = null;
                    cue = cueBuilder.build();
                } else {
                    Pattern pattern = CueParser.CUE_PATTERN;
                    CueSettings settings = new CueSettings();
                    settings.text = text;
                    cue = settings.toBuilder().build();
                }
                arrayList.add(cue);
                continue;
            }
            // Any other top-level box is skipped over in full.
            buffer.skip(remaining);
        }
        // All cues from this sample are delivered together as one group; both time fields get the
        // same constant.
        consumer.accept(new CueGroup(arrayList, -9223372036854775807L, -9223372036854775807L));
    }

    @Override
    public void onActivityResult(Object obj) {
        // Relays the result of the external offer flow and then always finishes the activity.
        ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2) this.payload;
        Bundle bundle = null;
        Intent data = ((ActivityResult) obj).getData();
        if (data != null) {
            bundle = data.getExtras();
        }
        // Any result code other than -1 (Activity.RESULT_OK) ensures a bundle exists and adds the
        // internal error reason and details to it.
        if (((ActivityResult) obj).getResultCode() != -1) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            BillingHelper.logWarn("ProxyBillingActivityV2", "External offer flow finished with resultCode: " + ((ActivityResult) obj).getResultCode());
            bundle.putInt("INTERNAL_LOG_ERROR_REASON", 134);
            bundle.putString("INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS", "External offer flow finished with error resultCode: " + ((ActivityResult) obj).getResultCode());
        }
        // The response code comes from the intent, not the activity result code, so a cancelled
        // flow can still report whatever code the intent carries.
        int responseCodeFromIntent = BillingHelper.getBillingResult(data, "ProxyBillingActivityV2").responseCode;
        ResultReceiver resultReceiver = proxyBillingActivityV2.f;
        if (resultReceiver != null) {
            resultReceiver.send(responseCodeFromIntent, bundle);
        } else {
            BillingHelper.logWarn("ProxyBillingActivityV2", "External offer flow result receiver is null");
        }
        if (responseCodeFromIntent != 0) {
            BillingHelper.logWarn("ProxyBillingActivityV2", "External offer flow finished with billing responseCode: " + responseCodeFromIntent);
        }
        proxyBillingActivityV2.finish();
    }

    @Override
    public void onConnectionFailed(ConnectionOutcome outcome) {
        ConnectionWaiter waiter = (ConnectionWaiter) this.payload;
        // Clears the pending result and the connection under the waiter lock. notifyAll then wakes
        // every thread waiting on that lock so it can see the failure.
        synchronized (waiter.lock) {
            waiter.pendingResult = null;
            if ((RemoteConnection) waiter.connection != null) {
                waiter.connection = null;
            }
            waiter.lock.notifyAll();
        }
    }

    @Override
    public void onFailure(Exception exc) {
        ((CountDownLatch) this.payload).countDown();
    }

    public PairArray buildCollection() {
        // payload holds alternating key and value entries.
        ArrayList arrayList = (ArrayList) this.payload;
        int size = arrayList.size();
        // Fast path: a list of exactly two with a non-null first key is wrapped as is, with no
        // filtering or ordering.
        if (size == 2 && arrayList.get(0) != null) {
            return new PairArray(arrayList.toArray());
        }
        Object[] array = arrayList.toArray();
        Comparator order = PairArray.ORDER;
        // Drop keys whose groups are empty
        for (int i = 0; i < array.length; i += 2) {
            ValueGroup group = (ValueGroup) array[i];
            if (group != null && group.items.isEmpty()) {
                array[i] = null;
            }
        }
        // Nulled keys stay in place; for example, [g1, v1, g2, v2] with g2 empty becomes [g1, v1,
        // null, v2] before PairArray receives it with ORDER.
        return new PairArray(array, PairArray.ORDER);
    }

    @Override
    public void dispatchEvent(AdError2 adError2) {
        // A RemoteException from the remote callback is logged and swallowed, so a failed delivery
        // does not reach the caller.
        try {
            ((AdCallback) this.payload).notifyFailure(adError2.toInternal());
        } catch (RemoteException exc) {
            Log2.error("", exc);
        }
    }

    /**
     * Resolves a runtime class to a descriptor by recursing up its declaring classes. A nested
     * class is looked up by simple name in its resolved outer class's member scope, and a
     * top-level class in its package fragment's scope. Returns null when the outer class does not
     * resolve, the classifier found is not a class descriptor, or singleOrNull yields no fragment.
     * Recursion depth equals the nesting depth.
     */
    public ClassDescriptor resolveClassInfo(ReflectClass klass) {
        ClassIdentifier classId = klass.classId();
        Class javaClass = klass.javaClass;
        Class declaringClass = javaClass.getDeclaringClass();
        ReflectClass outerClass = declaringClass != null ? new ReflectClass(declaringClass) : null;
        if (outerClass != null) {
            ClassDescriptor outer = resolveClassInfo(outerClass);
            DataSourceLookup memberScope = outer != null ? outer.getMemberScope() : null;
            Classifier classifier = memberScope != null
                    ? memberScope.findClassifier(AnnotationScope.fromString(javaClass.getSimpleName()), 19)
                    : null;
            if (classifier instanceof ClassDescriptor) {
                return (ClassDescriptor) classifier;
            }
        } else {
            LazyPackageFragmentProvider provider = (LazyPackageFragmentProvider) payload;
            PackageFragment fragment = CollectionUtils.singleOrNull(CollectionUtils.toList(provider.getPackageFragment(classId.packageName())));
            if (fragment != null) {
                PackageScope scope = fragment.contents.scope;
                return scope.findClass(AnnotationScope.fromString(javaClass.getSimpleName()), klass);
            }
        }
        return null;
    }

    public void clearMediaContent() {
        AdServiceCallback serviceCallback = ((MediaViewHolder) this.payload).delegate;
        // Without a delegate there is nothing to clear. Otherwise its callback is unset, and a
        // remote failure is logged instead of thrown.
        if (serviceCallback == null) {
            return;
        }
        try {
            serviceCallback.setCallback(null);
        } catch (RemoteException exc) {
            Log2.error("Unable to call setMediaContent on delegate", exc);
        }
    }

    /**
     * Builds one video renderer and one audio renderer from the player context. The config may be
     * marked built only once. Missing pieces are then filled in: an empty processor chain and,
     * when no audio components exist, a settings messenger, the default provider and components
     * put together through a component builder.
     */
    public MediaRenderer[] buildRenderers(Handler eventHandler, RendererListener listener, RendererListener messageFilter) {
        Context context = ((PlayerContext) this.payload).context;
        RendererConfig config = new RendererConfig(context);
        Checks.checkState(!config.built);
        config.built = true;
        if (config.processorChain == null) {
            Processor[] processors = new Processor[0];
            config.processorChain = new ProcessorChain(processors);
        }
        AudioComponents existing = config.components;
        IpcMessenger settings = config.settings;
        if (existing == null) {
            if (settings == null) {
                config.settings = new IpcMessenger(context, 19);
            }
            if (config.defaults == null) {
                config.defaults = DefaultsProvider.DEFAULT;
            }
            ComponentBuilder builder = new ComponentBuilder(context, 23);
            VolumeHelper noHelper = null;
            // The config's time source is used only when there is no context; when a context
            // exists it is null.
            TimeSource timeSource = context != null ? null : config.timeSource;
            Context builderContext = (Context) builder.context;
            if (builderContext == null) {
                builder.timeSource = timeSource;
            }
            if ((builder.settings = config.settings) == null) {
                builder.settings = new IpcMessenger(builderContext, 19);
            }
            AudioComponents components = new AudioComponents(0);
            Context componentContext = (Context) (components.context = (Context) builder.context);
            IpcMessenger componentSettings = (IpcMessenger) builder.settings;
            components.settings = componentSettings;
            components.timeSource = (TimeSource) builder.timeSource;
            // A volume helper is created only when the components have a context; otherwise it
            // stays null.
            components.volumeHelper = componentContext != null ? new VolumeHelper(components, 26) : noHelper;
            components.clockSource = ClockSource.SYSTEM;
            config.components = components;
        } else {
            // Audio components supplied up front must not come with separate settings or defaults.
            Checks.checkState(settings == null);
            Checks.checkState(config.defaults == null);
        }
        RendererFactory factory = new RendererFactory(config);
        DeviceInfo deviceInfo = new DeviceInfo(context);
        VideoRenderer videoRenderer = new VideoRenderer(context, deviceInfo, eventHandler, messageFilter, factory);
        AudioRendererBuilder audioBuilder = new AudioRendererBuilder(context);
        audioBuilder.handler = eventHandler;
        audioBuilder.listener = listener;
        Checks.checkState(!audioBuilder.built);
        Handler handler = (Handler) audioBuilder.handler;
        // Handler and listener must be set together or not at all
        Checks.checkState(handler == null && (RendererListener) audioBuilder.listener == null
                || handler != null && (RendererListener) audioBuilder.listener != null);
        audioBuilder.built = true;
        // Video comes first and audio second; callers indexing the array depend on that order.
        return new MediaRenderer[]{videoRenderer, new AudioRenderer(audioBuilder)};
    }

    public void clearVendorScopedIds() {
        // Both vendor-scoped keys are removed under the class monitor, the same lock getInstance
        // takes.
        synchronized (TaggedDelegate.class) {
            IpcMessenger ipcMessenger = (IpcMessenger) this.payload;
            ipcMessenger.removeKey("vendor_scoped_gpid_v2_id");
            ipcMessenger.removeKey("vendor_scoped_gpid_v2_creation_time");
        }
    }

    @Override
    public String toString() {
        // Kind 11 describes its instrument builder under this class's simple name; other kinds use
        // Object's default.
        switch (this.kind){
            case 11:
                return ((InstrumentBuilderState) this.payload).describe(getClass().getSimpleName());
        }
        return super.toString();
    }

    /**
     * Kind 27: wires a dependency graph. Context, request info and name become instance providers,
     * and the context adapter, config adapter and signal source are each wrapped by
     * DependencyProvider.cached. payload is a cached ad loader factory built from these plus the
     * component's executor and signals providers.
     */
    public TaggedDelegate(AdComponent component, Context context, String str, AdRequestInfo requestInfo) {
        this.kind = 27;
        InstanceProvider contextInstance = InstanceProvider.of(context);
        InstanceProvider requestInstance = InstanceProvider.of(requestInfo);
        InstanceProvider nameInstance = InstanceProvider.of(str);
        DependencyProvider contextProvider = component.contextProvider;
        DependencyProvider contextAdapter = DependencyProvider.cached(new ContextAdapter(contextProvider, 26));
        DependencyProvider configProvider = component.configProvider;
        DependencyProvider configAdapter = DependencyProvider.cached(new ConfigAdapter(configProvider, 12));
        DependencyProvider clockProvider = component.clockProvider;
        InstanceProvider appInfoProvider = component.appInfoProvider;
        DependencyProvider signalSource = DependencyProvider.cached(new SignalSourceFactory(contextInstance, clockProvider, appInfoProvider, contextAdapter, configAdapter, 19));
        ExecutorSource executorProvider = component.executorProvider;
        DependencyProvider signalsProvider = component.signalsProvider;
        this.payload = DependencyProvider.cached(new AdLoaderFactory(contextInstance, requestInstance, nameInstance, signalSource, contextAdapter, configAdapter, executorProvider, signalsProvider, contextProvider));
    }

    /**
     * Wraps an existing object under a caller-chosen kind.
     */
    public TaggedDelegate(Object obj, int i) {
        this.kind = i;
        this.payload = obj;
    }

    /**
     * Kind 8: payload is a counter starting at 0; the config argument is not stored.
     */
    public TaggedDelegate(ParseConfig config) {
        this.kind = 8;
        this.payload = new SerialCounter(0);
    }

    public TaggedDelegate(ModuleSource source, Iterable modules) {
        this.kind = 10;
        // Kind 10: payload is the supplied iterable of modules; the source argument is not stored.
        this.payload = modules;
        String defaultName = ModuleSource.DEFAULT_NAME;
        new ConcurrentHashMap<>(3, 1.0F, 2);
    }

    /**
     * Kind 11: payload is a gauge builder state carrying the given name, description, unit and
     * advice, bound to the shared meter state.
     */
    public TaggedDelegate(MeterSharedState sharedState, String str, String str2, String str3, InstrumentAdvice advice) {
        this.kind = 11;
        InstrumentBuilderState state = new InstrumentBuilderState(str, InstrumentKind.GAUGE, 1, sharedState);
        state.description = str2;
        state.unit = str3;
        state.advice = advice;
        this.payload = state;
    }

    /**
     * Kind 0: reuses the process-wide messenger, creating it from this context on first use, and
     * makes sure the dispatcher instance exists.
     */
    public TaggedDelegate(Context context) {
        this.kind = 0;
        IpcMessenger settings = IpcMessenger.instance;
        if (settings == null) {
            settings = new IpcMessenger(context, 8);
            IpcMessenger.instance = settings;
        }
        this.payload = settings;
        TaggedDispatcher.getInstance(context);
    }

    /**
     * Kind 22: unwraps the host context from the callback data. If unwrapping fails, the error is
     * logged and no content frame is installed. Otherwise a new frame is wrapped and passed back
     * through the callback data.
     */
    public TaggedDelegate(CallbackData data) {
        this.kind = 22;
        this.payload = data;
        Context context;
        try {
            context = (Context) WrappedObject.unwrap(data.getWrappedContext());
        } catch (NullPointerException | RemoteException exc) {
            Log2.error("", exc);
            context = null;
        }
        if (context != null) {
            ContentFrame frame = new ContentFrame(context);
            try {
                ((CallbackData) this.payload).setContentFrame(new WrappedObject(frame));
            } catch (RemoteException exc2) {
                Log2.error("", exc2);
            }
        }
    }

    public TaggedDelegate(Object obj, Object obj2, int i) {
        this.kind = i;
        // The first argument is ignored; only obj2 becomes the payload.
        this.payload = obj2;
    }

    public TaggedDelegate(ByteBuffer byteBuffer) {
        this.kind = 18;
        // Kind 18: stores a slice, which shares content with the caller's buffer but has its own
        // position and limit. Later moves here leave the caller's buffer in place, and capacity
        // equals the caller's remaining bytes.
        this.payload = byteBuffer.slice();
    }
}
