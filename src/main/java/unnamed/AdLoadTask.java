/*
 * Packs up to three captured objects and an integer kind into one object that can be handed to
 * many single-method callback interfaces. Each callback casts the captured objects to the types it
 * needs, then either forwards them to another method or runs its own logic. Some callbacks switch
 * on kind and others ignore it. The longest paths cover Remote Config rollout publishing, opening
 * the realtime connection and config activation, plus storing, reading and summarising events in
 * SQLite. On the event path, execute() builds a second instance with kind 15 and runs it inside a
 * transaction, and that instance's apply() performs the insert.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.os.CancellationSignal;
import androidx.media3.common.TrackGroup;
import androidx.media3.common.util.Consumer;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.transition.FragmentTransitionSupport;
import androidx.transition.Transition;
import androidx.work.ListenableFutureKt;

import com.applovin.mediation.MaxAd;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsTasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.messages.inbox.InboxMessageManager;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkReadyListener;
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobConfig;
import com.salesforce.marketingcloud.sfmcsdk.components.jobscheduler.JobRunner;
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.EventCallback;
import com.salesforce.marketingcloud.sfmcsdk.components.messenger.EventMessenger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import p.haeg.adnetwork.ns;
import p.haeg.w.q1$a;
import p.haeg.w.ri$a;

public final class AdLoadTask implements p.haeg.w.d5.a, CompletionListener, Executable, DefaultTrackSelector.TrackInfo.Factory, SFMCSdkReadyListener, CancellationSignal.OnCancelListener, CallbackToFutureAdapter.Resolver, Consumer, ResultListener, ValueFunction, InboxMessageManager.InboxRefreshListener, p.haeg.w.b5.a
{

    // Selects which wrapped operation the shared callback methods perform.
    public final int kind;
    /**
     * First captured object. Its type depends on kind and on which interface method is called, and
     * every callback casts it without checking.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Stores the arguments as given with no validation, so a kind that does not match the captured
     * types only fails later, as a ClassCastException inside whichever callback is invoked.
     */
    public AdLoadTask(Object obj, Object obj2, Object obj3, int kind)
    {
        this.kind = kind;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override
    public void run_2()
    {
        // Kinds 0, 18, 19, 21 and 22 have their own branches, and any other kind falls through to
        // the default branch, which calls ud.n.
        switch (kind)
        {
            case 0 -> {
            this.populateAd();
            }
            case 18 -> {
            p.haeg.w.e1.l((p.haeg.w.e1)
            this.first, (p.haeg.w.ij)
            this.second, (String)
            this.third);
            }
            case 19 -> {
            p.haeg.w.me.M((p.haeg.w.me)
            this.first, (BannerResponse2)
            this.second, (String)
            this.third);
            }
            case 21 -> {
            q1$a.Z((q1$a)
            this.first, (BannerResponse2)
            this.second, (String)
            this.third);
            }
            case 22 -> {
            p.haeg.w.r.a((p.haeg.w.r)
            this.first, (String)
            this.second, (String)
            this.third);
            }
            // Reached for every kind not listed above, so the captured objects must then be a ud,
            // an ij and a String, in that order.
            default -> {
            p.haeg.w.ud.n((p.haeg.w.ud)
            this.first, (p.haeg.w.ij)
            this.second, (String)
            this.third);
            }
        }
    }

    /**
     * Same three-argument forwarding as the other branches, but the third object must be a MaxAd
     * rather than a String.
     */
    private void populateAd()
    {
        ri$a.a((ri$a) this.first, (p.haeg.w.ij) this.second, (MaxAd) this.third);
    }

    @Override
    public Object run() {
        // Kind 20 returns the result of ns.b, and every other kind returns the result of s.a
        // unchanged, so second and third must then be a WebView and a RenderProcessGoneDetail.
        switch (this.kind) {
            case 20:
                return ns.b((Class) this.first, this.second, (Integer) this.third);
            default:
                return p.haeg.w.s.a((p.haeg.w.s) this.first, (WebView) this.second, (RenderProcessGoneDetail) this.third);
        }
    }

    @Override
    public void onSuccess(Object obj) {
        TaggedTaskHolder taggedTaskHolder = (TaggedTaskHolder) this.first;
        Task task = (Task) this.second;
        CrashlyticsRemoteConfigListener crashlyticsRemoteConfigListener = (CrashlyticsRemoteConfigListener) this.third;
        ConfigSnapshot snapshot = (ConfigSnapshot) obj;
        try {
            if (false) {
                throw (FirebaseRemoteConfigException) null;
            }
            ConfigSnapshot latestSnapshot = (ConfigSnapshot) task.i();
            // When that value is null, no RolloutsState is built and the listener is not called.
            if (latestSnapshot != null) {
                // The holder's second field must be the RolloutsStateFactory and its fourth the
                // Executor, so the listener is run by that executor rather than inline on this
                // call.
                RolloutsState rolloutsState = ((RolloutsStateFactory) taggedTaskHolder.second).create(latestSnapshot);
                ((Executor) taggedTaskHolder.fourth).execute(new ListenerRunnable(crashlyticsRemoteConfigListener, rolloutsState, 0));
            }
        } catch (FirebaseRemoteConfigException e2) {
            // The failure is logged and swallowed, so the caller keeps running and later config
            // changes can still reach the listener.
            Log.w("FirebaseRemoteConfig", "Exception publishing RolloutsState to subscriber. Continuing to listen for changes.", e2);
        }
    }

    @Override
    public void onCancel()
    {
        // Ignores kind and passes the two Runnables and the Transition straight through, in
        // captured order.
        FragmentTransitionSupport.a((Runnable)
        this.first, (Transition)
        this.second, (Runnable)
        this.third);
    }

    @Override
    public void onRefreshComplete(final boolean b) {
        final MarketingCloudSdk marketingCloudSdk = (MarketingCloudSdk) this.first;
        final InboxNotificationHelper helper = (InboxNotificationHelper) this.second;
        final Context context = (Context) this.third;
        InboxNotificationHelper.onInboxRefreshed(marketingCloudSdk, helper, context, b);
    }

    @Override
    public List create(final int n, TrackGroup trackGroup, final int[] array) {
        final DefaultTrackSelector.Parameters parameters = (DefaultTrackSelector.Parameters) this.first;
        final String s = (String) this.second;
        final String s2 = (String) this.third;
        switch (this.kind)
        {
            default:
                return DefaultTrackSelector.g(parameters, s, s2, n, trackGroup, array);
        }
    }

    @Override
    public void ready(final SFMCSdk sfmcSdk) {
        switch (this.kind)
        {
            case 5 -> EventMessenger.i((EventMessenger) this.first, (EventCallback) this.second, (Class) this.third, sfmcSdk);
            case 6 -> EventMessenger.e((EventMessenger) this.first, (EventCallback) this.second, (Set) this.third, sfmcSdk);
            default -> JobRunner.DefaultRunner.e((JobRunner.DefaultRunner) this.first, (JobConfig) this.second, (androidx.core.util.Consumer) this.third, sfmcSdk);
        }
    }

    @Override
    public Object then(final Task task) {
        switch (this.kind)
        {
            case 1:
            {
                final RealtimeHttpClient client = (RealtimeHttpClient) this.first;
                final Task task2 = (Task) this.second;
                final Task task3 = (Task) this.third;
                // The token task is checked before the installation-ID task, so when both have k()
                // false only the token failure is reported, with h() of that task as the cause.
                if (!task2.k()) {
                    return TaskUtils.forException((Exception)new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation auth token for config update listener connection.", task2.h()));
                }
                if (!task3.k()) {
                    return TaskUtils.forException((Exception)new FirebaseRemoteConfigClientException("Firebase Installations failed to get installation ID for config update listener connection.", task3.h()));
                }
                try {
                    URL url = null;
                    try {
                        // The URL is built from client.buildUrl using the client's own
                        // endpointKey.
                        url = new URL(client.buildUrl(client.endpointKey));
                    } catch (MalformedURLException e2) {
                        Log.e("FirebaseRemoteConfig", "URL is malformed");
                    }
                    // configureConnection receives the installation ID before the token, and the
                    // configured connection is returned as a successful task without being
                    // connected here.
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    String token = ((AuthTokenResult) task2.i()).token;
                    String str = (String) task3.i();
                    client.configureConnection(httpURLConnection, str, token);
                    return TaskUtils.forResult(httpURLConnection);
                } catch (IOException e3) {
                    // An IOException from opening or configuring the connection is not thrown to
                    // the caller. It becomes a failed task wrapping a
                    // FirebaseRemoteConfigClientException.
                    return TaskUtils.forException((Exception) new FirebaseRemoteConfigClientException("Failed to open HTTP stream connection", e3));
                }
            }
            case 2:
                // Passes the incoming task to CrashlyticsTasks.a together with the completion
                // source, the AtomicBoolean flag and the cancellation source.
                return CrashlyticsTasks.a((CompletionSource)
                this.first, (AtomicBoolean)
                this.second, (CancellationSource)
                this.third, task);
            default:
            {
                // The result is Boolean.FALSE whenever nothing is activated. Otherwise it is the
                // task produced by the cache write chain.
                ConfigActivator configActivator = (ConfigActivator) this.first;
                Task newTask = (Task) this.second;
                Task currentTask = (Task) this.third;
                // Activation needs k() true and a non-null value on the new task. Otherwise the
                // result is FALSE and the cache is not touched.
                if (newTask.k() && newTask.i() != null) {
                    ConfigSnapshot newSnapshot = (ConfigSnapshot) newTask.i();
                    // If the current task has k() false or holds null, there is nothing to compare
                    // against and the new snapshot always goes on to activation.
                    if (currentTask.k()) {
                        ConfigSnapshot currentSnapshot = (ConfigSnapshot) currentTask.i();
                        // Matching versions skip the write. For example, new version "7" against
                        // current version "7" returns FALSE, while "8" against "7" continues to
                        // the cache.
                        if (currentSnapshot != null && newSnapshot.version.equals(currentSnapshot.version)) {
                            return TaskUtils.forResult(Boolean.FALSE);
                        }
                    }
                    ConfigCache cache = configActivator.cache;
                    Executor executor = cache.executor;
                    // The snapshot is written by a CacheCallable on the cache's executor, followed
                    // by m with a CacheContinuation on the same executor. The chain ends with f
                    // running an ActivationContinuation on the activator's own executor.
                    return TaskUtils.call(new CacheCallable(cache, newSnapshot, 0), executor).m(executor, new CacheContinuation(cache, newSnapshot, 3)).f(configActivator.executor, new ActivationContinuation(configActivator));
                }
                return TaskUtils.forResult(Boolean.FALSE);
            }
        }
    }

    @Override
    public Object execute()
    {
        // Ignores kind. first must be a SchedulingTask whose eventStore is a DatabaseHelper,
        // second a TransportContext and third a StoredEvent.
        SchedulingTask schedulingTask = (SchedulingTask) this.first;
        TransportContext transportContext = (TransportContext) this.second;
        StoredEvent storedEvent = (StoredEvent) this.third;
        DatabaseHelper databaseHelper = (DatabaseHelper) schedulingTask.eventStore;
        Priority priority = transportContext.priority;
        String transportName = storedEvent.transportName;
        String backendName = transportContext.backendName;
        String tag = "TRuntime.".concat("SQLiteEventStore");
        // Level 3 is Log.DEBUG, so the message string is only built when that tag is loggable at
        // debug level.
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, "Storing event with priority=" + priority + ", name=" + transportName + " for destination " + backendName);
        }
        // The nested task is built with kind 15 and captures helper, event and context in the
        // order that apply() case 15 reads them back as first, second and third.
        databaseHelper.runInTransaction(new AdLoadTask(databaseHelper, storedEvent, transportContext, 15));
        // Runs after the transaction whatever the insert returned, including the -1 returned when
        // storage is full.
        schedulingTask.workScheduler.schedule(transportContext, 1, false);
        return null;
    }

    @Override
    public Object apply(final Object o) {
        final DropReason cacheFull = DropReason.CACHE_FULL;
        final Object third = this.third;
        final Object second = this.second;
        final DatabaseHelper databaseHelper = (DatabaseHelper) this.first;
        switch (this.kind) {
            case 14: {
                final ArrayList list = (ArrayList) second;
                final TransportContext transportContext = (TransportContext) third;
                final Cursor cursor = (Cursor) o;
                // Expected columns are: 0 row id, 1 transport name, 2 timestamp, 3 uptime, 4
                // encoding name, 5 inline payload, 6 code, 7 inline flag, 8 product id, 9
                // pseudonymous id, 10 and 11 the experiment id blobs.
                while (cursor.moveToNext()) {
                    final long eventId = cursor.getLong(0);
                    final boolean inline = cursor.getInt(7) != 0;
                    final EventBuilder eventBuilder = new EventBuilder();
                    eventBuilder.metadata = new HashMap();
                    final String transportName = cursor.getString(1);
                    // A null transport name stops the loop after Unreachable.fail, and events
                    // already added to the list stay there.
                    if (transportName == null) {
                        Unreachable.fail("Null transportName");
                        break;
                    }
                    eventBuilder.transportName = transportName;
                    eventBuilder.timestampMs = cursor.getLong(2);
                    eventBuilder.uptimeMs = cursor.getLong(3);
                    if (inline) {
                        final String encodingName = cursor.getString(4);
                        Encoding encoding;
                        // A null encoding name falls back to DatabaseHelper.DEFAULT_ENCODING, both
                        // here and in the chunked branch below.
                        if (encodingName == null) {
                            encoding = DatabaseHelper.DEFAULT_ENCODING;
                        }
                        else {
                            encoding = new Encoding(encodingName);
                        }
                        eventBuilder.payload = new EncodedPayload(encoding, cursor.getBlob(5));
                    }
                    else {
                        final String chunkedEncodingName = cursor.getString(4);
                        Encoding encoding2;
                        if (chunkedEncodingName == null) {
                            encoding2 = DatabaseHelper.DEFAULT_ENCODING;
                        }
                        else {
                            encoding2 = new Encoding(chunkedEncodingName);
                        }
                        // Chunk rows are requested ordered by sequence_num, so they arrive in the
                        // order they were written by case 15.
                        final Cursor query = databaseHelper.getDatabase().query("event_payloads", new String[] { "bytes" }, "event_id = ?", new String[] { String.valueOf(eventId) }, (String)null, (String)null, "sequence_num");
                        final byte[] payloadBytes;
                        try {
                            // Reassemble the payload from its stored chunks in sequence order.
                            final ArrayList chunks = new ArrayList();
                            // The first pass sums the chunk lengths so the result array is
                            // allocated once. For example, chunks of 3, 3 and 1 bytes give a
                            // 7-byte array filled at offsets 0, 3 and 6, while no chunks at all
                            // give an empty payload.
                            int totalLength = 0;
                            while (query.moveToNext()) {
                                final byte[] blob = query.getBlob(0);
                                chunks.add(blob);
                                totalLength += blob.length;
                            }
                            payloadBytes = new byte[totalLength];
                            int offset = 0;
                            for (int index = 0; index < chunks.size(); ++index) {
                                final byte[] chunk = (byte[])chunks.get(index);
                                System.arraycopy(chunk, 0, payloadBytes, offset, chunk.length);
                                offset += chunk.length;
                            }
                        }
                        finally {
                            // The chunk cursor is closed even if reading a blob throws.
                            query.close();
                        }
                        eventBuilder.payload = new EncodedPayload(encoding2, payloadBytes);
                    }
                    // Optional columns are copied only when not null, so the builder keeps its own
                    // defaults for missing values.
                    if (!cursor.isNull(6)) {
                        eventBuilder.code = cursor.getInt(6);
                    }
                    if (!cursor.isNull(8)) {
                        eventBuilder.productId = cursor.getInt(8);
                    }
                    if (!cursor.isNull(9)) {
                        eventBuilder.pseudonymousId = cursor.getString(9);
                    }
                    if (!cursor.isNull(10)) {
                        eventBuilder.experimentIdsClear = cursor.getBlob(10);
                    }
                    if (!cursor.isNull(11)) {
                        eventBuilder.experimentIdsEncrypted = cursor.getBlob(11);
                    }
                    // Every row is tagged with the same TransportContext captured in third,
                    // because the cursor does not carry the context.
                    list.add(new PersistedEvent(eventId, transportContext, eventBuilder.build()));
                }
                return null;
            }
            case 15: {
                final StoredEvent storedEvent = (StoredEvent) second;
                final EncodedPayload payload = storedEvent.payload;
                final String transportName = storedEvent.transportName;
                final TransportContext transportContext = (TransportContext) third;
                final SQLiteDatabase database = (SQLiteDatabase) o;
                final Integer zero = 0;
                // Storage in use is page_size times page_count. For example, 4096 × 2500 =
                // 10,240,000 bytes, and once that reaches maxStorageBytes the event is counted as
                // a CACHE_FULL drop and -1 is returned with no row inserted.
                final long pageCount = databaseHelper.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
                final long usedBytes = databaseHelper.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
                final StoreConfig config = databaseHelper.config;
                if (usedBytes >= config.maxStorageBytes) {
                    databaseHelper.recordDroppedEvent(1L, cacheFull, transportName);
                    return -1L;
                }
                // An existing context row is reused. Otherwise a row is inserted with
                // next_request_ms 0, the priority mapped to an int, and extras Base64-encoded with
                // flag 0 only when present.
                final Long existingContextId = DatabaseHelper.findTransportContextId(database, transportContext);
                long longValue;
                if (existingContextId != null) {
                    longValue = existingContextId;
                }
                else {
                    final ContentValues contentValues = new ContentValues();
                    contentValues.put("backend_name", transportContext.backendName);
                    contentValues.put("priority", Integer.valueOf(PriorityMapping.toInt(transportContext.priority)));
                    contentValues.put("next_request_ms", zero);
                    final byte[] extras = transportContext.extras;
                    if (extras != null) {
                        contentValues.put("extras", Base64.encodeToString(extras, 0));
                    }
                    longValue = database.insert("transport_contexts", (String)null, contentValues);
                }
                final int maxBlobSize = config.maxBlobSize;
                final byte[] bytes = payload.bytes;
                // A payload equal to maxBlobSize still counts as inline. A larger one leaves an
                // empty payload in the events row, and its bytes go to event_payloads instead.
                final boolean inline = bytes.length <= maxBlobSize;
                final ContentValues eventValues = new ContentValues();
                eventValues.put("context_id", Long.valueOf(longValue));
                eventValues.put("transport_name", transportName);
                eventValues.put("timestamp_ms", Long.valueOf(storedEvent.timestampMs));
                eventValues.put("uptime_ms", Long.valueOf(storedEvent.uptimeMs));
                eventValues.put("payload_encoding", payload.encoding.name);
                eventValues.put("code", storedEvent.code);
                eventValues.put("num_attempts", zero);
                eventValues.put("inline", Boolean.valueOf(inline));
                eventValues.put("payload", inline ? bytes : new byte[0]);
                eventValues.put("product_id", storedEvent.productId);
                eventValues.put("pseudonymous_id", storedEvent.pseudonymousId);
                eventValues.put("experiment_ids_clear_blob", storedEvent.experimentIdsClear);
                eventValues.put("experiment_ids_encrypted_blob", storedEvent.experimentIdsEncrypted);
                final long insert = database.insert("events", null, eventValues);
                if (!inline) {
                    // Payloads above the blob limit are stored as numbered chunks.
                    final int chunkCount = (int) Math.ceil((double) bytes.length / maxBlobSize);
                    for (int sequence = 1; sequence <= chunkCount; sequence++) {
                        final byte[] chunk = Arrays.copyOfRange(bytes, (sequence - 1) * maxBlobSize, Math.min(sequence * maxBlobSize, bytes.length));
                        final ContentValues chunkValues = new ContentValues();
                        chunkValues.put("event_id", Long.valueOf(insert));
                        chunkValues.put("sequence_num", Integer.valueOf(sequence));
                        chunkValues.put("bytes", chunk);
                        database.insert("event_payloads", null, chunkValues);
                    }
                }
                // Writes one event_metadata row per metadata entry, each keyed to the new event
                // id.
                for (final Iterator iterator = Collections.unmodifiableMap(storedEvent.metadata).entrySet().iterator(); iterator.hasNext();) {
                    final Map.Entry entry = (Map.Entry) iterator.next();
                    final ContentValues metadataValues = new ContentValues();
                    metadataValues.put("event_id", Long.valueOf(insert));
                    metadataValues.put("name", (String)entry.getKey());
                    metadataValues.put("value", (String)entry.getValue());
                    database.insert("event_metadata", null, metadataValues);
                }
                // Returns the row id of the events insert, which execute() does not use.
                return insert;
            }
            default: {
                final HashMap hashMap = (HashMap) second;
                final TaggedTaskHolder taggedTaskHolder = (TaggedTaskHolder) third;
                final ArrayList eventGroups = (ArrayList)taggedTaskHolder.second;
                final Cursor cursor2 = (Cursor) o;
                // Expected columns are: 0 log source, 1 drop reason code, 2 dropped count. Codes 0
                // to 6 map to the reasons below, and any other code is logged and treated as
                // REASON_UNKNOWN.
                while (cursor2.moveToNext()) {
                    final String logSource = cursor2.getString(0);
                    final int reasonCode = cursor2.getInt(1);
                    DropReason dropReason = DropReason.REASON_UNKNOWN;
                    if (reasonCode == 0) {
                        dropReason = DropReason.REASON_UNKNOWN;
                    }
                    else if (reasonCode == 1) {
                        dropReason = DropReason.MESSAGE_TOO_OLD;
                    }
                    else if (reasonCode == 2) {
                        dropReason = cacheFull;
                    }
                    else if (reasonCode == 3) {
                        dropReason = DropReason.PAYLOAD_TOO_BIG;
                    }
                    else if (reasonCode == 4) {
                        dropReason = DropReason.MAX_RETRIES_REACHED;
                    }
                    else if (reasonCode == 5) {
                        dropReason = DropReason.INVALID_PAYLOD;
                    }
                    else if (reasonCode == 6) {
                        dropReason = DropReason.SERVER_ERROR;
                    }
                    else {
                        NetworkInfo.log("SQLiteEventStore", "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", reasonCode);
                    }
                    final long droppedCount = cursor2.getLong(2);
                    // Counts are grouped by log source in cursor order. For example, rows (a,2,5),
                    // (a,1,3) and (b,0,1) give a → [5 CACHE_FULL, 3 MESSAGE_TOO_OLD] and b → [1
                    // REASON_UNKNOWN].
                    if (!hashMap.containsKey(logSource)) {
                        hashMap.put((Object)logSource, (Object)new ArrayList());
                    }
                    ((List)hashMap.get(logSource)).add((Object)new DroppedEvent(droppedCount, dropReason));
                }
                // Adds one EventGroup per log source to the list in the holder's second field, in
                // the HashMap's iteration order rather than cursor order.
                for (final Map.Entry entry2 : (Set<Map.Entry>) hashMap.entrySet()) {
                    final int marker = EventGroup.MARKER;
                    new ArrayList();
                    eventGroups.add((Object)new EventGroup((String)entry2.getKey(), Collections.unmodifiableList((List)entry2.getValue())));
                }
                // The last metrics upload time is read inside its own transaction and paired with
                // the current clock time in GlobalLogState.
                final long currentTime = databaseHelper.clock.getTime();
                final SQLiteDatabase database2 = databaseHelper.getDatabase();
                database2.beginTransaction();
                GlobalLogState globalLogState;
                try {
                    final Cursor stateCursor = database2.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]);
                    try {
                        stateCursor.moveToNext();
                        globalLogState = new GlobalLogState(stateCursor.getLong(0), currentTime);
                    }
                    finally {
                        stateCursor.close();
                    }
                    database2.setTransactionSuccessful();
                }
                finally {
                    database2.endTransaction();
                }
                // The holder's third, fourth and fifth fields are filled here, and the returned
                // SessionConfig is built from those same fields.
                taggedTaskHolder.third = globalLogState;
                final long pageCount = databaseHelper.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
                final long pageSize = databaseHelper.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong();
                // Usage is measured against StoreConfig.DEFAULT.maxStorageBytes, not the limit in
                // the helper's own config that case 15 checks.
                final StorageUsage storageUsage = new StorageUsage(pageSize * pageCount, StoreConfig.DEFAULT.maxStorageBytes);
                taggedTaskHolder.fourth = new CrashlibMarkerEvent(storageUsage);
                taggedTaskHolder.fifth = (String)databaseHelper.nameProvider.get();
                return new SessionConfig((GlobalLogState)taggedTaskHolder.third, Collections.unmodifiableList(eventGroups), (CrashlibMarkerEvent)taggedTaskHolder.fourth, (String)taggedTaskHolder.fifth);
            }
        }
    }

    @Override
    public Object attachCompleter(final CallbackToFutureAdapter.Completer obj) {
        switch (this.kind)
        {
            case 10:
                return ListenableFutureKt.d((Executor)
                this.first, (String)
                this.second, (FutureBlock)
                this.third, obj);
            default:
                return ListenableFutureKt.b((ComposeCollectOptions)
                this.first, (StartMode)
                this.second, (ComposableContent)
                this.third, (CallbackToFutureAdapter.Completer)obj);
        }
    }

    @Override
    public void accept(Object object) {
        MediaSourceEventListener.EventDispatcher.d((MediaSourceEventListener.EventDispatcher) this.first, (MediaSource.MediaPeriodId) this.second, (MediaLoadData) this.third, (MediaSourceEventListener) object);
    }
}
