/*
 * A message with three long event counters, each starting at -1, whose default instance is
 * registered when the class loads. dynamicMethod maps each request through
 * GroupKeyHelper.toMethodIndex and returns metadata, a new instance, a builder, the default
 * instance or a shared parser.
 */
package unnamed;

public final class PerfCountersMessage extends GeneratedMessageLite {
  private static volatile ProtoParser PARSER;
  private static final PerfCountersMessage DEFAULT_INSTANCE = new PerfCountersMessage();
  private int bitField0;
  private long eventCountForeground_ = -1L;
  private long eventCountBackground_ = -1L;
  private long eventCountTotal_ = -1L;

  static {
    GeneratedMessageLite.registerDefaultInstance(
      PerfCountersMessage.class, DEFAULT_INSTANCE);
  }

  @Override
  public final Object dynamicMethod(int methodToInvoke, GeneratedMessageLite other) {
    switch (GroupKeyHelper.toMethodIndex(methodToInvoke)) {
      case 0:
        return (byte) 1;
      case 2: {
        java.lang.Object[] objects = {"", "", "", ""};
        return new MessageInfo(DEFAULT_INSTANCE, "", objects);
      }
      case 3: {
        return new PerfCountersMessage();
      }
      case 4: {
        return new PerfCountersMessageBuilder(DEFAULT_INSTANCE);
      }
      case 5: {
        return DEFAULT_INSTANCE;
      }
      case 6: {
        // Double-checked lazy initialisation: the volatile field is read once, then checked again
        // under the class lock, so concurrent first calls create just one parser.
        ProtoParser parser = PARSER;
        if (parser == null) {
          synchronized (PerfCountersMessage.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
      }
      default:
        throw null;
    }
  }
}
