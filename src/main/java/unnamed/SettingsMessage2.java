/*
 * Lite protocol message holding a settings payload and a version, built around one shared default
 * instance that the static block registers with GeneratedMessageLite. Parsing, builders and the
 * parser come from base-class helpers called on that instance, and u maps a method index to the
 * matching object.
 */
package unnamed;

public final class SettingsMessage2 extends GeneratedMessageLite {
    private static final SettingsMessage2 defaultInstance;
    private static volatile ProtoParser parser;
    private int bitField0;
    private SettingsPayload settings;
    private int version;

    static {
        SettingsMessage2 settingsMessage2 = new SettingsMessage2();
        defaultInstance = settingsMessage2;
        GeneratedMessageLite.s(SettingsMessage2.class, settingsMessage2);
    }

    public static SettingsMessage2 parseFrom(ByteString2 byteString2, ExtensionRegistryLite extensionRegistryLite) {
        return (SettingsMessage2) GeneratedMessageLite.l(defaultInstance, byteString2, extensionRegistryLite);
    }

    public static SettingsMessage2Builder newBuilder() {
        return (SettingsMessage2Builder) defaultInstance.p();
    }

    public static ProtoParser getParser() {
        return defaultInstance.n();
    }

    public final void setSettings(SettingsPayload settingsPayload) {
        this.settings = settingsPayload;
        // Bit 0 of bitField0 records that settings was set, so presence stays distinct from a
        // default value.
        this.bitField0 |= 1;
    }

    @Override // unnamed.GeneratedMessageLite
    public final Object u(int i, GeneratedMessageLite generatedMessageLite) {
        int index = GroupKeyHelper.indexOf(i);
        if (index == 0) {
            return (byte) 1;
        }
        if (index == 2) {
            Object[] objArr = {"", "", ""};
            SettingsMessage2 settingsMessage2 = defaultInstance;
            return new RawMessageInfo(settingsMessage2, "", objArr);
        }
        if (index == 3) {
            return new SettingsMessage2();
        }
        if (index == 4) {
            return new SettingsMessage2Builder(defaultInstance);
        }
        if (index == 5) {
            return defaultInstance;
        }
        // Only indexes 0 and 2 through 6 are handled; any other index reaches throw null, which
        // raises NullPointerException.
        if (index != 6) {
            throw null;
        }
        // Double-checked creation: the volatile field is read once into a local and rechecked
        // under the class lock, so only one LazyParser is ever published.
        ProtoParser protoParser = parser;
        if (protoParser == null) {
            synchronized (SettingsMessage2.class) {
                protoParser = parser;
                if (protoParser == null) {
                    protoParser = new LazyParser(defaultInstance);
                    parser = protoParser;
                }
            }
        }
        return protoParser;
    }

    public final int getVersion() {
        return this.version;
    }

    public final SettingsPayload getSettings() {
        // Unset settings read as the shared default payload instead of null.
        return this.settings == null ? SettingsPayload.getDefaultInstance() : this.settings;
    }
}
