/*
 * Message class holding an int, two longs, a y19 payload and optional PayloadMetadata. Its class
 * and shared default instance are passed to r29.s in the static block. u answers numbered requests
 * from r29. Depending on the index it returns a constant byte, an r39 built from the default
 * instance, a fresh instance, a PayloadMessageBuilder, the default instance itself, or one lazily
 * created p29 shared by all callers.
 */
package unnamed;

public final class PayloadMessage extends r29 {

   private static final PayloadMessage defaultInstance = new PayloadMessage();

   private static volatile n39 parser;

   private int zza;

   private long zzd;

   private long zze;

   /**
    * Starts as y19.b, so getPayload returns that value until the field is changed.
    */
   private y19 zzc = y19.b;

   private PayloadMetadata zzb;

   static {
      r29.s(PayloadMessage.class, defaultInstance);
   }

   public static PayloadMessage getDefaultInstance() {
      return defaultInstance;
   }

   @Override
   public final Object u(int method, r29 other) {
      byte result;
      // GroupKeyHelper.methodIndex maps method to a branch. Index 1 and any index not listed end
      // in throw null, which raises NullPointerException.
      switch (GroupKeyHelper.methodIndex(method)) {
         case 0: 
            result = 1;
            return (byte)result;
         case 1: 
         default: 
            throw null;
         case 2: 
            Object[] objects = new Object[]{"", "", "", "", ""};
            return new r39(defaultInstance, "", objects);
         case 3: 
            return new PayloadMessage();
         case 4: 
            return new PayloadMessageBuilder(defaultInstance);
         case 5: 
            return defaultInstance;
         case 6: 
            // Double-checked locking: parser is volatile, so a value already set is returned
            // without locking. The re-check inside the lock ensures that only one p29 is created
            // even when threads race.
            n39 current = parser;
            if (current == null) {
               Class lock = PayloadMessage.class;
               synchronized (lock) {
                  n39 existing = parser;
                  if (existing == null) {
                     p29 created = new p29(defaultInstance);
                     parser = created;
                     return created;
                  }

                  return existing;
               }
            }

            return current;
      }
   }

   public final long getUptimeMs() {
      return this.zze;
   }

   public final PayloadMetadata getMetadata() {
      PayloadMetadata metadata = this.zzb;
      // An unset metadata field falls back to PayloadMetadata's default instance instead of
      // returning null.
      if (metadata == null) {
         metadata = PayloadMetadata.getDefaultInstance();
      }

      return metadata;
   }

   public final y19 getPayload() {
      return this.zzc;
   }
}
