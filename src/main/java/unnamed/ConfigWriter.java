/*
 * Builder step that stores a ConfigMessage into the PayloadMessage being built, calling
 * ensureMutable before the write. this.message is cast, so this builder must wrap a
 * PayloadMessage.
 */
package unnamed;

public final class ConfigWriter extends ProtoBuilderLite {
    public ConfigWriter(ProtoMessageLite2 protoMessageLite) {
        super(protoMessageLite);
    }

    public final void writeConfig(ConfigMessage configMessage) {
        ensureMutable();
        PayloadMessage.setConfig((PayloadMessage) this.message, configMessage);
    }
}
