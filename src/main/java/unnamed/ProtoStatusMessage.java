/*
 * Protobuf-lite message type with three int fields and two long fields. Like ProtoEventMessage, it
 * registers its default instance in a static block and answers runtime requests by ordinal in
 * dynamicMethod.
 */
package unnamed;

public final class ProtoStatusMessage extends GeneratedMessageLite {
    private static volatile Parser cachedParser;
    private static final ProtoStatusMessage defaultInstance;
    // Instance field names are kept because the message schema resolves them by name.
    private int zza;
    private int zzb;
    private int zzc;
    private long zzd;
    private long zze;

    static {
        // No constructor is declared, so every field keeps its Java default of zero.
        ProtoStatusMessage protoStatusMessage = new ProtoStatusMessage();
        defaultInstance = protoStatusMessage;
        GeneratedMessageLite.registerDefaultInstance(ProtoStatusMessage.class, protoStatusMessage);
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageLite arg) {
        Parser lazyParser;
        // Ordinal 1 and any unknown value have no case and fall to the default.
        switch (StringFormatter.ordinalOf(method)) {
            case 0:
                return (byte)1;
            case 2:
                return new RawMessageInfo(defaultInstance, "", new Object[]{"", "", EnumValueVerifier.VERIFIER, "", "", ""});
            case 3:
                return new ProtoStatusMessage();
            case 4:
                return new DefaultInstanceWrapper(defaultInstance);
            case 5:
                return defaultInstance;
            case 6: {
                // Uses the same double-checked locking as ProtoEventMessage: one unlocked read of
                // the volatile field, then a locked recheck, so only one LazyParser is stored.
                Parser local = ProtoStatusMessage.cachedParser;
                if(local == null) {
                    synchronized(ProtoStatusMessage.class) {
                        lazyParser = ProtoStatusMessage.cachedParser;
                        if(lazyParser == null) {
                            lazyParser = new LazyParser(ProtoStatusMessage.defaultInstance);
                            ProtoStatusMessage.cachedParser = lazyParser;
                        }
                    }
                    return lazyParser;
                }
                return local;
            }
            default: {
                throw null;
            }
        }
    }
}
