/*
 * Encodes a SessionEvent as three named fields, eventType, sessionData and applicationInfo, in
 * that order, each taken from the matching getter and added to the EncoderContext.
 */
package unnamed;

import java.io.IOException;

public final class SessionEventEncoder implements ObjectValueEncoder {
   public static final SessionEventEncoder INSTANCE = new SessionEventEncoder();
   public static final FieldKey EVENT_TYPE;
   public static final FieldKey SESSION_DATA;
   public static final FieldKey APPLICATION_INFO;

   static {
      EVENT_TYPE = FieldKey.of("eventType");
      SESSION_DATA = FieldKey.of("sessionData");
      APPLICATION_INFO = FieldKey.of("applicationInfo");
   }

   @Override
   public final void encode(Object obj, Object ctx) throws IOException {
      // A non-SessionEvent or non-EncoderContext argument fails these casts with
      // ClassCastException.
      SessionEvent sessionEvent = (SessionEvent) obj;
      EncoderContext context = (EncoderContext) ctx;
      context.add(EVENT_TYPE, sessionEvent.getEventType());
      context.add(SESSION_DATA, sessionEvent.getSessionData());
      context.add(APPLICATION_INFO, sessionEvent.getApplicationInfo());
   }
}
