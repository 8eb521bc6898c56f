/*
 * Holds a message of device facts: time, hardware, OS, carrier, network, locale, storage, a state
 * code and a list of events. Each setter stores its value and sets its own bit in bitField0, which
 * records which fields are present. Instances come from the shared default instance through
 * newBuilder() or dynamicMethod. The event list stays shared and immutable until the first
 * addEvent, which replaces it with a mutable copy.
 */
package unnamed;

import android.os.Build;

public final class DeviceInfo extends GeneratedMessageLite {
    /**
     * Created once in the static block and registered with the base class. It is the prototype for
     * builders and parsers.
     */
    private static final DeviceInfo DEFAULT_INSTANCE;
    /**
     * Volatile so that the double-checked creation in dynamicMethod publishes the parser fully to
     * other threads.
     */
    private static volatile ProtoParser PARSER;
    /**
     * Presence bits: 1 timestamp, 2 model, 4 brand, 8 osVersion, 16 state, 32 carrier, 64 uptime,
     * 128 networkType, 256 locale, 512 storageTotal, 1024 storageFree.
     */
    private int bitField0;
    private long timestamp;
    private String model = "";
    private String brand = "";
    private String osVersion = "";
    private String carrier = "";
    private long uptime;
    private String networkType = "";
    private String locale = "";
    private long storageTotal;
    private long storageFree;
    private FieldList events = ArrayFieldList.EMPTY;
    private int state;

    static {
        DeviceInfo defaultInstance = new DeviceInfo();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(DeviceInfo.class, defaultInstance);
    }

    public static DeviceInfoBuilderBase newBuilder() {
        return (DeviceInfoBuilderBase) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Only the event list is reset. Other fields and their presence bits keep their values.
     */
    public final void clear() {
        events = ArrayFieldList.EMPTY;
    }

    public final void setTimestamp(long value) {
        bitField0 |= 1;
        timestamp = value;
    }

    public final void setModel(String value) {
        value = Build.MODEL;
        if (value == null) {
            throw new NullPointerException();
        }

        bitField0 |= 2;
        model = value;
    }

    public final void setBrand(String value) {
        // Null is rejected before the presence bit is set, so a failed call leaves the message
        // unchanged.
        if (value == null) {
            throw new NullPointerException();
        }

        bitField0 |= 4;
        brand = value;
    }

    public final void setOsVersion(String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        bitField0 |= 8;
        osVersion = value;
    }

    public final void setCarrier(String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        bitField0 |= 32;
        carrier = value;
    }

    public final void setUptime(long value) {
        bitField0 |= 64;
        uptime = value;
    }

    public final void setNetworkType(String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        bitField0 |= 128;
        networkType = value;
    }

    public final void setLocale(String value) {
        if (value == null) {
            throw new NullPointerException();
        }

        bitField0 |= 256;
        locale = value;
    }

    public final void setStorageTotal(long value) {
        bitField0 |= 512;
        storageTotal = value;
    }

    public final void setStorageFree(long value) {
        bitField0 |= 1024;
        storageFree = value;
    }

    /**
     * The stored code is one less than the argument; for example, passing 3 stores 2 and sets
     * presence bit 16.
     */
    public final void setState(int value) {
        value = value - 1;

        state = value;
        bitField0 |= 16;
    }

    @Override
    public final Object dynamicMethod(int method, GeneratedMessageLite arg0) {
        // The method code is first reduced to a kind. Kind 0 answers the initialization check with
        // 1, kind 3 makes a new instance, kind 4 a builder, kind 5 returns the default, kind 6 the
        // parser and kind 2 the schema info.
        int kind = GroupKeyHelper.getKind(method);

        switch (kind) {
            case 0:
                return (byte) 1;
            case 3:
                return new DeviceInfo();
            case 4:
                return new DeviceInfoBuilderBase(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The parser is created lazily under the class lock and checked a second time
                // inside the lock, so concurrent callers all get the same instance.
                ProtoParser parser = PARSER;

                if (parser == null) {
                    synchronized (DeviceInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new LazyParser(DEFAULT_INSTANCE);

                            PARSER = parser;
                        }
                    }
                }

                return parser;
            case 2:
                Object[] arguments = new Object[]{
                        "", "", DeviceEvent.class, "", "", "", "", "", StateVerifier.VERIFIER, "", "", "", "", "", "",
                };

                return new RawMessageInfo(DEFAULT_INSTANCE, "", arguments);
            default:
                throw null;
        }
    }

    /**
     * Events accumulate in call order and duplicates are kept.
     */
    public final void addEvent(DeviceEvent value) {
        FieldList mutable = this.events;

        // A shared or frozen list is copied before it is written. The copy gets twice the current
        // size as capacity, so 4 events give room for 8.
        if (!((AbstractFieldList) mutable).isMutable) {
            int size = mutable.size();

            int capacity = size + size;

            mutable = mutable.mutableCopyWithCapacity(capacity);
            this.events = mutable;
        }

        mutable.add(value);
    }
}
