/*
 * A lite protobuf-style message holding one byte-string payload and a bit field that starts at
 * zero. The static block builds and registers the shared default instance before parseFrom,
 * newBuilder or getParserForType can reach it. dynamicMethod then answers the runtime's
 * per-ordinal requests from that instance.
 */
package unnamed;

public final class BytesMessage extends GeneratedMessageLite {
   private static final BytesMessage DEFAULT_INSTANCE;
   private static volatile Parser PARSER;
   private int bitField0;
   /**
    * Starts as ByteString2.EMPTY, so a freshly built message never reports a null payload.
    */
   private ByteString2 payload_ = ByteString2.EMPTY;

   static {
      BytesMessage instance = new BytesMessage();
      DEFAULT_INSTANCE = instance;
      GeneratedMessageLite.registerDefaultInstance(BytesMessage.class, instance);
   }

   public static BytesMessage parseFrom(ByteString2 data, ExtensionRegistryLite registry) {
      return (BytesMessage) GeneratedMessageLite.parsePartialFrom(DEFAULT_INSTANCE, data, registry);
   }

   public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
   }

   public static Parser getParserForType() {return DEFAULT_INSTANCE.getParser();}

   public final void setPayload(ByteString2 payload) {
      // A null payload throws NullPointerException here before the field is assigned, so the field
      // keeps holding a non-null value.
      payload.getClass();
      this.payload_ = payload;
   }

   @Override
   public final Object dynamicMethod(int method, GeneratedMessageLite other) {
      // Ordinal 0 yields 1 as a byte, 2 the message info, 3 a new empty message, 4 a new Builder,
      // 5 the default instance and 6 the parser; any other ordinal reaches the throw.
      int ordinal = MethodOrdinals.ordinal(method);
      Object result;
      if (ordinal != 0) {
         if (ordinal != 2) {
            if (ordinal != 3) {
               if (ordinal != 4) {
                  if (ordinal != 5) {
                     if (ordinal != 6) {
                        throw null;
                     }

                     // Double-checked locking: the volatile PARSER is read again under the class
                     // lock, so racing threads store only one LazyParser and all of them return
                     // it.
                     Parser parser = PARSER;
                     result = parser;
                     if (parser == null) {
                        synchronized (BytesMessage.class) {
                           parser = PARSER;
                           if (parser == null) {
                              parser = new LazyParser(DEFAULT_INSTANCE);
                              PARSER = parser;
                           }
                        }

                        return parser;
                     }
                  } else {
                     result = DEFAULT_INSTANCE;
                  }
               } else {
                  result = new Builder(DEFAULT_INSTANCE);
               }
            } else {
               result = new BytesMessage();
            }
         } else {
            Object[] fields = new Object[]{"", ""};
            return new RawMessageInfo(DEFAULT_INSTANCE, "", fields);
         }
      } else {
         result = (byte) 1;
      }

      return result;
   }

   public final int getBitField0() {
      return this.bitField0;
   }

   public final ByteString2 getPayload() {
      return this.payload_;
   }
}
