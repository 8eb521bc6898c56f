/*
 * A lite protobuf-style message holding paging, time-window, retry, region and label fields, with
 * one presence bit per field in bitField0. Static setters write a field and set its bit. A single
 * default instance is registered when the class loads, and dispatchMethod hands out that instance,
 * builders over it and new empty messages.
 */
package unnamed;

public final class ConfigMessage extends ProtoMessageLite2 {
    private static final ConfigMessage DEFAULT_INSTANCE;
    private int bitField0;
    private long defaultVersion_;
    private boolean enabled_;
    private long endTime_;
    private int limit_;
    private int offset_;
    private int retryCount_;
    private long startTime_;
    private String label_ = "";
    private String labelName_ = "";
    private String region_ = "";

    static {
        ConfigMessage configMessage = new ConfigMessage();
        DEFAULT_INSTANCE = configMessage;
        ProtoMessageLite2.registerDefaultInstance(ConfigMessage.class, configMessage);
    }

    public static void setLimit(ConfigMessage configMessage, int i) {
        // Each setter ORs in its own bit, and none of these methods clears a bit. The bits are
        // labelName 1, label 2, region 4, retryCount 8, startTime 16, endTime 32, enabled 64,
        // limit 128, offset 256 and defaultVersion 512.
        configMessage.bitField0 |= 128;
        configMessage.limit_ = i;
    }

    public static void setOffset(ConfigMessage configMessage, int i) {
        configMessage.bitField0 |= 256;
        configMessage.offset_ = i;
    }

    public static void setRetryCount(ConfigMessage configMessage, int i) {
        configMessage.bitField0 |= 8;
        configMessage.retryCount_ = i;
    }

    public static void setStartTime(ConfigMessage configMessage, long j) {
        configMessage.bitField0 |= 16;
        configMessage.startTime_ = j;
    }

    public static void setEndTime(ConfigMessage configMessage, long j) {
        configMessage.bitField0 |= 32;
        configMessage.endTime_ = j;
    }

    /**
     * Takes no value argument; it always stores the same fixed constant and marks the field
     * present.
     */
    public static void setDefaultVersion(ConfigMessage configMessage) {
        configMessage.bitField0 |= 512;
        configMessage.defaultVersion_ = 772604006L;
    }

    public static void setRegion(ConfigMessage configMessage, String str) {
        // getClass() serves as a null check. A null region throws NullPointerException before the
        // bit is set, so a failed call leaves the message unchanged.
        str.getClass();
        configMessage.bitField0 |= 4;
        configMessage.region_ = str;
    }

    /**
     * Although the value is set to false, the enabled bit is set, so the field reads as explicitly
     * present with the value false.
     */
    public static void clearEnabled(ConfigMessage configMessage) {
        configMessage.bitField0 |= 64;
        configMessage.enabled_ = false;
    }

    /**
     * Sets bit 1 and empties labelName_, not label_; label_ is written only by setLabel.
     */
    public static void clearLabel(ConfigMessage configMessage) {
        configMessage.bitField0 |= 1;
        configMessage.labelName_ = "";
    }

    /**
     * Unlike setRegion, this setter has no null check, so the given string is stored as it is.
     */
    public static void setLabel(ConfigMessage configMessage, String str) {
        configMessage.bitField0 |= 2;
        configMessage.label_ = str;
    }

    /**
     * The builder is created from the shared default instance. The cast assumes newMutableInstance
     * returns a MarkableTask.
     */
    public static MarkableTask newBuilder() {
        return (MarkableTask) DEFAULT_INSTANCE.newMutableInstance();
    }

    // Selects the requested operation by its one-based code.
    @Override
    public final Object dispatchMethod(int i) {
        // With i2 = i - 1, the codes map as follows: 1 returns the byte 1, 3 returns the message
        // info, 4 returns a new empty message, 5 returns a builder over the default instance and 6
        // returns the default instance itself. Code 2 and any other value reach throw null, which
        // raises NullPointerException.
        int i2 = i - 1;
        if (i2 != 0) {
            if (i2 != 2) {
                if (i2 != 3) {
                    if (i2 != 4) {
                        if (i2 != 5) {
                            throw null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new MarkableTask(DEFAULT_INSTANCE);
                }
                return new ConfigMessage();
            }
            return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", "", "", "", "", ""});
        }
        return (byte) 1;
    }
}
