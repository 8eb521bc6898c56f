/*
 * Protobuf-lite message type whose runtime behavior is served through dynamicMethod. A static
 * block creates the default instance and registers it, and parseFrom parses bytes against that
 * default and checks initialization. dynamicMethod answers runtime requests by ordinal: schema
 * info, new instances, a wrapper of the default instance, the default itself or a shared parser.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzids;

public final class ProtoEventMessage extends GeneratedMessageLite {
    private static volatile Parser cachedParser;
    private static final ProtoEventMessage defaultInstance;
    // Instance field names are kept because the message schema resolves them by name.
    private int zza;
    private long zzd;
    private EventHeader zzi;
    private EventBody zzj;
    private EventFooter zzk;
    private ByteString zzb;
    private PrimitiveList zzc;
    private PrimitiveList zze;
    private FieldList zzf;
    private String zzg;
    private FieldList zzh;

    static {
        ProtoEventMessage protoEventMessage = new ProtoEventMessage();
        defaultInstance = protoEventMessage;
        // Registration happens during class initialization, so the default instance exists before
        // parseFrom or dynamicMethod can use it.
        GeneratedMessageLite.registerDefaultInstance(ProtoEventMessage.class, protoEventMessage);
    }

    /**
     * The byte string, list and string fields start as shared empty values rather than null, while
     * scalar and message fields keep their Java defaults.
     */
    public ProtoEventMessage() {
        this.zzb = ByteString.EMPTY;
        this.zzc = PrimitiveArrayList.EMPTY;
        this.zze = PrimitiveArrayList.EMPTY;
        this.zzf = EmptyFieldList.EMPTY;
        this.zzg = "";
        this.zzh = EmptyFieldList.EMPTY;
    }

    public static ProtoEventMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws zzids {
        GeneratedMessageLite msgLite = GeneratedMessageLite.parsePartialFrom(ProtoEventMessage.defaultInstance, data, data.length, extensionRegistry);
        // Parsing is partial, so initialization is checked separately before the cast.
        GeneratedMessageLite.checkInitialized(msgLite);
        return (ProtoEventMessage)msgLite;
    }

    @Override
    public final Object dynamicMethod(int arg, GeneratedMessageLite method) {
        Parser parser0;
        // The int is mapped to an ordinal first, and ordinal 1 has no case, so it falls to the
        // default.
        switch(StringFormatter.ordinalOf(arg)) {
            case 0: {
                return (byte)1;
            }
            case 2: {
                // EventItem.class is the only class in the object array, and the array must match
                // the declared fields.
                return new RawMessageInfo(ProtoEventMessage.defaultInstance, "", new Object[]{"", "", "", "", "", EventItem.class, "", "", "", "", "", ""});
            }
            case 3: {
                return new ProtoEventMessage();
            }
            case 4: {
                return new DefaultInstanceWrapper(ProtoEventMessage.defaultInstance);
            }
            case 5: {
                return ProtoEventMessage.defaultInstance;
            }
            case 6: {
                // This is double-checked locking: the volatile field is read once without a lock,
                // and only when it is null is it rechecked and set under the class lock, so at
                // most one LazyParser is published.
                Parser arg1 = ProtoEventMessage.cachedParser;
                if(arg1 == null) {
                    synchronized(ProtoEventMessage.class) {
                        parser0 = ProtoEventMessage.cachedParser;
                        if(parser0 == null) {
                            parser0 = new LazyParser(ProtoEventMessage.defaultInstance);
                            ProtoEventMessage.cachedParser = parser0;
                        }
                    }
                    return parser0;
                }
                return arg1;
            }
            default: {
                throw null;
            }
        }
    }
}
