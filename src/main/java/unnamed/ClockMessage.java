/*
 * A message type with two nested message fields and an int kind field, whose default instance is
 * registered when the class loads; dynamicMethod serves framework requests by index.
 */
package unnamed;

public final class ClockMessage extends MessageLiteBase {
  private static final ClockMessage DEFAULT_INSTANCE = new ClockMessage();
  private int bitField0;
  private NestedMessage first_;
  private NestedMessage second_;
  private int kind_;

  static {
    MessageLiteBase.registerDefaultInstance(
      ClockMessage.class, DEFAULT_INSTANCE);
  }

  @Override
  public final Object dynamicMethod(
      int methodToInvoke) {
    // Requests are shifted down by one, so request 1 reaches case 0 and yields the byte 1, and
    // request 6 reaches case 5 and yields the default instance; request 2 has no case and falls to
    // default.
    switch (methodToInvoke - 1) {
      case 0:
        return (byte) 1;
      case 2: {
        java.lang.Object[] objects = {"", "", "", "", ClockMessageKind.VERIFIER};
        return new MessageLiteInfo(DEFAULT_INSTANCE, "", objects);
      }
      case 3: {
        return new ClockMessage();
      }
      case 4: {
        return new ClockMessageBuilder(DEFAULT_INSTANCE);
      }
      case 5: {
        return DEFAULT_INSTANCE;
      }
      default:
        throw null;
   }
  }
}
