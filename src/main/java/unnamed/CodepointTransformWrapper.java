/*
 * Adapts one of two delegates to the codepoint transformation interface. The integer kind, fixed
 * at construction, decides how transform treats the delegate: kind 0 hands it to a helper as a
 * State, and every other kind hands it to a helper as a SecureTextFieldController.
 */
package unnamed;

import androidx.compose.foundation.text.BasicSecureTextFieldKt;
import androidx.compose.foundation.text.SecureTextFieldController;
import androidx.compose.foundation.text.input.internal.CodepointTransformation;
import androidx.compose.runtime.State;

public final class CodepointTransformWrapper implements CodepointTransformation {
   /**
    * Cast by transform according to kind, so the kind and the delegate's type must match.
    */
   public final Object delegate;
   public final int kind;

   public CodepointTransformWrapper(Object delegate, int i) {
      this.kind = i;
      this.delegate = delegate;
   }

   @Override
   public final int transform(int codepointIndex, int codepoint) {
      int kind = this.kind;
      Object delegate = this.delegate;
      switch(kind) {
         case 0:
            return BasicSecureTextFieldKt.g((State)delegate, codepointIndex, codepoint);
         default:
            return SecureTextFieldController.b((SecureTextFieldController)delegate, codepointIndex, codepoint);
      }
   }
}
