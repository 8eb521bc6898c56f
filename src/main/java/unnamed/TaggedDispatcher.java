/*
 * Bundles many unrelated callbacks, builders and helpers into one class. Each instance carries an
 * int kind and a payload whose type depends on that kind. Every constructor sets both, and every
 * interface method casts the payload to the type it expects, so a method only works on an instance
 * built with the matching payload; otherwise the cast throws ClassCastException. Methods that must
 * act differently by kind switch on it. The largest paths are an HTTP request loop with
 * conditional cache headers and one retry, conversion of a performance trace to a proto, balancing
 * of a rope stack, and protobuf group and message writing.
 */
package unnamed;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;

import com.google.android.gms.internal.ads.zzarw;
import com.google.android.gms.internal.ads.zzasb;
import com.google.android.gms.internal.ads.zzasj;
import com.google.android.gms.internal.ads.zzasl;
import com.google.android.gms.internal.ads.zzasv;
import com.google.android.gms.internal.ads.zzasw;
import com.google.android.gms.internal.ads.zzasx;
import com.google.android.gms.internal.ads.zzbtc;
import com.google.android.gms.internal.ads.zzeom;
import com.google.firebase.perf.metrics.Trace;
import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Stack;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;

public class TaggedDispatcher implements
      ConfigBuilder, ValueSource, RemoteTask, InstrumentBuilder, PageLoadListener, SeekPositionMapper, Network, TimingSink, ConnectionCallbacks, EngineErrorCallback,
      TaskCallback, ResultCallback, ListenerTask, AdErrorCallback, RequestUpdater {
   /**
    * Built once in the static block with argument 25. Every instance made through the default
    * branch of the int constructor shares it.
    */
   public static final SizedComponent sharedCache;

   /**
    * Set lazily by getInstance under the class lock; it holds a kind-0 instance whose payload is
    * the AdPrefs singleton.
    */
   public static TaggedDispatcher instance;
   /**
    * Chooses the branch in switch statements such as onFailure, onResult, get and toString.
    * Dedicated constructors fix it: 0 for Context, 2 for CodedWriter, 8 for a meter, 15 for HTTP,
    * 20 for a remote listener, 21 for a task tracker.
    */
   public final int kind;
   /**
    * Its runtime type depends on kind. For example, pushBalanced needs a Stack (kind 7) and
    * performRequest needs a BytePool (kind 15).
    */
   public final Object payload;

   static {
      sharedCache = new SizedComponent(25);
   }

   public TaggedDispatcher(int kind) {
      this.kind = kind;

      // Kind 7 gives the empty stack that pushBalanced uses. Kind 9 gives an insertion-ordered
      // map. Any other kind gets a composite of the primary component and the shared cache.
      switch (kind) {
         case 7:
            this.payload = new Stack<Object>();
            break;
         case 9:
            this.payload = new LinkedHashMap<>();
            break;
         default:
            ComponentRegistry registry = ComponentRegistry.INSTANCE;
            Component[] components = {DefaultComponents.PRIMARY, sharedCache};
            CompositeComponent composite = new CompositeComponent(components, 9);
            Charset charset = TextEncoding.CHARSET;
            this.payload = composite;
      }
   }

   /**
    * The class lock makes concurrent first calls create only one instance. The context is used
    * only on that first call; later calls return the stored instance whatever context they pass.
    */
   public static final TaggedDispatcher getInstance(Context context) {
      synchronized (TaggedDispatcher.class) {
         TaggedDispatcher instance = TaggedDispatcher.instance;
         if (instance == null) {
            instance = new TaggedDispatcher(context);
            TaggedDispatcher.instance = instance;
         }

         return instance;
      }
   }

   @Override
   public void sendParcel(ClientHandle client, TaskCompletion completion) throws RemoteException {
      BinderProxy proxy = (ServiceProxy) ((ProxyClient) client).getService();
      ParcelableArgs args = (ParcelableArgs) payload;

      Parcel parcel = Parcel.obtain();
      parcel.writeInterfaceToken(proxy.descriptor);

      int marker = ParcelCodec.DEFAULT;
      // The 1 before the flattened args follows the common AIDL convention that marks a non-null
      // Parcelable.
      parcel.writeInt(1);
      args.writeToParcel(parcel, 0);

      try {
         // Flag 1 is IBinder.FLAG_ONEWAY, so no reply parcel is passed and the call does not wait
         // for the remote side.
         proxy.remote.transact(1, parcel, null, 1);
      } finally {
         // Recycling in finally returns the parcel to the pool even when transact throws.
         parcel.recycle();
      }

      completion.setResult(null);
   }

   @Override
   public NetworkResponse performRequest(Request request) {
      try {
         String url = request.url;
         RetryPolicy retryPolicy = request.retryPolicy;
         Comparator comparator = String.CASE_INSENSITIVE_ORDER;
         // Taken once before the loop, so the logged lifetime covers every retry.
         long requestStart = SystemClock.elapsedRealtime();

         while (true) {
            HttpResponse response = null;
            byte[] body = null;
            try {
               response = HttpClient.execute(request, buildCacheHeaders(request));
               int statusCode = response.statusCode;
               List headers = Collections.unmodifiableList((ArrayList) response.headers);

               // A 304 without a cache entry has no body to reuse and returns null data. Otherwise
               // the cached body goes back with the merged headers.
               if (statusCode == 304) {
                  SystemClock.elapsedRealtime();
                  CacheEntry entry = request.cacheEntry;
                  if (entry == null) {
                     return new NetworkResponse(304, null, true, headers);
                  }

                  // Headers sent with the 304 take precedence over the cached ones.
                  TreeSet headerNames = new TreeSet<>(comparator);
                  // The comparator is case-insensitive, so a fresh "etag" header hides a cached
                  // "ETag".
                  if (!headers.isEmpty()) {
                     for (Header header : (List<Header>) headers) {
                        headerNames.add(header.name);
                     }
                  }

                  // Starts from the 304 headers and adds only cached headers whose names were not
                  // resent. For example, if the 304 carries Date and the cache holds Date and
                  // Content-Type, the result is the new Date plus the cached Content-Type.
                  ArrayList combined = new ArrayList<>(headers);
                  List allHeaders = entry.allResponseHeaders;
                  // The cached header list is preferred because a list can keep repeated names.
                  // The name-to-value map is the fallback when that list is null.
                  if (allHeaders != null) {
                     if (!allHeaders.isEmpty()) {
                        for (Header header : (List<Header>) entry.allResponseHeaders) {
                           if (!headerNames.contains(header.name)) {
                              combined.add(header);
                           }
                        }
                     }
                  } else if (!entry.responseHeaders.isEmpty()) {
                     for (Map.Entry cached : (Set<Map.Entry>) entry.responseHeaders.entrySet()) {
                        if (!headerNames.contains(cached.getKey())) {
                           String key = (String) cached.getKey();
                           String value = (String) cached.getValue();
                           combined.add(new Header(key, value));
                        }
                     }
                  }

                  // The third argument is true on both 304 paths and false on the 2xx path.
                  return new NetworkResponse(304, entry.data, true, combined);
               }

               // Casts payload to BytePool, so only an instance built by the HttpClient
               // constructor (kind 15) can run this method.
               body = readBody((BytePool) payload, (InputStream) response.content, response.contentLength);

               long lifetime = SystemClock.elapsedRealtime() - requestStart;
               // Logs every response in debug mode, and otherwise only those slower than 3000 ms
               // measured from the first attempt.
               if (NetLog.DEBUG || lifetime > 3000L) {
                  Object size;
                  if (body != null) {
                     size = body.length;
                  } else {
                     size = "null";
                  }
                  NetLog.logDebug("HTTP response for request=<%s> [lifetime=%d], [size=%s], [rc=%d], [retryCount=%s]",
                        new Object[]{request, lifetime, size, statusCode, retryPolicy.currentRetryCount});
               }

               // Throwing here sends non-2xx responses into the catch with response and body
               // already set, which is how they reach the status-code branch.
               if (statusCode < 200 || statusCode > 299) {
                  throw new IOException();
               }
               SystemClock.elapsedRealtime();
               return new NetworkResponse(statusCode, body, false, headers);
            } catch (IOException error) {
               zzasx failure;
               String reason;
               // Timeouts become a retryable "socket" failure. A malformed URL is reported and
               // yields null. A failure with no response throws zzasl at once without retry.
               if (error instanceof SocketTimeoutException) {
                  failure = new zzasw();
                  reason = "socket";
               } else {
                  if (error instanceof MalformedURLException) {
                     TaggedHandler.reportError("Bad URL ".concat(String.valueOf(url)), error);
                     return null;
                  }
                  if (response == null) {
                     throw new zzasl(error);
                  }

                  int statusCode = response.statusCode;
                  NetLog.logError("Unexpected response code %d for %s", new Object[]{statusCode, url});
                  if (body != null) {
                     List headers = Collections.unmodifiableList((ArrayList) response.headers);
                     SystemClock.elapsedRealtime();
                     if (headers != null) {
                        if (headers.isEmpty()) {
                           Map headerMap = Collections.EMPTY_MAP;
                        } else {
                           TreeMap headerMap = new TreeMap<>(comparator);
                           for (Header header : (List<Header>) headers) {
                              headerMap.put(header.name, header.value);
                           }
                        }
                     }
                     if (headers != null) {
                        Collections.unmodifiableList(headers);
                     }

                     // 401 and 403 become a retryable "auth" failure. Other 4xx codes throw zzasb
                     // and anything else throws zzasv, both without retry. A non-2xx status with a
                     // null body becomes a retryable "network" failure.
                     if (statusCode != 401 && statusCode != 403) {
                        if (statusCode >= 400 && statusCode <= 499) {
                           throw new zzasb(0);
                        }
                        throw new zzasv(0);
                     }
                     failure = new zzarw(0);
                     reason = "auth";
                  } else {
                     failure = new zzasj();
                     reason = "network";
                  }
               }

               // Doubles the timeout and allows a single retry before giving up.
               int timeout = retryPolicy.currentTimeoutMs;
               // If the count starts at 0, the first failure makes it 1 and the loop runs again;
               // the second makes it 2 and the failure is thrown.
               try {
                  int attempt = ++retryPolicy.currentRetryCount;
                  // Example: a 2500 ms timeout becomes 5000 for the next attempt, while the marker
                  // still records 2500.
                  retryPolicy.currentTimeoutMs = (int) (float) timeout + timeout;
                  if (attempt > 1) {
                     // zzasx is caught just below, so a give-up always leaves a "-timeout-giveup"
                     // marker before the failure propagates.
                     throw failure;
                  }
               } catch (zzasx giveUp) {
                  request.addMarker(new StringBuilder(reason).append("-timeout-giveup [timeout=").append(timeout).append("]").toString());
                  throw giveUp;
               }
               // Only reached when the retry is allowed; the while loop then sends the request
               // again.
               request.addMarker(new StringBuilder(reason).append("-retry [timeout=").append(timeout).append("]").toString());
            }
         }
      } catch (Throwable thrown) {
         // Every throwable, checked or not, leaves unchanged. The throw keyword only satisfies the
         // compiler, because rethrowUnchecked never returns.
         throw rethrowUnchecked(thrown);
      }
   }

   /**
    * With no cache entry, no conditional headers are sent. An etag adds If-None-Match. A positive
    * lastModified adds If-Modified-Since; a value of 0 or below omits it.
    */
   private static Map buildCacheHeaders(Request request) {
      CacheEntry entry = request.cacheEntry;
      if (entry == null) {
         return Collections.emptyMap();
      } else {
         HashMap headers = new HashMap();
         String etag = entry.etag;
         if (etag != null) {
            headers.put("If-None-Match", etag);
         }

         long lastModified = entry.lastModified;
         if (lastModified > 0L) {
            // The US locale keeps day and month names in English, and the GMT zone makes the
            // header match its literal suffix. A new formatter per call means none is shared
            // across threads, since SimpleDateFormat is not thread-safe.
            DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            headers.put("If-Modified-Since", format.format(new Date(lastModified)));
         }

         return headers;
      }
   }

   @Override
   public ConfigBuilder getSelf() {
      return this;
   }

   public CounterInstrument buildPayload() {
      // Needs a kind-8 payload; builds the counter through the descriptor built by the meter
      // constructor.
      return (CounterInstrument) ((InstrumentDescriptor) payload).create(new TaggedHandler(29));
   }

   /**
    * Copies payload, as a Trace, into a TraceMetric proto: name, start time, duration from k.e(l),
    * counters, attributes and sessions. Each subtrace is converted by recursion through a kind-10
    * dispatcher.
    */
   public TraceMetric traceToProto() {
      TraceMetricBuilder newBuilder = TraceMetric.newBuilder();
      newBuilder.setName(((Trace) payload).d);
      newBuilder.setClientStartTimeUs(((Trace) payload).k.a);
      Trace payload2 = (Trace) payload;
      newBuilder.setDurationUs(payload2.k.e(payload2.l));
      for (Counter counter : (Collection<Counter>) ((Trace) payload).e.values()) {
         String name = counter.name;
         newBuilder.putCounter(counter.count.get(), name);
      }
      ArrayList subtraces = ((Trace) payload).h;
      if (!subtraces.isEmpty()) {
         for (Trace subtrace : (ArrayList<Trace>) subtraces) {
            newBuilder.addSubtrace(new TaggedDispatcher(subtrace, 10).traceToProto());
         }
      }
      Map<String, String> attributes = ((Trace) payload).getAttributes();
      newBuilder.ensureMutable();
      ((TraceMetric) newBuilder.message).getMutableCustomAttributes().putAll(attributes);
      Trace payload3 = (Trace) payload;
      List sessions;
      // Copies the session list while holding its own lock, so other threads cannot change it
      // mid-iteration. Null sessions are dropped from the snapshot.
      synchronized (payload3.g) {
         ArrayList nonNullSessions = new ArrayList<>();
         for (PerfSession session : (List<PerfSession>) payload3.g) {
            if (session != null) {
               nonNullSessions.add(session);
            }
         }
         sessions = Collections.unmodifiableList(nonNullSessions);
      }
      PerfSessionProto[] sessionProtos = PerfSession.buildProtos(sessions);
      // A null proto array adds no sessions, leaving that repeated field empty.
      if (sessionProtos != null) {
         List sessionList = Arrays.asList(sessionProtos);
         newBuilder.ensureMutable();
         ((TraceMetric) newBuilder.message).addAllPerfSessions((List) sessionList);
      }
      return (TraceMetric) newBuilder.buildMessage();
   }

   // Pushes a piece onto the stack, merging smaller pieces so the rope stays balanced.
   public void pushBalanced(ByteSequence piece) {
      // Only balanced pieces go through the depth-table logic. An unbalanced rope is split and its
      // halves are pushed left then right, which keeps byte order. Any other type fails.
      if (piece.isBalanced()) {
         int size = piece.size();
         int[] depthTable = RopeSequence.MIN_LENGTH_BY_DEPTH;
         int binarySearch = Arrays.binarySearch(depthTable, size);
         // When the size is absent, binarySearch returns -(insertionPoint)-1, and these two steps
         // turn that into insertionPoint-1. So a size between table[3] and table[4] gives index 3,
         // the largest entry below the size.
         if (binarySearch < 0) {
            binarySearch++;
            binarySearch = -binarySearch - 1;
         }
         int i = depthTable[binarySearch + 1];
         Stack<ByteSequence> stack = (Stack<ByteSequence>) payload;
         // The threshold is the next table entry above the piece's bucket. A top piece at least
         // that long can sit below the new piece without merging.
         if (stack.isEmpty() || stack.peek().size() >= i) {
            stack.push(piece);
            return;
         }
         ByteSequence merged = stack.pop();
         int i2 = depthTable[binarySearch];
         // Pieces popped later sit deeper in the stack and hold earlier bytes, so each goes on the
         // left of the accumulated rope.
         while (!stack.isEmpty() && stack.peek().size() < i2) {
            merged = new RopeSequence(stack.pop(), merged);
         }
         RopeSequence rope = new RopeSequence(merged, piece);
         // Keeps folding the growing rope into the stack top until that top is at least the next
         // threshold above the rope's total length.
         while (!stack.isEmpty()) {
            int binarySearch2 = Arrays.binarySearch(depthTable, rope.totalLength);
            if (binarySearch2 < 0) {
               binarySearch2++;
               binarySearch2 = -binarySearch2 - 1;
            }
            if (stack.peek().size() >= depthTable[binarySearch2 + 1]) {
               break;
            }
            rope = new RopeSequence(stack.pop(), rope);
         }
         stack.push(rope);
      } else if (piece instanceof RopeSequence) {
         RopeSequence rope = (RopeSequence) piece;
         pushBalanced(rope.left);
         pushBalanced(rope.right);
      }
      else {
         String valueOf = String.valueOf(piece.getClass());
         Errors.fail(KoinUtils.appendAndBuild(new StringBuilder(valueOf.length() + 49), "Has a new type of ByteString been created? Found ", valueOf));
      }
   }

   /**
    * Wire type 3 opens a group and wire type 4 closes it with the same field number, with no
    * length prefix. The schema writes the body through writer.adapter, which the CodedWriter
    * constructor set to this instance.
    */
   public void writeGroupTo(int i, Object obj, MessageSchema schema) throws CodedOutputStream.OutOfSpaceException {
      final CodedWriter writer = (CodedWriter) this.payload;
      final com.google.protobuf.a message = (com.google.protobuf.a) obj;
      writer.writeTag(i, 3);
      schema.writeTo(message, writer.adapter);
      writer.writeTag(i, 4);
   }

   /**
    * Wire type 2 is length-delimited, so the size from message.g(schema) has to be written as a
    * varint before the body.
    */
   public void writeMessageTo(int i, Object obj, MessageSchema schema) throws CodedOutputStream.OutOfSpaceException {
      final CodedWriter writer = (CodedWriter) this.payload;
      final com.google.protobuf.a message = (com.google.protobuf.a) obj;
      writer.writeTag(i, 2);
      writer.writeUInt32NoTag(message.g(schema));
      schema.writeTo(message, writer.adapter);
   }

   /**
    * Shares the class lock with getInstance. Setting the flag to false also removes the four
    * stored paidv2 and vendor-scoped id and creation-time keys; true keeps them.
    */
   public void updatePaidV2Flag(boolean b) {
      synchronized (TaggedDispatcher.class) {
         final AdPrefs prefs = (AdPrefs) this.payload;
         prefs.putBoolean(b, "paidv2_publisher_option");
         if (!b) {
            prefs.remove("paidv2_creation_time");
            prefs.remove("paidv2_id");
            prefs.remove("vendor_scoped_gpid_v2_id");
            prefs.remove("vendor_scoped_gpid_v2_creation_time");
         }
      }
   }

   /**
    * A null stream yields an empty array. Otherwise the stream is copied through a 1024-byte
    * pooled buffer into an output sized by contentLength.
    */
   private static byte[] readBody(BytePool pool, InputStream inputStream, int contentLength) throws IOException {
      if (inputStream == null) {
         return new byte[0];
      }
      PoolingOutputStream output = new PoolingOutputStream(pool, contentLength);
      byte[] buffer = null;
      try {
         buffer = pool.getBuf(1024);
         int read;
         while ((read = inputStream.read(buffer)) != -1) {
            output.write(buffer, 0, read);
         }
         final byte[] byteArray = output.toByteArray();
         return byteArray;
      } finally {
         try {
            inputStream.close();
         }
         catch (IOException ex2) { NetLog.logVerbose("Error occurred when closing InputStream"); }
         pool.returnBuf(buffer);
         output.close();
      }
   }

   @Override
   public void reportJsEngineError() {
      ((SettableResult) payload).setException(new zzbtc("Cannot get Javascript Engine"));
   }

   @Override
   public InstrumentBuilder setName(String name) {
      ((InstrumentDescriptor) payload).displayName = name;
      return this;
   }

   @Override
   public Instrument buildInstrument() {
      return this.buildPayload();
   }

   @Override
   public long clampTimestamp(final long timestamp) {
      SampleIndex index = (SampleIndex) payload;
      Objects.requireNonNull(index);
      String info = Constants.INFO;
      long n = timestamp * index.sampleRate / 1000000;
      long j = index.sampleCount - 1;
      return Math.max(0L, Math.min(n, j));
   }

   @Override
   public InstrumentBuilder setEndpoint(String endpoint) {
      ((InstrumentDescriptor) payload).endpoint = endpoint;
      return this;
   }

   @Override
   public ConfigBuilder withList(List value) {
      // throw null raises NullPointerException. The argument is checked but never stored, as in
      // the other ConfigBuilder methods.
      if (value == null) {
         throw null;
      } else {
         return this;
      }
   }

   @Override
   public ConfigBuilder withValue(Option option) {
      if (option != null) {
         return this;
      } else {
         throw null;
      }
   }

   @Override
   public ConfigBuilder withCount(int value) {
      // Zero is rejected with a NullPointerException; any other value is accepted and discarded.
      if (value != 0) {
         return this;
      } else {
         throw null;
      }
   }

   @Override
   public void onFailure(Throwable th) {
      // Kind 21 drops the tracked future. Kind 26 reports the error only when the OMID flag is on.
      // The default parses an HTTP status from the message when status tracking is on.
      switch (kind) {
         case 21:
            TaskTracker.active.remove((Future2) payload);
            return;
         case 26:
            if ((boolean) Settings.INSTANCE.flags.get(Keys.REPORT_OMID_ERRORS)) {
               AppContext.INSTANCE.crashReporter.report("omid native display exp", th);
            }
            return;
         default:
            if ((boolean) Settings.INSTANCE.flags.get(Keys.TRACK_STATUS_CODES)) {
               String msg = th.getMessage();
               Matcher matcher = AdSignalFetcher.HTTP_ERROR_PATTERN.matcher(msg);
               if (matcher.matches()) {
                  String code = matcher.group(1);
                  AdSignalFetcher fetcher = (AdSignalFetcher) payload;
                  // Group 1 of the pattern is the status code. It is written under statusLock, the
                  // same lock onResult uses.
                  int statusCode = Integer.parseInt(code);
                  RequestStats stats = fetcher.statsReporter;
                  synchronized (stats.statusLock) {
                     stats.statusCode = statusCode;
                  }
               }
            }
      }
   }

   @Override
   public Object get() {
      // Kind 4 unwraps the holder and fails if its value is null; every other kind returns the
      // payload itself.
      switch (kind) {
         case 4:
            Transport transport = (Transport) ((TaggedTaskHolder) payload).value;
            Guards.checkNotNull(transport);
            return transport;
         default:
            return payload;
      }
   }

   @Override
   public Config build() {
      return (BuiltConfig) payload;
   }

   @Override
   public void updateState(RequestProtoBuilder builder) {
      MessageBuilder adRequestBuilder = (AdRequestBuilder) ((RequestProto) builder.instance).getAdRequest().toBuilder();
      MessageBuilder signalBuilder = (SignalBuilder) ((RequestProto) builder.instance).getAdRequest().getSignal().toBuilder();
      String identifier = ((AdMetadata) ((RequestData) payload).details.metadata).identifier;
      signalBuilder.copyOnWrite();
      ((SignalProto) signalBuilder.instance).setValue(identifier);
      adRequestBuilder.copyOnWrite();
      ((AdRequestProto) adRequestBuilder.instance).setSignal((SignalProto) signalBuilder.build());
      builder.copyOnWrite();
      ((RequestProto) builder.instance).setAdRequest((AdRequestProto) adRequestBuilder.build());
   }

   @Override
   public ConfigBuilder withOptions(OptionSet options) {
      return this;
   }

   @Override
   public void dispatchTo(Object target) {
      // Kind 24 sends a bundle to a bundle listener; any other kind sends a request to a request
      // listener.
      switch (kind) {
         case 24:
            ((BundleListener) target).onBundle((ServiceBundle) payload);
            break;
         default:
            ((RequestListener) target).onRequest((ParcelableRequest) payload);
      }
   }

   @Override
   public ConfigBuilder chain() {
      return this;
   }

   @Override
   public ConfigBuilder withContext(RunContext context) {
      if (context != null) {
         return this;
      } else {
         throw null;
      }
   }

   @Override
   public void onResult(Object result) {
      // Kind 21 drops the tracked future. Kind 26 stores the load result and completes the pending
      // result. The default records status code and timestamp when tracking is on.
      switch (kind) {
         case 21:
            TaskTracker.active.remove((Future2) payload);
            return;
         case 26: {
            AdLoader loader = (AdLoader) payload;
            LoaderState state = loader.state;
            LoadResult loadResult = (LoadResult) result;
            // The result is stored before buildResponse runs, so the response can be built from
            // it.
            synchronized (state) {
               state.result = loadResult;
            }

            LoaderState currentState = loader.state;
            SettableResult pending;
            synchronized (currentState) {
               pending = currentState.pendingResult;
            }

            AdResponse response = loader.buildResponse("Google", true);
            // A null response cancels the pending result with false, which does not interrupt.
            // When nothing is pending, nothing happens.
            if (response != null && pending != null) {
               pending.set(response);
            } else if (pending != null) {
               pending.cancel(false);
            }

            return;
         }
         default: {
            RequestData data = (RequestData) result;
            if ((boolean) Settings.INSTANCE.flags.get(Keys.TRACK_STATUS_CODES)) {
               AdSignalFetcher fetcher = (AdSignalFetcher) payload;
               AdMetadata metadata = (AdMetadata) data.details.metadata;
               RequestStats stats = fetcher.statsReporter;
               int statusCode = metadata.statusCode;
               synchronized (stats.statusLock) {
                  stats.statusCode = statusCode;
               }

               stats = fetcher.statsReporter;
               long timestamp = metadata.timestamp;
               // Status and timestamp use separate locks, so a reader may see one updated before
               // the other.
               synchronized (stats.timeLock) {
                  stats.timestamp = timestamp;
               }
            }
         }
      }
   }

   @Override
   public void recordTiming(final int eventType, final long start) {
      // Elapsed wall-clock milliseconds, so start must come from System.currentTimeMillis.
      final long n = System.currentTimeMillis() - start;
      ((LatencyReporter) payload).recordLatency(eventType, n);
   }

   @Override
   public ConfigBuilder passthrough() {
      return this;
   }

   @Override
   public void onConnected() {
      CacheConnection connection = (CacheConnection) payload;
      // notifyAll runs whether or not a service was obtained, so threads waiting on the lock wake
      // up on failure too. A dead binder disconnects and leaves service unset.
      synchronized (connection.lock) {
         try {
            ServiceClient client = (CacheServiceClient) connection.client;
            if (client != null) {
               connection.service = (CacheService) client.getService();
            }
         } catch (DeadObjectException e) {
            AdLogger.logWarning("Unable to obtain a cache service instance.", e);
            ((CacheConnection) payload).disconnect();
         }

         connection.lock.notifyAll();
      }
   }

   @Override
   public void onConnectionSuspended(int cause) {
      CacheConnection connection = (CacheConnection) payload;
      synchronized (connection.lock) {
         // Clearing the service and notifying lets waiters see the loss and stop using the old
         // service.
         connection.service = null;
         connection.lock.notifyAll();
      }
   }

   @Override
   public void onPageError(int errorCode, String description, String failingUrl, boolean updateVisitedHistory) {
      // true counts as a successful load. Otherwise the failure goes to the callback as zzeom code
      // 1 with the error code, description and URL.
      if (updateVisitedHistory) {
         ((ImageLoadCallback) payload).onLoaded();
      } else {
         StringBuilder sb = new StringBuilder(String.valueOf(errorCode).length() + 58 + String.valueOf(description).length() + 15 + String.valueOf(failingUrl).length());
         sb.append("Image Web View failed to load. Error code: ");
         sb.append(errorCode);
         sb.append(", Description: ");
         sb.append(description);
         String message = KoinUtils.appendAndBuild(sb, ", Failing URL: ", failingUrl);
         ((ImageLoadCallback) payload).onFailed(new zzeom(1, message));
      }
   }

   @Override
   public void deliverEvent(AdError2 error) {
      // A RemoteException from the listener is logged with an empty message and swallowed, so
      // callers never see it.
      try {
         ((RemoteListener) this.payload).notifyError(error.toInternalError());
      } catch (RemoteException e) {
         AdLogger.logWarning("", e);
      }
   }

   @Override
   public ConfigBuilder identity() {
      return this;
   }

   @Override
   public ConfigBuilder withFlags(int value) {
      if (value != 0) {
         return this;
      } else {
         throw null;
      }
   }

   @Override
   public void recordEvent(final int eventType, String s, final long start) {
      // Same elapsed-time rule as recordTiming; the two null arguments are passed through
      // unchanged.
      final long n = System.currentTimeMillis() - start;
      ((LatencyReporter) payload).recordEvent(eventType, n, null, null, s);
   }

   @Override
   public String toString() {
      Object obj;
      // Kind 8 describes the instrument under this class's simple name. Kind 6 prints the holder
      // followed by the keys of its delegated properties map.
      switch (kind) {
         case 8:
            obj = ((InstrumentDescriptor) payload).describe(getClass().getSimpleName());
            break;
         case 6:
            obj = (PropertyHolder) payload;
            obj = obj + ": " + ((Map) Delegates2.getValue(((PropertyHolder) obj).entriesDelegate, PropertyHolder.PROPERTIES[0])).keySet();
            break;
         default:
            obj = super.toString();
      }

      return (String) obj;
   }

   @Override
   public ConfigBuilder withPolicy(Policy value) {
      return this;
   }

   @Override
   public ConfigBuilder withDefaults() {
      return this;
   }

   @Override
   public ConfigBuilder withNone() {
      return this;
   }

   @Override
   public ConfigBuilder withTags(List tags) {
      if (tags != null) {
         return this;
      } else {
         throw null;
      }
   }

   @Override
   public ConfigBuilder withOptionsKp(Extras value) {
      if (value != null) {
         return this;
      } else {
         throw null;
      }
   }

   @Override
   public ConfigBuilder withSource(Source provider) {
      return this;
   }

   /**
    * The caller must pair kind with the payload type that the methods used for that kind cast to.
    */
   public TaggedDispatcher(Object payload, int kind) {
      this.kind = kind;
      this.payload = payload;
   }

   public TaggedDispatcher(HttpClient client) {
      // performRequest reads payload as this BytePool; the client argument is not kept.
      this.kind = 15;
      BytePool pool = new BytePool(0, false);
      this.payload = pool;
   }

   /**
    * Called by getInstance under the class lock; reuses the AdPrefs singleton or creates and
    * publishes it.
    */
   public TaggedDispatcher(Context context) {
      this.kind = 0;
      AdPrefs prefs = AdPrefs.instance;
      if (prefs == null) {
         prefs = new AdPrefs(context, 8);
         AdPrefs.instance = prefs;
      }
      this.payload = prefs;
   }

   public TaggedDispatcher(ListenerHost host, RemoteListener listener) {
      // deliverEvent forwards errors to this listener.
      this.kind = 20;
      this.payload = listener;
   }

   public TaggedDispatcher(TaskTracker tracker, Future2 future) {
      this.kind = 21;
      this.payload = future;
      // The tracker is only null-checked; kind 21 removes the future from TaskTracker.active on
      // result or failure.
      Objects.requireNonNull(tracker);
   }

   public TaggedDispatcher(CodedWriter writer) {
      this.kind = 2;
      Charset charset = WireEncoding.CHARSET;
      this.payload = writer;
      // The back link routes schema writes from writeGroupTo and writeMessageTo through this
      // instance.
      writer.adapter = this;
   }

   public TaggedDispatcher(MeterState meterState, String name) {
      this.kind = 8;
      this.payload = new InstrumentDescriptor(name, InstrumentType.COUNTER, 1, meterState);
   }

   // Rethrows a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
