/*
 * Protobuf-lite style message whose shared default instance is created and registered with
 * GeneratedMessageLite when the class loads. dynamicMethod answers runtime requests by ordinal. It
 * can return the initialization status, a new instance, message info built from the default
 * instance, a wrapper around that instance, the default instance itself, or a lazily created
 * parser shared by all callers.
 */
package unnamed;

public final class DynamicProtoMessage extends GeneratedMessageLite {
   private static final DynamicProtoMessage DEFAULT_INSTANCE;
   private static volatile ProtoParser PARSER;
   private int bitField0_;
   private ConfigSubMessage firstValue;
   private int version;
   private ConfigSubMessage secondValue;

   static {
      DynamicProtoMessage defaultInstance = new DynamicProtoMessage();
      DEFAULT_INSTANCE = defaultInstance;
      GeneratedMessageLite.registerDefaultInstance(DynamicProtoMessage.class, defaultInstance);
   }

   @Override
   public final Object dynamicMethod(int methodToInvoke, GeneratedMessageLite arg) {
      switch (GroupKeyHelper.ordinalOf(methodToInvoke)) {
         case 0:
            // Ordinal 0 reports the message as initialized by returning 1.
            return (byte)1;
         case 3:
            return new DynamicProtoMessage();
         case 2:
            Object[] objects = {"", "", ProtoDescriptors.FIELD_ENTRY, "", ""};
            DynamicProtoMessage defaultInstance = DEFAULT_INSTANCE;
            return new RawMessageInfo(defaultInstance, "", objects);
         case 4:
            return new DefaultInstanceWrapper(DEFAULT_INSTANCE);
         case 5:
            return DEFAULT_INSTANCE;
         case 6:
            // Parser is created lazily with double-checked locking
            ProtoParser localParser;
            // Reading the volatile field and checking it again inside the lock means only one
            // parser is ever stored, even if the first calls run at the same time.
            if ((localParser = PARSER) == null) {
               synchronized (DynamicProtoMessage.class) {
                  localParser = PARSER;
                  if (localParser == null) {
                     localParser = new LazyParser(DEFAULT_INSTANCE);
                     PARSER = localParser;
                  }
               }
            }

            return localParser;
         default:
            // Ordinal 1 and any other ordinal not listed throw NullPointerException through throw
            // null.
            throw null;
      }
   }
}
