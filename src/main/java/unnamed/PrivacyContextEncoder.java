/*
 * Encodes a ClientInfo as two fields: its privacyContext, then a fixed productIdOrigin of
 * EVENT_OVERRIDE whatever the input.
 */
package unnamed;

import java.io.IOException;

public final class PrivacyContextEncoder implements ObjectValueEncoder {
   public static final PrivacyContextEncoder INSTANCE = new PrivacyContextEncoder();
   public static final FieldKey PRIVACY_CONTEXT;
   public static final FieldKey PRODUCT_ID_ORIGIN;

   static {
      PRIVACY_CONTEXT = FieldKey.of("privacyContext");
      PRODUCT_ID_ORIGIN = FieldKey.of("productIdOrigin");
   }

   @Override
   public final void encode(Object obj, Object ctx) throws IOException {
      ClientInfo clientInfo = (ClientInfo) obj;
      EncoderContext context = (EncoderContext) ctx;
      // The input must be a ClientInfoValue; any other ClientInfo fails this cast with
      // ClassCastException.
      PrivacyContext privacyContext = ((ClientInfoValue) clientInfo).privacyContext;
      context.add(PRIVACY_CONTEXT, privacyContext);
      context.add(PRODUCT_ID_ORIGIN, ProductIdOrigin.EVENT_OVERRIDE);
   }
}
