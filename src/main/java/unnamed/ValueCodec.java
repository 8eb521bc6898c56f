/*
 * Gathers many small implementations in one class, with the int kind picking the behaviour where
 * several instances share a method. The code covers protobuf-style sizing and writing of attribute
 * values, key-values and lists, no-op metric builders, encoder registration, name helpers, an
 * HTTPS connection opener and an ad-request builder. Sizing and writing work as a pair:
 * computeFieldSize reserves slots in the EncodeContext and fills them with sizes, and case 8 of
 * encodeField reads its slot back with nextSize. Both must therefore run over the same values, in
 * the same order, with the same context. The static helpers need no instance.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.concurrent.Executors;

public final class ValueCodec implements ValueEncoder, EncoderConfig, ConfigBuilder, EntryEncoder, HierarchyErrorHandler, DeclarationFilter, InstanceSupplier, CounterBuilder, GaugeBuilder, ElapsedClock, SuccessorProvider, TypeProvider {
    public static ValueCodec cachedInstance;
    public static final EmptyIterable sharedHelper = new EmptyIterable();
    /**
     * The shared instances differ only in kind. encodedSize and encode branch on kinds 8 and 10,
     * computeFieldSize and encodeField branch on kind 2, and toString branches on kind 13. Any
     * other kind takes each method's default branch, so mapCodec (kind 3) behaves like doubleCodec
     * (kind 7) everywhere.
     */
    public static final ValueCodec listCodec = new ValueCodec(2);
    public static final ValueCodec mapCodec = new ValueCodec(3);
    public static final NoopInstrument noopCodec = new NoopInstrument();
    public static final ValueCodec longCodec = new ValueCodec(6);
    public static final ValueCodec doubleCodec = new ValueCodec(7);
    public static final ValueCodec boolCodec = new ValueCodec(8);
    public static final ValueCodec stringCodec = new ValueCodec(10);
    public static final ValueCodec bytesCodec = new ValueCodec(11);
    public static final ValueCodec intCodec = new ValueCodec(12);
    public static final ValueCodec floatCodec = new ValueCodec(13);
    public static final ValueCodec uint64Codec = new ValueCodec(14);
    public static final ValueCodec fixedCodec = new ValueCodec(15);
    public static final ValueCodec enumCodec = new ValueCodec(17);
    public static final ValueCodec sfixedCodec = new ValueCodec(18);
    public static final ValueCodec sint32Codec = new ValueCodec(19);
    public static final ValueCodec sint64Codec = new ValueCodec(20);
    public static final ValueCodec messageCodec = new ValueCodec(21);
    public static final ValueCodec nullCodec = new ValueCodec(22);
    public final int kind;

    /**
     * Only stores the kind, without any check. A kind value with no case of its own simply falls
     * to the default branches.
     */
    public ValueCodec(int i) {
        this.kind = i;
    }

    /**
     * Wraps each argument as a constructor descriptor: "I" gives "<init>(I)V" and
     * "Ljava/lang/String;" gives "<init>(Ljava/lang/String;)V". Order is kept, and no arguments
     * give an empty array.
     */
    public static String[] constructorDescriptors(String... strArr) {
        ArrayList arrayList = new ArrayList(strArr.length);
        for (String str : strArr) {
            arrayList.add("<init>(" + str + ")V");
        }
        return (String[]) arrayList.toArray(new String[0]);
    }

    /**
     * Looks up the class's qualified name in CollectionMappings.readOnlyToMutable and resolves the
     * mapped ClassId in the given class's module. A name with no entry is reported through
     * ErrorMessages.reportInvalid, and null is returned if that call comes back.
     */
    public static ClassInfo toReadOnlyType(ClassInfo classInfo) {
        QualifiedName name = DescriptorUtils.qualifiedNameOf(classInfo);
        String str = CollectionMappings.mappingPrefix;
        ClassId classId = (ClassId) CollectionMappings.readOnlyToMutable.get(name);
        if (classId != null) {
            return ModuleUtils.moduleOf(classInfo).resolveClass(classId);
        }
        ErrorMessages.reportInvalid(classInfo, "Given class ", " is not a read-only collection");
        return null;
    }

    /**
     * Joins the prefix and each name with '.'. For example, ("a/B", "x", "y") gives {"a/B.x",
     * "a/B.y"}. The LinkedHashSet keeps argument order and collapses repeated names into one
     * entry.
     */
    public static LinkedHashSet prefixedNames(String str, String... strArr) {
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        for (String str2 : strArr) {
            linkedHashSet.add(str + '.' + str2);
        }
        return linkedHashSet;
    }

    /**
     * Prefixes the class name with java/lang/, so ("String", "length") yields
     * "java/lang/String.length". The varargs array is copied before it is passed on.
     */
    public static LinkedHashSet javaLangNames(String str, String... strArr) {
        return prefixedNames("java/lang/".concat(str), Arrays.copyOf(strArr, strArr.length));
    }

    /**
     * Same as javaLangNames, but with the java/util/ prefix.
     */
    public static LinkedHashSet javaUtilNames(String str, String... strArr) {
        return prefixedNames("java/util/".concat(str), Arrays.copyOf(strArr, strArr.length));
    }

    /**
     * Rejects a null uri and any scheme other than https. The connection comes back not yet
     * connected, with a 15 second connect timeout and a 10 second read timeout. Redirects are not
     * followed, so a 3xx reply reaches the caller as it is.
     */
    public static HttpURLConnection openHttpsConnection(Uri uri) throws IOException {
        Checks.checkNotNull(uri, "url must not be null");
        Checks.checkArgument("only https connections are permitted", "https".equals(uri.getScheme()));
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        httpURLConnection.setConnectTimeout(15000);
        httpURLConnection.setReadTimeout(10000);
        httpURLConnection.setInstanceFollowRedirects(false);
        return httpURLConnection;
    }

    /**
     * Turns the request data into an EventRecord. It copies the keywords, exclusions and
     * neighboring URLs and flags a test device by its hashed device id. It also records the class
     * that called an SDK loadAd method, but only when that class lies outside the app's own
     * package.
     */
    public static EventRecord buildAdRequest(Context context, AdRequestData answerGroupRequest) {
        String str = answerGroupRequest.contentUrl;
        Bundle bundle = answerGroupRequest.networkExtras;
        Set set = answerGroupRequest.keywords;
        // An empty keyword set is passed on as null, not as an empty list.
        List unmodifiableList = !set.isEmpty() ? Collections.unmodifiableList(new ArrayList(set)) : null;
        RequestSettings requestSettings = AdSettingsHolder.getInstance().requestSettings;
        AdUtil adUtil = AdClientRegistry.instance.adUtil;
        Set set2 = answerGroupRequest.testDevices;
        String deviceId = AdUtil.hashedDeviceId(context);
        // The device counts as a test device if its hashed id appears in the request's own set or
        // in the global request settings.
        boolean isTestDevice = set2.contains(deviceId) || new ArrayList<>(requestSettings.testDeviceIds).contains(deviceId);
        // Extras stored under the AdMob adapter's class name; Bundle.getBundle gives null when
        // there is no such entry.
        Bundle bundle2 = bundle.getBundle(AdMobAdapter.class.getName());
        String str2 = answerGroupRequest.requestAgent;
        Context applicationContext = context.getApplicationContext();
        String str3 = null;
        String str4 = null;
        // Without an application context no stack walk happens, and both caller names stay null.
        if (applicationContext != null) {
            String packageName = applicationContext.getPackageName();
            int i = 0;
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            // Find the class that called loadAd on one of the SDK's ad classes
            while (true) {
                // The loop looks one frame ahead and stops when i + 1 reaches the end. This keeps
                // stackTrace[i2] in range, and the last frame is never tested as a loadAd frame.
                int i2 = i + 1;
                if (i2 >= stackTrace.length) {
                    break;
                }
                StackTraceElement stackTraceElement = stackTrace[i];
                String className = stackTraceElement.getClassName();
                if ("loadAd".equalsIgnoreCase(stackTraceElement.getMethodName()) && (AdUtil.bannerAdClass.equalsIgnoreCase(className) || AdUtil.interstitialAdClass.equalsIgnoreCase(className) || AdUtil.rewardedAdClass.equalsIgnoreCase(className) || AdUtil.adLoaderClass.equalsIgnoreCase(className) || AdUtil.appOpenAdClass.equalsIgnoreCase(className))) {
                    // Stack traces list the innermost call first, so the frame after loadAd
                    // belongs to its caller.
                    str3 = stackTrace[i2].getClassName();
                    break;
                }
                i = i2;
            }
            if (packageName != null) {
                // Keep at most the first three segments of the package name
                StringTokenizer stringTokenizer = new StringTokenizer(packageName, ".");
                StringBuilder sb = new StringBuilder();
                // For example, "a.b.c.d" becomes "a.b.c" and "a.b" stays "a.b"; a name with no
                // tokens is left unchanged.
                if (stringTokenizer.hasMoreElements()) {
                    sb.append(stringTokenizer.nextToken());
                    for (int i3 = 2; i3 > 0 && stringTokenizer.hasMoreElements(); i3--) {
                        sb.append(".");
                        sb.append(stringTokenizer.nextToken());
                    }
                    packageName = sb.toString();
                }
                // This is a substring test: a caller named a.b.c.Main contains "a.b.c" and is
                // dropped, while a class outside the package is kept as str4. A null package name
                // leaves str4 null.
                if (str3 != null && !str3.contains(packageName)) {
                    str4 = str3;
                }
            }
        }
        boolean manualImpressions = answerGroupRequest.manualImpressions;
        AdSettingsHolder.getInstance();
        // Clamps the flag from below at -1: -5 becomes -1, while 0 and 1 pass through unchanged.
        int max = Math.max(answerGroupRequest.childDirectedFlag, -1);
        String str5 = (String) Collections.max(Arrays.asList(null, ""), StringComparators.nullSafeOrder);
        // The copies keep the record independent of later edits to the request's collections, and
        // the exclusions are also made unmodifiable.
        ArrayList arrayList = new ArrayList(answerGroupRequest.neighboringUrls);
        List unmodifiableList2 = Collections.unmodifiableList(new ArrayList(answerGroupRequest.categoryExclusions));
        // The arguments are positional, and many neighbours share a type (nulls, ints, lists,
        // bundles), so the order must follow the EventRecord constructor exactly.
        return new EventRecord(8, -1L, bundle2, -1, unmodifiableList, isTestDevice, max, false, str2, null, null, str, bundle, answerGroupRequest.contentInfo, unmodifiableList2, answerGroupRequest.customTargeting, str4, manualImpressions, null, -1, str5, arrayList, 60000, null, GroupKeyHelper.ordinalOf(1), answerGroupRequest.extraOptions, 0L);
    }

    /**
     * Returns the size that encode writes for the same kind and value, branch for branch. Kind 8
     * sizes an int64 under intValue, kind 10 a key-value, and every other kind a string under
     * stringValue. Any change to one of the two methods needs the same change in the other.
     */
    @Override
    public int encodedSize(Object obj, EncodeContext encodeContext) {
        switch (this.kind) {
            case 8:
                Long l = (Long) obj;
                ProtoField intField = AnyValueFields.intValue;
                return ProtoSizes.int64Size(l) + intField.tagSize;
            case 10:
                KeyValue keyValue = (KeyValue) obj;
                ProtoField keyField = KeyValueFields.key;
                String str = keyValue.key;
                // An empty key adds 0 bytes because encode skips writing it, so key "" with a
                // value is sized by the value field alone.
                return (str.isEmpty() ? 0 : FieldSizes.stringSize(keyField, str, encodeContext)) + FieldSizes.valueSize(KeyValueFields.value, keyValue.value, encodeContext);
            default:
                return FieldSizes.stringSize(AnyValueFields.stringValue, (String) obj, encodeContext);
        }
    }

    /**
     * No-op builder step: the name is discarded and the same builder is returned for chaining.
     */
    @Override
    public ConfigBuilder setName(String str) {
        return this;
    }

    /**
     * Always returns the shared no-op counter, so recorded values go nowhere.
     */
    @Override
    public Counter buildCounter() {
        return NoopCounter.INSTANCE;
    }

    /**
     * getClass only forces a NullPointerException for a null reference; any other reference
     * resolves to null.
     */
    @Override
    public ResolvedType resolveType(TypeReference typeReference) {
        typeReference.getClass();
        return null;
    }

    /**
     * Registers each of the nine encoders twice, under the type and under its Impl class. A new
     * encoded type needs both lines to be covered under either class.
     */
    @Override
    public void configure(EncoderRegistry registry) {
        LogBatchEncoder logBatchEncoder = LogBatchEncoder.INSTANCE;
        registry.registerEncoder(LogBatch.class, logBatchEncoder);
        registry.registerEncoder(LogBatchImpl.class, logBatchEncoder);
        LogRequestDataEncoder logRequestDataEncoder = LogRequestDataEncoder.INSTANCE;
        registry.registerEncoder(LogRequestData.class, logRequestDataEncoder);
        registry.registerEncoder(LogRequestDataImpl.class, logRequestDataEncoder);
        ClientDetailsEncoder clientDetailsEncoder = ClientDetailsEncoder.INSTANCE;
        registry.registerEncoder(ClientDetails.class, clientDetailsEncoder);
        registry.registerEncoder(ClientDetailsImpl.class, clientDetailsEncoder);
        AndroidDetailsEncoder androidDetailsEncoder = AndroidDetailsEncoder.INSTANCE;
        registry.registerEncoder(AndroidDetails.class, androidDetailsEncoder);
        registry.registerEncoder(AndroidDetailsImpl.class, androidDetailsEncoder);
        LogEventDataEncoder logEventDataEncoder = LogEventDataEncoder.INSTANCE;
        registry.registerEncoder(LogEventData.class, logEventDataEncoder);
        registry.registerEncoder(LogEventDataImpl.class, logEventDataEncoder);
        ComplianceInfoEncoder complianceInfoEncoder = ComplianceInfoEncoder.INSTANCE;
        registry.registerEncoder(ComplianceInfo.class, complianceInfoEncoder);
        registry.registerEncoder(ComplianceInfoImpl.class, complianceInfoEncoder);
        PrivacyContextEncoder privacyContextEncoder = PrivacyContextEncoder.INSTANCE;
        registry.registerEncoder(PrivacyContext.class, privacyContextEncoder);
        registry.registerEncoder(PrivacyContextImpl.class, privacyContextEncoder);
        PrivacyRequestContextEncoder privacyRequestContextEncoder = PrivacyRequestContextEncoder.INSTANCE;
        registry.registerEncoder(PrivacyRequestContext.class, privacyRequestContextEncoder);
        registry.registerEncoder(PrivacyRequestContextImpl.class, privacyRequestContextEncoder);
        ConnectionInfoEncoder connectionInfoEncoder = ConnectionInfoEncoder.INSTANCE;
        registry.registerEncoder(ConnectionInfo.class, connectionInfoEncoder);
        registry.registerEncoder(ConnectionInfoImpl.class, connectionInfoEncoder);
        ExperimentIdsEncoder experimentIdsEncoder = ExperimentIdsEncoder.INSTANCE;
        registry.registerEncoder(ExperimentIds.class, experimentIdsEncoder);
        registry.registerEncoder(ExperimentIdsImpl.class, experimentIdsEncoder);
    }

    @Override
    public ConfigBuilder setDescription(String str) {
        return this;
    }

    /**
     * Always throws, naming the class and listing the unresolved ones.
     */
    @Override
    public void reportIncompleteHierarchy(ClassInfo classInfo, ArrayList arrayList) {
        throw new IllegalStateException("Incomplete hierarchy for class " + classInfo.getName() + ", unresolved classes " + arrayList);
    }

    /**
     * classInfo only has to be non-null. A function is visible unless its annotations include
     * platformDependent.
     */
    @Override
    public boolean isVisible(ClassInfo classInfo, FunctionInfo functionInfo) {
        classInfo.getClass();
        return !functionInfo.getAnnotations().hasAnnotation(AnnotationNames.platformDependent);
    }

    /**
     * Every call builds a new single-thread executor, so callers that need one shared executor
     * must keep the result.
     */
    @Override
    public Object get() {
        return new ExecutorWrapper(Executors.newSingleThreadExecutor(), 0);
    }

    /**
     * Always throws; this instance must never be asked for its type.
     */
    @Override
    public TypeInfo getType() {
        throw new IllegalStateException("This method should not be called");
    }

    /**
     * For kind 2, obj is the attribute type and obj2 the list, and the method sizes the array
     * elements. For every other kind, obj is the AttributeKey and the method sizes one attribute
     * value. This must run before encodeField on the same EncodeContext, because the slots
     * reserved here are later read back.
     */
    @Override
    public int computeFieldSize(Object obj, Object obj2, EncodeContext encodeContext) {
        int i = this.kind;
        switch (i) {
            case 2:
                int i3 = 0;
                // Ordinals 4 to 7 hold string, boolean, long and double lists, going by the casts;
                // any other ordinal fails.
                switch (((AttributeType) obj).ordinal()) {
                    case 4:
                        ProtoField arrayField = ArrayValueFields.values;
                        List list = (List) obj2;
                        // An empty list returns 0 before reserving any slot, so it leaves no entry
                        // in sizes.
                        if (list.isEmpty()) {
                            return 0;
                        }
                        int i4 = arrayField.tagSize;
                        int i5 = 0;
                        while (i3 < list.size()) {
                            // Each element gets its own slot, filled with its payload size. An
                            // element costs the array tag, its length prefix and that payload.
                            int slot = encodeContext.reserveSlot();
                            String str = (String) list.get(i3);
                            ProtoField stringField = AnyValueFields.stringValue;
                            int size = FieldSizes.stringSize(stringField, str, encodeContext);
                            encodeContext.sizes[slot] = size;
                            i5 += ProtoSizes.lengthPrefixSize(size) + i4 + size;
                            i3++;
                        }
                        return i5;
                    case 5:
                        ProtoField arrayField2 = ArrayValueFields.values;
                        List list2 = (List) obj2;
                        if (list2.isEmpty()) {
                            return 0;
                        }
                        int i6 = arrayField2.tagSize;
                        int i7 = 0;
                        while (i3 < list2.size()) {
                            int slot2 = encodeContext.reserveSlot();
                            Boolean bool = (Boolean) list2.get(i3);
                            ProtoField boolField = AnyValueFields.boolValue;
                            bool.getClass();
                            int fixedWidth = ProtoSizes.fixedWidth;
                            // A boolean payload is its tag plus one byte. With a 1-byte tag, two
                            // booleans cost 2 × (lengthPrefixSize(2) + array tag + 2).
                            int i8 = boolField.tagSize + 1;
                            encodeContext.sizes[slot2] = i8;
                            i7 += ProtoSizes.lengthPrefixSize(i8) + i6 + i8;
                            i3++;
                        }
                        return i7;
                    case 6:
                        ProtoField arrayField3 = ArrayValueFields.values;
                        List list3 = (List) obj2;
                        if (list3.isEmpty()) {
                            return 0;
                        }
                        int i9 = arrayField3.tagSize;
                        int i10 = 0;
                        while (i3 < list3.size()) {
                            int slot3 = encodeContext.reserveSlot();
                            Long l = (Long) list3.get(i3);
                            ProtoField intField = AnyValueFields.intValue;
                            // Long elements use the variable int64 size, so the value stored in
                            // each slot can differ from element to element.
                            int longSize = ProtoSizes.int64Size(l) + intField.tagSize;
                            encodeContext.sizes[slot3] = longSize;
                            i10 += ProtoSizes.lengthPrefixSize(longSize) + i9 + longSize;
                            i3++;
                        }
                        return i10;
                    case 7:
                        ProtoField arrayField4 = ArrayValueFields.values;
                        List list4 = (List) obj2;
                        if (list4.isEmpty()) {
                            return 0;
                        }
                        int i11 = arrayField4.tagSize;
                        int i12 = 0;
                        while (i3 < list4.size()) {
                            int slot4 = encodeContext.reserveSlot();
                            Double d2 = (Double) list4.get(i3);
                            ProtoField doubleField = AnyValueFields.doubleValue;
                            d2.getClass();
                            int fixedWidth2 = ProtoSizes.fixedWidth;
                            // A double payload is its tag plus a fixed 8 bytes.
                            int i13 = doubleField.tagSize + 8;
                            encodeContext.sizes[slot4] = i13;
                            i12 += ProtoSizes.lengthPrefixSize(i13) + i11 + i13;
                            i3++;
                        }
                        return i12;
                    default:
                        // If Errors.fail returns, the size counts as 0.
                        Errors.fail("Unsupported attribute type.");
                        return 0;
                }
            default:
                AttributeKey attributeKey = (AttributeKey) obj;
                // Going by the casts, ordinal 0 is a string, 1 a boolean, 2 a long, 3 a double, 4
                // to 7 lists and 8 a key-value list.
                switch (GroupKeyHelper.ordinalOf(attributeKey.typeCode)) {
                    case 0:
                        ProtoField stringValueField = AnyValueFields.stringValue;
                        return FieldSizes.stringSize(stringValueField, (String) obj2, encodeContext);
                    case 1:
                        ProtoField boolValueField = AnyValueFields.boolValue;
                        ((Boolean) obj2).getClass();
                        int fixedWidth3 = ProtoSizes.fixedWidth;
                        return boolValueField.tagSize + 1;
                    case 2:
                        ProtoField intValueField = AnyValueFields.intValue;
                        return ProtoSizes.int64Size((Long) obj2) + intValueField.tagSize;
                    case 3:
                        ProtoField doubleValueField = AnyValueFields.doubleValue;
                        ((Double) obj2).getClass();
                        int fixedWidth4 = ProtoSizes.fixedWidth;
                        return doubleValueField.tagSize + 8;
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        ProtoField arrayValueField = AnyValueFields.arrayValue;
                        ListType listType = attributeKey.listType();
                        Objects.requireNonNull(listType);
                        // List values go through listCodec, the kind-2 instance, so any
                        // computeFieldSize call it receives takes the element-type branch above.
                        return FieldSizes.repeatedSize(arrayValueField, listType.elementType, (List) obj2, listCodec, encodeContext);
                    case 8:
                        ProtoField kvlistValueField = AnyValueFields.kvlistValue;
                        KeyValueList keyValueList = (KeyValueList) obj2;
                        // The slot is reserved before the nested size is computed, so it comes
                        // before the slots of the nested entries; encodeField reads it first with
                        // nextSize, in the same order.
                        int slot5 = encodeContext.reserveSlot();
                        ProtoField nestedFields = KeyValueListFields.values;
                        int payloadSize = NestedEncoding.nestedSize(nestedFields, keyValueList, encodeContext);
                        // The slot stores only the payload size, while the returned total adds the
                        // kvlistValue tag and the length prefix. For example, a 20-byte payload
                        // with a 1-byte tag and a 1-byte prefix returns 22.
                        int total = ProtoSizes.lengthPrefixSize(payloadSize) + kvlistValueField.tagSize + payloadSize;
                        encodeContext.sizes[slot5] = payloadSize;
                        return total;
                    default:
                        Errors.fail("Unsupported attribute type.");
                        return 0;
                }
        }
    }

    /**
     * Always throws, quoting the member's string form.
     */
    @Override
    public void rejectVisibilityInference(MemberDescriptor member) {
        throw new IllegalStateException("Cannot infer visibility for " + String.valueOf(member));
    }

    /**
     * Writes exactly what encodedSize sized for this kind.
     */
    @Override
    public void encode(ProtoWriter writer, Object obj, EncodeContext encodeContext) {
        switch (this.kind) {
            case 8:
                ProtoField intField = AnyValueFields.intValue;
                writer.writeInt64(intField, (Long) obj);
                return;
            case 10:
                KeyValue keyValue = (KeyValue) obj;
                String str = keyValue.key;
                // An empty key is omitted, so only the value field is written, which matches the
                // zero size in encodedSize.
                if (str.isEmpty()) {
                    ProtoField keyField = KeyValueFields.key;
                } else {
                    ProtoField keyField2 = KeyValueFields.key;
                    writer.writeString(keyField2, str, encodeContext);
                }
                writer.writeValue(KeyValueFields.value, keyValue.value, encodeContext);
                return;
            default:
                ProtoField stringField = AnyValueFields.stringValue;
                writer.writeString(stringField, (String) obj, encodeContext);
                return;
        }
    }

    /**
     * Milliseconds since boot, deep sleep included, from Android's monotonic clock, so wall-clock
     * changes do not affect it.
     */
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Each call creates a new Handler on the given looper, so its messages are handled by the
     * callback on that looper's thread.
     */
    public MessagePool newHandlerWrapper(Looper looper, Handler.Callback callback) {
        return new MessagePool(new Handler(looper, callback));
    }

    /**
     * Never returns null: a null member and a null overridden collection both give an empty list.
     */
    @Override
    public Iterable collectionOf(Object obj) {
        Collection overridden;
        MemberDescriptor member = (MemberDescriptor) obj;
        if (member != null) {
            overridden = member.overriddenMembers();
        } else {
            overridden = null;
        }
        if (overridden == null) {
            return (Iterable) CollectionUtils.emptyList();
        }
        return (Iterable) overridden;
    }

    /**
     * Only kind 13, floatCodec, has a fixed name; the others use Object's default class@hash form.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 13:
                return "NoopTextMapPropagator";
            default:
                return super.toString();
        }
    }

    /**
     * Always returns the shared no-op gauge.
     */
    @Override
    public Gauge buildGauge() {
        return NoopGauge.INSTANCE;
    }

    /**
     * Returns the shared no-op instrument instead of building a new one.
     */
    @Override
    public Instrument build() {
        return noopCodec;
    }

    /**
     * Writes what computeFieldSize sized, with the same kind and the same meaning of obj and obj2.
     */
    @Override
    public void encodeField(ProtoWriter writer, Object obj, Object obj2, EncodeContext encodeContext) {
        switch (this.kind) {
            case 2:
                switch (((AttributeType) obj).ordinal()) {
                    case 4:
                        // enumCodec is kind 17, whose encode falls to the default branch and
                        // writes each element as a string under stringValue.
                        writer.writeElements(ArrayValueFields.values, (List) obj2, enumCodec, encodeContext);
                        return;
                    case 5:
                        writer.writeElements(ArrayValueFields.values, (List) obj2, ElementCodecs.boolCodec, encodeContext);
                        return;
                    case 6:
                        // boolCodec is kind 8, whose encode writes an int64. Despite its name,
                        // this matches the Long elements that ordinal 6 sizes.
                        writer.writeElements(ArrayValueFields.values, (List) obj2, boolCodec, encodeContext);
                        return;
                    case 7:
                        writer.writeElements(ArrayValueFields.values, (List) obj2, ElementCodecs.doubleCodec, encodeContext);
                        return;
                    default:
                        Errors.fail("Unsupported attribute type.");
                        return;
                }
            default:
                AttributeKey attributeKey = (AttributeKey) obj;
                switch (GroupKeyHelper.ordinalOf(attributeKey.typeCode)) {
                    case 0:
                        ProtoField stringField = AnyValueFields.stringValue;
                        writer.writeString(stringField, (String) obj2, encodeContext);
                        break;
                    case 1:
                        ProtoField boolField = AnyValueFields.boolValue;
                        writer.writeBool(boolField, (Boolean) obj2);
                        break;
                    case 2:
                        ProtoField intField = AnyValueFields.intValue;
                        writer.writeInt64(intField, (Long) obj2);
                        break;
                    case 3:
                        ProtoField doubleField = AnyValueFields.doubleValue;
                        writer.writeDouble(doubleField, (Double) obj2);
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        ProtoField arrayField = AnyValueFields.arrayValue;
                        ListType listType = attributeKey.listType();
                        Objects.requireNonNull(listType);
                        // Lists go through listCodec, whose kind-2 branch above writes them by
                        // element type.
                        writer.writeRepeated(arrayField, listType.elementType, (List) obj2, listCodec, encodeContext);
                        break;
                    case 8:
                        ProtoField kvlistField = AnyValueFields.kvlistValue;
                        KeyValueList keyValueList = (KeyValueList) obj2;
                        writer.getClass();
                        // nextSize must return the payload size that computeFieldSize stored in
                        // slot5. If sizing skipped this value or visited values in another order,
                        // this length tag would be wrong.
                        writer.writeLengthTag(kvlistField, encodeContext.nextSize());
                        ProtoField nestedFields = KeyValueListFields.values;
                        NestedEncoding.writeNested(writer, nestedFields, keyValueList, encodeContext);
                        // endNested follows the nested entries, pairing with the length tag
                        // written above.
                        writer.endNested();
                        break;
                    default:
                        Errors.fail("Unsupported attribute type.");
                        break;
                }
        }
    }
}
