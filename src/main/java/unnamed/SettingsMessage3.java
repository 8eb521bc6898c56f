/*
 * Lite protocol-buffer message with an int version and a CounterProto settings field, built on
 * GeneratedMessageLite. The base class calls u with a method code to get initialization status,
 * schema info, new instances, builders and the parser. The static block creates and registers the
 * single DEFAULT_INSTANCE that u, parseFrom and newBuilder rely on.
 */
package unnamed;

public final class SettingsMessage3 extends GeneratedMessageLite {
   private static final SettingsMessage3 DEFAULT_INSTANCE;
   private int bitField0;
   private int version;
   private CounterProto settings;
   private static volatile ProtoParser PARSER;

   public static SettingsMessage3 parseFrom(ByteString2 data, LazySingleton extensionRegistry) {
      return (SettingsMessage3)GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
   }

   public static SettingsMessage3Builder newBuilder() {
      return (SettingsMessage3Builder)DEFAULT_INSTANCE.p();
   }

   public final int getVersion() {
      return this.version;
   }

   public final CounterProto getSettings() {
      // Never returns null: an unset field reads as CounterProto's default instance.
      return this.settings == null ? CounterProto.getDefaultInstance() : this.settings;
   }

   public final void setSettings(CounterProto value) {
      this.settings = value;
      // Bit 0 of bitField0 marks settings as set.
      this.bitField0 |= 1;
   }

   @Override
   public final Object u(int method, GeneratedMessageLite arg) {
      // Index 0 reports the message as initialized and 2 gives schema info. Indexes 3 to 6 give a
      // new message, a builder, the default instance and the shared parser. Any other index, 1
      // included, hits throw null.
      switch (GroupKeyHelper.toIndex(method)) {
         case 0:
            return Byte.valueOf((byte)1);
         case 2:
            Object[] objects = new Object[]{"", "", ""};
            return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
         case 3:
            return new SettingsMessage3();
         case 4:
            return new SettingsMessage3Builder(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
         case 6:
            // Double-checked locking: volatile PARSER is read outside the lock and again inside
            // it, so concurrent first calls create only one LazyParser.
            ProtoParser parser = PARSER;
            if (parser == null) {
               synchronized(SettingsMessage3.class) {
                  parser = PARSER;
                  if (parser == null) {
                     parser = new LazyParser(DEFAULT_INSTANCE);
                     PARSER = parser;
                  }
               }
            }

            return parser;
         default:
            throw null;
      }
   }

   static {
      // Runs at class load, so DEFAULT_INSTANCE exists before any static method uses it.
      GeneratedMessageLite.registerDefaultInstance(SettingsMessage3.class, DEFAULT_INSTANCE = new SettingsMessage3());
   }
}
